/*
 * Runs the news screens under Robolectric against the server the app reaches. news() swaps a
 * one-thread Volley queue into the application, builds news_activity with window focus, and
 * returns it once the author strip and the feed's first page have filled. The tests then click,
 * scroll, refresh or tap an author and check the rows and the intents the screen starts. The other
 * tests start News_preview, WAPBannerActivity and NewsListActivity with extras, and read the URL
 * that findWebView's WebView last loaded or the intent a click starts.
 */
package com.norvelix.wayangforce;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.norvelix.helper.SwipeListAdapter;
import com.norvelix.wayangforce.view.News_preview;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news screens: news_activity, News_preview, NewsListActivity and WAPBannerActivity. */
public class NewsTest extends AppTest {

	/**
	 * Counts data rows only, because a ListView's adapter also counts its header and footer views:
	 * one header and ten items give a count of 11 and rows() of 10.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Every news_activity test starts from here, so each one begins with three authors and a
	 * ten-row first page already shown.
	 */
	private news_activity news() throws Exception {
		// The screen sleeps a second before it asks for the feed, so that the authors that the feed's
		// first answer reads are there; Robolectric's sleep takes no real time, and one network thread keeps that order.
		RequestQueue queue = new RequestQueue(new NoCache(),
				new BasicNetwork(new HurlStack()), 1);
		// The queue is started before it replaces the application's queue; a Volley queue that is
		// never started leaves its requests waiting.
		queue.start();
		// Written into the application's mRequestQueue field by reflection before the activity is
		// built, so the setup below already finds this queue there.
		ReflectionHelpers.setField(app(), "mRequestQueue", queue);
		// the window has the focus, as on a device, so that a tap on an author is taken
		final news_activity news = Robolectric.buildActivity(news_activity.class).setup().windowFocusChanged(true).get();
		waitFor("the authors and the feed", new Callable<Boolean>() {
			public Boolean call() {
				// Three authors and ten rows are what the server answers for the first request of
				// each list.
				return ((TwoWayView) news.findViewById(R.id.listViewSectionAuthor)).getAdapter().getCount() == 3
						&& rows((ListView) news.findViewById(R.id.listView)) == 10;
			}
		});
		return news;
	}

	@Test
	public void newsListsThePortalsAuthorsAndTheFeedAndOpensAnItem() throws Exception {
		news_activity news = news();
		ListView list = (ListView) news.findViewById(R.id.listView);
		assertTrue(texts(news).contains("City Opens A New Library"));
		assertTrue(list.getAdapter().isEnabled(8)); // the feed's eighth item, below the header
		// Position 0 is the header, so position 1 is the feed's first item, the one whose title
		// was found on screen above.
		list.performItemClick(null, 1, 1);
		Intent item = nextStarted(news);
		assertEquals(News_preview.class.getName(), item.getComponent().getClassName());
		assertEquals("City Opens A New Library", item.getStringExtra("title"));
		// Only the start of the link is checked; the rest depends on the item.
		assertTrue(item.getStringExtra("urlnews").startsWith("http://portal.example/news/"));

		// a refresh asks for ten more than the list holds, so it gets the feed's last two
		news.onRefresh();
		// The refresh is given a fixed time rather than a condition; 10 rows already shown plus
		// the 2 left in the feed make 12.
		settle(1500);
		assertEquals(12, rows(list));
	}

	@Test
	public void scrollingDownLoadsTheNextPage() throws Exception {
		news_activity news = news();
		final ListView list = (ListView) news.findViewById(R.id.listView);
		waitFor("the next page", new Callable<Boolean>() {
			public Boolean call() {
				// The selection is moved to the last position on every poll, as a user scrolling
				// to the end would. The poll ends when the second page has raised the rows from 10
				// to 12.
				list.setSelection(list.getCount() - 1);
				return rows(list) == 12;
			}
		});
	}

	@Test
	public void choosingAnAuthorShowsTheirFeed() throws Exception {
		final news_activity news = news();
		TwoWayView authors = (TwoWayView) news.findViewById(R.id.listViewSectionAuthor);
		View second = authors.getChildAt(1);
		// The tap goes to the centre of the strip's second child, its left or top plus half its
		// size: a child at left 200 and width 100 gets x = 250.
		float x = second.getLeft() + second.getWidth() / 2f, y = second.getTop() + second.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// The DOWN and the UP 50 ms later are sent as touch events to the strip itself, and no
		// item click is called directly.
		authors.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		authors.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		final ListView list = (ListView) news.findViewById(R.id.listView);
		waitFor("the old feed gone", new Callable<Boolean>() {
			public Boolean call() {
				// The list must first drop to zero rows, which shows that the old feed is cleared
				// and not kept with the author's items added to it.
				return rows(list) == 0;
			}
		});
		// the list knows at once, or its next layout throws
		assertEquals(list.getAdapter().getCount(), list.getCount());
		waitFor("the author's feed", new Callable<Boolean>() {
			public Boolean call() {
				// The author's feed has two items, and the text check also waits until their rows
				// are laid out.
				return rows(list) == 2 && texts(news).contains("Culture Desk update");
			}
		});
		// Position 1 again skips the header row.
		assertEquals("Puppet Theatre Returns", ((com.norvelix.helper.News) list.getAdapter().getItem(1)).getTitle());
	}

	@Test
	@Config(qualifiers = "in-rID")
	public void newsDatesAreReadOnADeviceInAnotherLanguage() throws Exception {
		// The device language is Indonesian here, and the first item's posted date must still be
		// read into a Date.
		ListView list = (ListView) news().findViewById(R.id.listView);
		assertNotNull(((com.norvelix.helper.News) list.getAdapter().getItem(1)).getPosted_date());
	}

	@Test
	public void aNewsItemDatedAfterTheClockShowsItsDate() throws Exception {
		news_activity news = news();
		// The date is one day ahead: 86400000 ms is 24 hours.
		Date later = new Date(System.currentTimeMillis() + 86400000L);
		com.norvelix.helper.News item = new com.norvelix.helper.News("", "Tomorrow", "Portal News", later, "Soon.", "", "", "", "", "tech");
		// The row is built straight from a SwipeListAdapter holding only this item, without going
		// through the feed.
		View row = new SwipeListAdapter(news, Collections.singletonList(item)).getView(0, null, (ListView) news.findViewById(R.id.listView));
		assertEquals(new SimpleDateFormat("dd MMM yyyy").format(later), ((TextView) row.findViewById(R.id.posted_date)).getText().toString());
	}

	@Test
	public void newsPreviewShowsThePageAndItsLightMode() throws Exception {
		News_preview preview = start(News_preview.class, "urlnews", "http://www.books.example/development/mobile/getnews/news/501",
				"title", "New Reading Corner Opens Downtown");
		WebView page = findWebView(preview.getWindow().getDecorView());
		// The page loads the urlnews extra exactly as it was given.
		assertEquals("http://www.books.example/development/mobile/getnews/news/501", shadowOf(page).getLastLoadedUrl());
		assertTrue(texts(preview).contains("New Reading Corner Opens Downtown"));
		((ViewGroup) preview.getActionBargd()).getChildAt(2).performClick();
		// The action bar's third child reloads the page through a lite_url query, with the page's
		// address percent-encoded (":" becomes %3A and "/" becomes %2F).
		assertEquals("https://googleweblight.com/?lite_url=http%3A%2F%2Fwww.books.example%2Fdevelopment%2Fmobile%2Fgetnews%2Fnews%2F501",
				shadowOf(page).getLastLoadedUrl());
		preview.getActionBargd().mHomeButton.performClick();
		assertTrue(preview.isFinishing());
	}

	@Test
	public void bannerPageOpensTheBannersLink() throws Exception {
		// The banner's link travels in the keyword extra.
		WAPBannerActivity banner = start(WAPBannerActivity.class, "keyword",
				"http://bookstore.example/development/mobile/getnews/year-end-sale", "desc", "Year end sale");
		assertEquals("http://bookstore.example/development/mobile/getnews/year-end-sale",
				shadowOf(findWebView(banner.getWindow().getDecorView())).getLastLoadedUrl());
	}

	@Test
	public void newsListScreenShowsTheStoresNewsAndOpensOne() throws Exception {
		final NewsListActivity screen = start(NewsListActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.listView);
		waitFor("the store's news", new Callable<Boolean>() {
			public Boolean call() {
				// The store's news list has three items.
				return rows(list) == 3;
			}
		});
		list.performItemClick(null, 0, 0);
		// Position 0 opens the first of them, and only the urlnews extra is checked.
		assertEquals("http://www.bookstore.example/development/mobile/getnews/news/501", nextStarted(screen).getStringExtra("urlnews"));
	}

	/**
	 * Searches the view tree depth first, in child order, and returns the first WebView found, or
	 * null if the tree has none.
	 */
	static WebView findWebView(View view) {
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
