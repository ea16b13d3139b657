/*
 * Drives MainActivity and its fragments against a local HTTP server that serves a two-item RSS
 * feed; each test starts the server and the app afresh, shows fragments through
 * onNavigationDrawerItemSelected and checks rows, started intents, dialogs and saved favourites.
 */
package com.talreto.bhumijankaribihar;

import static com.talreto.bhumijankaribihar.AppTestRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talreto.bhumijankaribihar.fav.ui.FavFragment;
import com.talreto.bhumijankaribihar.rss.ui.RssFragment;
import com.talreto.bhumijankaribihar.web.WebviewFragment;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
	/**
	 * Two items, One and Two, each with its own link; the channel's title and link come first and
	 * must not become rows.
	 */
	private static final String FEED = "<rss version=\"2.0\"><channel><title>Feed</title><link>http://127.0.0.1/</link>"
			+ "<item><title>One</title><link>http://127.0.0.1/one</link></item>"
			+ "<item><title>Two</title><link>http://127.0.0.1/two</link></item></channel></rss>";
	private HttpServer server;
	private String feedUrl;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back to build feedUrl.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/feed", exchange -> {
			byte[] body = FEED.getBytes("UTF-8");
			// The length header matches the body bytes, and close ends the exchange so the reader
			// sees the end of the stream.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		feedUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
		activity = AppTestRunner.startApp();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private Fragment shown() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private Fragment open(Class<? extends Fragment> type, String data) throws InterruptedException {
		// Calls the drawer callback directly with an entry made for the test, so any fragment
		// class and data can be shown without Config.
		activity.onNavigationDrawerItemSelected(0, new NavItem("Test", 0, NavItem.EXTRA, type, data));
		// Without this the commit is still pending and shown() would return the previous fragment.
		activity.getSupportFragmentManager().executePendingTransactions();
		final Fragment shown = shown();
		// Only list fragments load in the background; other fragments pass the wait at once.
		await(() -> !(shown instanceof ListFragment) || ((ListFragment) shown).getListAdapter() != null);
		return shown;
	}

	@Test
	public void startShowsTheDrawerOpensTheFirstEntryAndRegisters() {
		ListView drawer = activity.findViewById(R.id.drawer);
		List<NavItem> items = Config.configuration();
		assertEquals(items.size(), drawer.getAdapter().getCount());
		// Every configured entry appears in order, and an entry shows an icon exactly when its
		// drawable is not 0.
		for (int i = 0; i < items.size(); i++) {
			TextView entry = (TextView) drawer.getAdapter().getView(i, null, drawer);
			assertEquals(items.get(i).getText(), entry.getText().toString());
			assertEquals(items.get(i).getDrawable() != 0, entry.getCompoundDrawables()[0] != null);
		}
		assertTrue(shown() instanceof RssFragment);
		// The service start is recorded rather than run, so it is read from the shadow.
		assertEquals(RegistrationService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void choosingAnEntryShowsItsFragmentAndTheHeaderNone() {
		ListView drawer = activity.findViewById(R.id.drawer);
		// Expects Config's second entry to open a WebviewFragment; idle lets the committed
		// transaction run.
		shadowOf(drawer).performItemClick(1);
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(shown() instanceof WebviewFragment);
		assertEquals(Config.configuration().get(1).getData(), shown().getArguments().getString(MainActivity.DATA));
		for (int i = 0; i < drawer.getCount(); i++) {
			assertEquals(Config.configuration().get(i).getType() != NavItem.SECTION, drawer.getAdapter().isEnabled(i));
		}
	}

	@Test
	public void feedListsItsItemsAndATapOpensTheLink() throws Exception {
		RssFragment feed = (RssFragment) open(RssFragment.class, feedUrl);
		// Two rows from the served feed, so the channel's title was not kept as a row.
		assertEquals(2, feed.getListAdapter().getCount());
		assertEquals("Two", feed.getListAdapter().getItem(1));
		shadowOf(feed.getListView()).performItemClick(1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/two", view.getDataString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unreadableFeedShowsNoConnection() throws Exception {
		// Nothing is expected to listen on port 1, so the connection fails and the task reports
		// false.
		open(RssFragment.class, "http://127.0.0.1:1/feed");
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void webPageLoadsItsUrlAndKeepsLinksInside() throws Exception {
		// The WebView is the first child of the fragment's getView().
		WebView web = (WebView) ((ViewGroup) open(WebviewFragment.class, feedUrl).getView()).getChildAt(0);
		assertEquals(feedUrl, shadowOf(web).getLastLoadedUrl());
		// false means the default client lets the WebView load the link itself.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/other"));
	}

	@Test
	public void longPressedItemIsListedUnderFavourites() throws Exception {
		RssFragment feed = (RssFragment) open(RssFragment.class, feedUrl);
		// Calls the long-press listener directly for row 0, which saves One with its link.
		feed.getListView().getOnItemLongClickListener().onItemLongClick(feed.getListView(), null, 0, 0);
		FavFragment favourites = (FavFragment) open(FavFragment.class, null);
		assertEquals(1, favourites.getListAdapter().getCount());
		assertEquals("One", favourites.getListAdapter().getItem(0));
		shadowOf(favourites.getListView()).performItemClick(0);
		assertEquals("http://127.0.0.1/one", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void settingsClearsTheFavourites() throws Exception {
		FavFragment.favourites(activity).edit().putString("http://127.0.0.1/one", "One").commit();
		((ViewGroup) open(SettingsFragment.class, null).getView()).getChildAt(0).performClick();
		// Read back empty after the click cleared the seeded favourite.
		assertEquals(0, ((FavFragment) open(FavFragment.class, null)).getListAdapter().getCount());
	}
}
