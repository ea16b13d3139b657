/*
 * Reads the favourites store, where each key is a link and its value the title, into two parallel
 * lists, then shows the titles and opens the matching link on a tap.
 */
package com.talreto.bhumijankaribihar.fav.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talreto.bhumijankaribihar.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the saved favourites by title; a tap opens the link.
 */
public class FavFragment extends ListFragment {
	/**
	 * links.get(i) belongs to the title at row i; both lists are filled in the same loop, which
	 * keeps them aligned.
	 */
	private ArrayList<String> links = new ArrayList<String>();

	/**
	 * The favourites: each saved link with its title.
	 */
	public static SharedPreferences favourites(Context context) {
		return context.getSharedPreferences("favourites", Context.MODE_PRIVATE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ArrayList<String> titles = new ArrayList<String>();
		// getAll gives no set order, so rows need not follow the order of saving; every value is
		// cast to String, which matches RssFragment's putString.
		for (Map.Entry<String, ?> favourite : favourites(getActivity()).getAll().entrySet()) {
			links.add(favourite.getKey());
			titles.add((String) favourite.getValue());
		}
		setEmptyText(getString(R.string.no_favourites));
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
	}
}
