/*
 * Hosts the app: a drawer lists the entries from Config, and choosing one builds that entry's
 * fragment, passes it the entry's data string under DATA, puts it in the single container and
 * titles the window after it. On a fresh start it shows entry 0 and starts RegistrationService.
 */
package com.talreto.bhumijankaribihar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * The launcher: the drawer's list of Config's entries beside the container that shows the chosen
 * one.
 */
public class MainActivity extends FragmentActivity implements NavDrawerCallback {
	/**
	 * Fragment argument keys shared with the fragments: DATA carries an entry's single string and
	 * URLS a list of strings.
	 */
	public static final String DATA = "transaction_data";
	public static final String URLS = "transaction_urls";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final List<NavItem> items = Config.configuration();
		ListView drawer = findViewById(R.id.drawer);
		drawer.setAdapter(new ArrayAdapter<NavItem>(this, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(getItem(position).getText());
				// A drawable of 0 sets no icon, so entries without one show only text.
				view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getDrawable(), 0, 0, 0);
				return view;
			}

			@Override
			public boolean isEnabled(int position) {
				// Section headers are disabled, so taps on them never reach the click listener.
				return getItem(position).getType() != NavItem.SECTION;
			}
		});
		drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onNavigationDrawerItemSelected(position, items.get(position));
			}
		});

		// Only on a fresh start; after recreation the fragment manager restores the shown fragment
		// itself, and the service is not started again.
		if (savedInstanceState == null) {
			onNavigationDrawerItemSelected(0, items.get(0));
			startService(new Intent(this, RegistrationService.class));
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position, NavItem selectedItem) {
		Fragment fragment;
		try {
			// The fragment class needs a public no-argument constructor; any reflection failure is
			// rethrown unchecked.
			fragment = selectedItem.getFragment().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Bundle args = new Bundle();
		args.putString(DATA, selectedItem.getData());
		fragment.setArguments(args);
		// commit runs later on the main thread, which is why the tests call
		// executePendingTransactions before reading the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		setTitle(selectedItem.getText());
	}
}
