/*
 * Static helpers shared by the screens, holding no state of their own: one-time setup of the
 * process-wide image loader used by the grid and the pager, ad loading, the dialog that reports a
 * failed load, and making a hidden view visible.
 */
package com.talreto.bhumijankaribihar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Helper {

	/**
	 * Returns the shared ImageLoader, initialised on the first call.
	 */
	public static ImageLoader initializeImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so every call after the first gets it back as
		// first configured, with default settings built from the context.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		return imageLoader;
	}

	/**
	 * Loads an ad into the AdView.
	 */
	public static void admobLoader(Context context, Resources resources, View adView) {
		((AdView) adView).loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Tells the user that the content could not be loaded.
	 */
	public static void noConnection(Activity context, boolean cancelable) {
		// The OK button has no listener, so it only dismisses; cancelable decides whether back or
		// a touch outside also closes it.
		new AlertDialog.Builder(context).setMessage(R.string.no_connection)
				.setPositiveButton(android.R.string.ok, null).setCancelable(cancelable).show();
	}

	/**
	 * Shows the view that was hidden while its content loaded.
	 */
	public static void revealView(View toReveal, View background) {
		toReveal.setVisibility(View.VISIBLE);
	}
}
