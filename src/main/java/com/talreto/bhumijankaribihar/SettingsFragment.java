/*
 * Returns a single button as its whole view; tapping it empties the favourites store that
 * FavFragment reads and RssFragment writes, then confirms with a toast.
 */
package com.talreto.bhumijankaribihar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.talreto.bhumijankaribihar.fav.ui.FavFragment;

/**
 * One action: clearing the favourites.
 */
public class SettingsFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Button clear = new Button(getActivity());
		clear.setText(R.string.clear_favourites);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clear removes every saved link at once, and commit writes synchronously, so a
				// FavFragment opened next finds the store empty.
				FavFragment.favourites(getActivity()).edit().clear().commit();
				Toast.makeText(getActivity(), R.string.favourites_cleared, Toast.LENGTH_SHORT).show();
			}
		});
		return clear;
	}
}
