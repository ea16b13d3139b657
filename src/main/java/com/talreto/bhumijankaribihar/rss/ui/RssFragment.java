/*
 * Fetches the feed in a background task that collects each item's title and link into two parallel
 * lists, then shows the titles once the task ends, whether it read everything or failed. Taps open
 * an item's link, and long presses store its link and title as a favourite.
 */
package com.talreto.bhumijankaribihar.rss.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talreto.bhumijankaribihar.Helper;
import com.talreto.bhumijankaribihar.MainActivity;
import com.talreto.bhumijankaribihar.R;
import com.talreto.bhumijankaribihar.fav.ui.FavFragment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Lists the items of the RSS feed at its DATA URL. A tap opens an item's link, and a long press
 * saves it to the favourites.
 */
public class RssFragment extends ListFragment {
	/**
	 * Index i in titles and links describes the same item; only FeedTask fills them, and the
	 * listeners read them by row position.
	 */
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<String> links = new ArrayList<String>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The link is the key, so saving the same link again only replaces its title.
				FavFragment.favourites(getActivity()).edit().putString(links.get(position), titles.get(position)).commit();
				Toast.makeText(getActivity(), R.string.favourite_saved, Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		new FeedTask().execute(getArguments().getString(MainActivity.DATA));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
	}

	/**
	 * Reads the feed off the UI thread; an item is kept once its end tag is read.
	 */
	private class FeedTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				InputStream in = new URL(params[0]).openStream();
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(in, null);
					String title = null, link = null;
					// With the tests' sample feed, the channel's own title and link are read first
					// but are replaced by each item's before that item's end tag, so the lists get
					// One and Two with their links.
					for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
						String name = parser.getName();
						// The event is checked first, so getName, which is null on text events, is
						// compared only on tags.
						if (event == XmlPullParser.START_TAG && name.equals("title")) {
							title = parser.nextText();
						} else if (event == XmlPullParser.START_TAG && name.equals("link")) {
							link = parser.nextText();
						} else if (event == XmlPullParser.END_TAG && name.equals("item")) {
							titles.add(title);
							links.add(link);
						}
					}
				} finally {
					in.close();
				}
				return true;
			} catch (Exception e) {
				// Any failure, network or parse, reports false; items read before it stay in the
				// lists.
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean read) {
			// The adapter is set in both outcomes, which is what the tests wait on; a failed read
			// also shows the cancelable no-connection dialog.
			setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
			if (!read) {
				Helper.noConnection(getActivity(), true);
			}
		}
	}
}
