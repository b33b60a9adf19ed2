/*
 * Exercises DiscoverActivity through its own views and callbacks. Each test starts it with intent
 * extras such as "url" and "key", lets the pull-to-refresh grid fill, and reads the loaded Book
 * titles back out of the grid's adapter. The titles helper is the shared path for most checks: it
 * first waits for the adapter's last item to be non-null, so lists are compared only once loading
 * has finished. Tabs, pulls, search suggestions, the category panel and the login dialogs are
 * driven by direct method calls, item clicks or synthetic touch events. The grid's contents or the
 * intents the activity starts are then asserted.
 */
package com.norvelix.wayangforce;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvelix.wayangforce.orm.Book;
import com.norvelix.wayangforce.orm.parcel.BookParcel;

import greendroid.widget.ActionBarItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What DiscoverActivity does: browse, type tabs, sections, deep links, search and categories. */
public class DiscoverTest extends AppTest {

	/**
	 * PullToRefreshGridView only wraps the real grid; getRefreshableView returns the inner
	 * GridView that owns the adapter and the selection, so every adapter read and item click in
	 * these tests goes through this helper.
	 */
	private static GridView grid(DiscoverActivity discover) {
		return ((PullToRefreshGridView) discover.findViewById(R.id.gv_discover)).getRefreshableView();
	}

	/** The titles of the books that the grid holds once it has loaded all its pages. */
	private static List<String> titles(final DiscoverActivity discover) throws Exception {
		waitFor("the books", new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter adapter = grid(discover).getAdapter();
				// A positive count alone can already hold after the first page arrives. Requiring
				// the last item to be non-null as well is what lets the helper treat the list as
				// complete before copying it.
				return adapter != null && adapter.getCount() > 0 && adapter.getItem(adapter.getCount() - 1) != null;
			}
		});
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = grid(discover).getAdapter();
		// Each item is cast to Book, so an adapter that held anything else would fail here with a
		// ClassCastException rather than yield a wrong title.
		for (int i = 0; i < adapter.getCount(); i++) titles.add(((Book) adapter.getItem(i)).getTitle());
		return titles;
	}

	@Test
	public void discoverPagesTheCatalogueAndItsTabsFilterIt() throws Exception {
		// The "discover" url extra opens the whole catalogue, with no type, section or search
		// applied.
		DiscoverActivity discover = start(DiscoverActivity.class, "url", "discover");
		List<String> all = titles(discover);
		// All 14 titles are expected across every page. The first one fixes the order in which the
		// catalogue is shown.
		assertEquals(14, all.size());
		assertEquals("Morning Daily: 10 December", all.get(0));

		// onBtnClicked is given the tab view itself. The magazine tab reloads the grid with only
		// that type, 4 of the 14 titles.
		discover.onBtnClicked(discover.findViewById(R.id.tab_magazine));
		List<String> magazines = titles(discover);
		assertEquals(4, magazines.size());
		assertTrue(magazines.contains("Travel Notes: Islands"));

		discover.onBtnClicked(discover.findViewById(R.id.tab_newspaper));
		assertEquals(4, titles(discover).size());

		// The current adapter is kept so the check after the pull can show that the refresh
		// installs a new adapter rather than refilling the old one, while the active tab still
		// filters it to 4.
		ListAdapter before = grid(discover).getAdapter();
		pullDown(discover);
		assertTrue(grid(discover).getAdapter() != before);
		assertEquals(4, titles(discover).size());
	}

	/**
	 * Fakes a downward drag on the pull-to-refresh view. The grid is scrolled to its first item
	 * and left to settle first, because the library starts a pull only when the list sits at its
	 * start. The touch goes down at y=20, moves to y=400 (a 380 pixel drag) and lifts there.
	 */
	private static void pullDown(DiscoverActivity discover) throws Exception {
		PullToRefreshGridView pull = (PullToRefreshGridView) discover.findViewById(R.id.gv_discover);
		grid(discover).setSelection(0);
		settle(200);
		long now = SystemClock.uptimeMillis();
		// All three events share the same down time so they form one gesture; their event times
		// step 100 ms apart.
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void aCoverOpensThePreviewForAUserAndTheLoginForAGuest() throws Exception {
		DiscoverActivity discover = start(DiscoverActivity.class, "url", "discover");
		titles(discover);
		// A guest tapping position 0 starts no activity and gets a dialog containing "Login"
		// instead.
		grid(discover).performItemClick(null, 0, 0);
		assertNull(nextStarted(discover));
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Login"));

		// Registering through a separate MainActivity makes a user active, and the
		// DiscoverActivity that is already open sees it on its next tap. The user check therefore
		// happens at tap time, not when the screen starts.
		register(start(MainActivity.class));
		grid(discover).performItemClick(null, 1, 1);
		// The preview intent carries the tapped book as a BookParcel under the class's name.
		// Position 1 is the second catalogue title, a newspaper.
		BookParcel book = nextStarted(discover).getParcelableExtra(BookParcel.class.getName());
		assertEquals("Morning Daily: 9 December", book.getTitle());
		assertEquals("newspaper", book.getBookType());
	}

	@Test
	public void sectionLinkShowsTheSectionsTitleAndBooks() throws Exception {
		// A full section URL can be passed as the url extra instead of a mode word.
		final DiscoverActivity discover = start(DiscoverActivity.class, "url", "http://books.example/development/mobile/store/section/5/1");
		waitFor("the section", new Callable<Boolean>() {
			public Boolean call() {
				// A section arrives as one page, so an exact count of 3 is enough here without the
				// titles helper.
				return grid(discover).getAdapter().getCount() == 3;
			}
		});
		// The screen shows the section's title as well as the titles of its books.
		assertTrue(texts(discover).contains("Business"));
		assertTrue(texts(discover).contains("Market Days"));

		// a pull loads the section again
		pullDown(discover);
		List<String> again = titles(discover);
		assertEquals(3, again.size());
		assertTrue(again.contains("Market Days"));
	}

	@Test
	public void deepLinkSearchesItsKey() throws Exception {
		// Deep-link mode searches the "key" extra, here a mixed-case name, and finds two books.
		DiscoverActivity discover = start(DiscoverActivity.class, "url", "deep-link", "key", "Ayu Lestari");
		List<String> found = titles(discover);
		assertEquals(2, found.size());
		assertTrue(found.contains("Rivers of Java") && found.contains("The Silent River"));
	}

	@Test
	public void typingSuggestsAndPickingOneSearches() throws Exception {
		final DiscoverActivity discover = start(DiscoverActivity.class, "url", "discover");
		titles(discover);
		((EditText) discover.findViewById(R.id.inputSearch)).setText("gadget");
		final ListView suggestions = (ListView) discover.findViewById(R.id.lv_searchResult);
		waitFor("the suggestions", new Callable<Boolean>() {
			public Boolean call() {
				// For "gadget" the suggestion list fills with exactly 3 plain strings.
				return suggestions.getAdapter().getCount() == 3;
			}
		});
		// Issue titles come before the publication's name in this list, so the name is the last of
		// the three entries.
		assertEquals("Gadget Monthly: November", suggestions.getAdapter().getItem(0));
		assertEquals("Gadget Monthly", suggestions.getAdapter().getItem(2));
		// Picking a suggestion searches for its text, which narrows the grid to one book.
		suggestions.performItemClick(null, 0, 0);
		assertEquals(1, titles(discover).size());

		// a single match comes as a single <li>, in its group and as the only group
		((EditText) discover.findViewById(R.id.inputSearch)).setText("kartika");
		waitFor("the one suggestion", new Callable<Boolean>() {
			public Boolean call() {
				return suggestions.getAdapter().getCount() == 1;
			}
		});
		// The only suggestion here is a name; picking it lists that name's books.
		assertEquals("Dewi Kartika", suggestions.getAdapter().getItem(0));
		suggestions.performItemClick(null, 0, 0);
		assertTrue(titles(discover).contains("Market Days"));

		EditText input = (EditText) discover.findViewById(R.id.inputSearch);
		input.setText("daily");
		// The IME search action runs a search for the typed text directly, without a suggestion;
		// "daily" matches 3 books.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(3, titles(discover).size());
	}

	@Test
	public void categoryPanelListsTheServersCategoriesAndPicksOne() throws Exception {
		final DiscoverActivity discover = start(DiscoverActivity.class, "url", "discover");
		final ListView categories = (ListView) discover.findViewById(R.id.lv_store_category_discover);
		// The category list loads when the activity starts, before the panel is ever opened.
		waitFor("the categories", new Callable<Boolean>() {
			public Boolean call() {
				return categories.getAdapter() != null && categories.getAdapter().getCount() == 7;
			}
		});
		// Item 1 of the action bar toggles the left panel. Its click handler is called directly
		// with that position.
		ActionBarItem panel = discover.getActionBargd().getItem(1);
		discover.onHandleActionBarItemClick(panel, 1);
		assertTrue(discover.leftpanel.isOpen());
		// Waiting lets the panel's opening finish before the screen text is read. The "3" shown
		// beside a category matches the three novels the pick returns.
		settle(300);
		assertTrue(texts(discover).contains("Novel") && texts(discover).contains("3"));
		categories.performItemClick(null, 0, 0);
		List<String> novels = titles(discover);
		assertEquals(3, novels.size());
		assertTrue(novels.contains("Counting Stars"));
	}

	@Test
	public void loginAndLogoutHereAndTheFloatingMenu() throws Exception {
		MainActivity.appVersion = null;
		final DiscoverActivity discover = start(DiscoverActivity.class, "url", "discover");
		final String name = newName();
		// submitRegistration is called directly; success makes the new user active, which the wait
		// below checks.
		discover.submitRegistration(name, PASSWORD, name + "@mail.example");
		waitFor("the registration", new Callable<Boolean>() {
			public Boolean call() {
				return app().dataHelper.getActiveUser() != null;
			}
		});
		// With a user active, loginAction offers logout, and LOGOUT clears the active user at
		// once.
		discover.loginAction();
		HomeTest.clickText(latestDialog().getWindow().getDecorView(), "LOGOUT");
		assertNull(app().dataHelper.getActiveUser());

		// With no user, loginAction shows the login dialog. Its forgot link opens a second dialog
		// on top of it, so the first one is kept in order to use its buttons afterwards.
		discover.loginAction();
		android.app.Dialog first = latestDialog();
		first.findViewById(R.id.tv_forgot).performClick();
		android.app.Dialog forgot = latestDialog();
		((EditText) forgot.findViewById(R.id.et_email)).setText(name + "@mail.example");
		forgot.findViewById(R.id.b_positive).performClick();
		waitFor("the reset's answer", new Callable<Boolean>() {
			public Boolean call() {
				return texts(discover).contains("A link to reset your password has been sent to " + name + "@mail.example");
			}
		});
		// The alternate button moves to the registration dialog, and its negative button backs
		// out, before a fresh login dialog is opened.
		first.findViewById(R.id.b_alternate).performClick();
		latestDialog().findViewById(R.id.b_negative).performClick();
		discover.loginAction();
		final android.app.Dialog login = latestDialog();
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
		login.findViewById(R.id.b_positive).performClick();
		waitFor("the login", new Callable<Boolean>() {
			public Boolean call() {
				// Login counts as done only once a user is active and the dialog has closed
				// itself.
				return app().dataHelper.getActiveUser() != null && !login.isShowing();
			}
		});
		// For a logged-in user the floating menu starts the bookshelf and the news screens.
		discover.findViewById(R.id.library_float).performClick();
		assertEquals(MyBookShelfActivity_newrack.class.getName(), nextStarted(discover).getComponent().getClassName());
		discover.findViewById(R.id.news_float).performClick();
		assertEquals(news_activity.class.getName(), nextStarted(discover).getComponent().getClassName());
	}
}
