/*
 * Stand-in for the class that the paranoid build plugin generates from the app's hidden strings,
 * which are not in this project: each string reads as its id's number.
 */
package io.michaelrocks.paranoid;

public class Deobfuscator {
	public static String getString(long id) {
		return String.valueOf(id);
	}
}
