/*
 * An immutable search result of three strings that can be written to a Parcel, so a list of them
 * can travel in an Intent to the pager.
 */
package com.talreto.bhumijankaribihar.google;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image search result, passed to the pager in a Bundle.
 */
public class TumblrItem implements Parcelable {
	private String id;
	private String link;
	private String url;

	public TumblrItem(String id, String link, String url) {
		this.id = id;
		this.link = link;
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(link);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<TumblrItem> CREATOR = new Parcelable.Creator<TumblrItem>() {
		@Override
		public TumblrItem createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the three reads return id, link and url
			// in the order writeToParcel wrote them.
			return new TumblrItem(in.readString(), in.readString(), in.readString());
		}

		@Override
		public TumblrItem[] newArray(int size) {
			return new TumblrItem[size];
		}
	};
}
