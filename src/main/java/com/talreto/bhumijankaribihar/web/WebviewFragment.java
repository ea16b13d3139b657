/*
 * Shows one page in a WebView built in code, with JavaScript on, loaded from the DATA argument.
 */
package com.talreto.bhumijankaribihar.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talreto.bhumijankaribihar.MainActivity;

/**
 * Shows the page at its DATA URL; followed links open in the same WebView.
 */
public class WebviewFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView web = new WebView(getActivity());
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient does not override loading, so followed links load in this view
		// instead of starting another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getArguments().getString(MainActivity.DATA));
		return web;
	}
}
