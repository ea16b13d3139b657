/*
 * Feeds TumblrItem results to the image grid, building each cell as a bare ImageView and asking
 * the shared image loader to fill it from the item's url.
 */
package com.talreto.bhumijankaribihar.google;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talreto.bhumijankaribihar.Helper;
import com.talreto.bhumijankaribihar.google.ui.GoogleFragment;

import java.util.List;

/**
 * The grid's cells: each an image loaded from its item's url.
 */
public class ImageAdapter extends ArrayAdapter<TumblrItem> {

	public ImageAdapter(Context context, int resource, List<TumblrItem> items) {
		super(context, resource, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; the resource given to the constructor is never
		// inflated.
		ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
		Helper.initializeImageLoader(getContext()).displayImage(getItem(position).getUrl(), image, GoogleFragment.options);
		return image;
	}
}
