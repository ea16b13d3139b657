/*
 * Tests the image grid that GoogleFragment builds from a list of queries, against a local
 * SearchServer: eight results first, eight more at the end, refresh starting over, failures
 * showing the no-connection dialog without changing the grid, and a tap opening the Google pager.
 */
package com.talreto.bhumijankaribihar.google;

import static com.talreto.bhumijankaribihar.AppTestRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.talreto.bhumijankaribihar.AppTestRunner;
import com.talreto.bhumijankaribihar.MainActivity;
import com.talreto.bhumijankaribihar.R;
import com.talreto.bhumijankaribihar.google.ui.Google;
import com.talreto.bhumijankaribihar.google.ui.GoogleFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class GoogleFragmentTest {
	/**
	 * Null until a test starts it, which tearDown checks.
	 */
	private SearchServer server;
	private MainActivity activity;
	/**
	 * A mutable list, so a test can insert a null query ahead of the others.
	 */
	private final ArrayList<String> queries = new ArrayList<String>(Arrays.asList("old fort", "river"));

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * With searchUp false no server runs, so the first load fails.
	 */
	private GridView showGrid(boolean searchUp) throws Exception {
		if (searchUp) {
			server = new SearchServer("target/search.p12", "changeit");
		}
		activity = AppTestRunner.startApp();
		GoogleFragment fragment = new GoogleFragment();
		Bundle args = new Bundle();
		args.putStringArrayList(MainActivity.URLS, queries);
		fragment.setArguments(args);
		// The fragment is added directly, with the queries under URLS; executePendingTransactions
		// makes its view exist before the grid is looked up.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		return fragment.getView().findViewById(R.id.gridview);
	}

	/**
	 * Waits for the first page, scrolls to its end and returns the address of the second page's
	 * last image.
	 */
	private String secondPageEnd(final GridView grid) throws Exception {
		await(() -> grid.getAdapter() != null);
		// Selecting position 7, the last of eight, triggers the next page, giving 16 entries with
		// the last at 15.
		assertEquals(8, grid.getCount());
		grid.setSelection(7);
		await(() -> grid.getCount() == 16);
		return ((TumblrItem) grid.getItemAtPosition(15)).getUrl();
	}

	@Test
	public void gridShowsEightResultsAndEightMoreAtItsEndAndRefreshStartsAgain() throws Exception {
		GridView grid = showGrid(true);
		// A refresh while the first page is still loading is refused with a toast.
		shadowOf(activity).clickMenuItem(R.id.refresh);
		assertEquals(activity.getString(R.string.already_loading), ShadowToast.getTextOfLatestToast());
		assertEquals("https://ajax.googleapis.com/images/old%20fort/15.png", secondPageEnd(grid));
		shadowOf(activity).clickMenuItem(R.id.refresh);
		// The same result after refresh shows paging restarted; secondPageEnd's check of eight
		// also needs the refresh to have cut the grid back to one page.
		assertEquals("https://ajax.googleapis.com/images/old%20fort/15.png", secondPageEnd(grid));
	}

	@Test
	public void pagingStaysOnTheSecondQueryWhenTheFirstIsNull() throws Exception {
		queries.add(0, null);
		// The null first query is skipped, so the results come from old fort.
		assertEquals("https://ajax.googleapis.com/images/old%20fort/15.png", secondPageEnd(showGrid(true)));
	}

	@Test
	public void noAnswerShowsNoConnectionAndRefreshTriesAgain() throws Exception {
		final GridView grid = showGrid(false);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Starting the server only after the failure shows that refresh makes a new request.
		server = new SearchServer("target/search.p12", "changeit");
		shadowOf(activity).clickMenuItem(R.id.refresh);
		await(() -> grid.getAdapter() != null);
	}

	@Test
	public void failedPageAddsNothing() throws Exception {
		final GridView grid = showGrid(true);
		await(() -> grid.getAdapter() != null);
		// Stopped after the first page, so the request for the second fails.
		server.stop();
		grid.setSelection(7);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(8, grid.getCount());
	}

	@Test
	public void tappedImageOpensThePagerAtIt() throws Exception {
		final GridView grid = showGrid(true);
		await(() -> grid.getAdapter() != null);
		shadowOf(grid).performItemClick(3);
		Parcel parcel = Parcel.obtain();
		// Round-trips the Intent through a Parcel, so the pager gets TumblrItems rebuilt by
		// CREATOR.
		shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		assertEquals(Google.class.getName(), intent.getComponent().getClassName());
		ViewPager pager = (ViewPager) shadowOf(Robolectric.buildActivity(Google.class, intent).setup().get()).getContentView();
		assertEquals(8, pager.getAdapter().getCount());
		// Eight pages, one per result, opened at the tapped position 3.
		assertEquals(3, pager.getCurrentItem());
	}
}
