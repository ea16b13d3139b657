/*
 * Full-screen pager over an image list carried in its starting Intent: each page is an ImageView
 * created on demand and filled by the shared loader, and the pager opens at the position the
 * Intent gives.
 */
package com.talreto.bhumijankaribihar.google.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talreto.bhumijankaribihar.Helper;
import com.talreto.bhumijankaribihar.google.TumblrItem;

import java.util.ArrayList;

/**
 * Pages through the images that GoogleFragment hands on, starting at the tapped one.
 */
public class Google extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key must match the one the starting Intent used; the list arrives as TumblrItem
		// parcels.
		final ArrayList<TumblrItem> images = getIntent().getParcelableArrayListExtra("com.nostra13.example.universalimageloader.IMAGES");
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the page's key, so comparing
				// identity is the whole test.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(Google.this);
				Helper.initializeImageLoader(Google.this).displayImage(images.get(position).getUrl(), image, GoogleFragment.options);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Position defaults to 0 if absent; in the tests, tapping image 3 of 8 opens the pager at
		// page 3.
		pager.setCurrentItem(getIntent().getIntExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0));
		setContentView(pager);
	}
}
