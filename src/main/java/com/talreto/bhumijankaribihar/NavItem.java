/*
 * A plain holder for one drawer entry's label, icon resource, kind, fragment class and data
 * string, set once in a constructor and read by MainActivity.
 */
package com.talreto.bhumijankaribihar;

import android.support.v4.app.Fragment;

/**
 * One entry of the navigation drawer: a header (SECTION) or an entry that opens a fragment (EXTRA).
 */
public class NavItem {
	public static final int SECTION = 1;
	public static final int EXTRA = 2;

	private String text;
	private int drawable;
	private int type;
	private Class<? extends Fragment> fragment;
	private String data;

	public NavItem(String text, int drawable, int type, Class<? extends Fragment> fragment, String data) {
		this.text = text;
		this.drawable = drawable;
		this.type = type;
		this.fragment = fragment;
		this.data = data;
	}

	/**
	 * Header form: no icon (0), and a null fragment and data, since a disabled header is never
	 * opened.
	 */
	public NavItem(String text, int type) {
		this(text, 0, type, null, null);
	}

	public String getText() {
		return text;
	}

	public int getDrawable() {
		return drawable;
	}

	public int getType() {
		return type;
	}

	public Class<? extends Fragment> getFragment() {
		return fragment;
	}

	public String getData() {
		return data;
	}
}
