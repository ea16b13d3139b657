/*
 * Plain holder for one comment's ids, line count, text and author fields.
 */
package com.talreto.bhumijankaribihar.comments;

public class Comment {
    public int id,linesCount,parentId;
    public String text,profileUrl,username;
}
