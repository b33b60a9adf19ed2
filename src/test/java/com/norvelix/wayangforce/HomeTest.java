/*
 * Tests the home screen (MainActivity) and the start-up work of the application. The home helper
 * starts MainActivity and waits until the first store section has items, so later view lookups see
 * loaded data. Small helpers read a TextView or click and type into a dialog by view id. findList
 * and clickText search view trees for a list or a button by its text. Tests switch between guest
 * and registered user through register, loginAction and the dialogs. They check started intents,
 * the latest dialog, files under external storage, preferences and Robolectric shadows of the
 * looper, services and toasts.
 */
package com.norvelix.wayangforce;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.gcm.QuickstartPreferences;
import com.norvelix.wayangforce.gcm.RegistrationIntentService;
import com.norvelix.wayangforce.orm.parcel.BookParcel;
import com.norvelix.wayangforce.view.News_preview;
import com.norvelix.wayangforce.view.adapter.BannerAdapter;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the home screen does (MainActivity and MainApplication). */
public class HomeTest extends AppTest {

	/**
	 * The first section's TwoWayView having items is taken as the sign that the home store has
	 * loaded.
	 */
	private MainActivity home() throws Exception {
		final MainActivity home = start(MainActivity.class);
		waitFor("the home store", new Callable<Boolean>() {
			public Boolean call() {
				return ((TwoWayView) home.findViewById(R.id.listViewSection1)).getAdapter().getCount() > 0;
			}
		});
		return home;
	}

	/**
	 * The id must name a TextView; any other view fails with a ClassCastException.
	 */
	private static String text(MainActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void applicationStartsWithItsDatabaseAndStorage() throws Exception {
		home();
		// A fresh database hands out "0" as its next id.
		assertEquals("0", app().dataHelper.getNextID());
		// Start-up creates the hidden .document and .cover folders under the external storage
		// root.
		assertTrue(new File(Environment.getExternalStorageDirectory(), ".wayangforce/.document").isDirectory());
		assertTrue(new File(Environment.getExternalStorageDirectory(), ".wayangforce/.cover").isDirectory());
	}

	@Test
	public void homeStoreShowsFeaturedSectionsAndNewsAndReloadsOnPull() throws Exception {
		final MainActivity home = home();
		final SwipeFlingAdapterView featured = (SwipeFlingAdapterView) home.findViewById(R.id.featuredView);
		// The loaded store shows 4 featured cards, named sections and 3 news items.
		assertEquals(4, featured.getAdapter().getCount());
		assertEquals("Best Sellers", text(home, R.id.tv_section_1));
		assertEquals("Free to Read", text(home, R.id.tv_section_6));
		assertEquals(3, ((TwoWayView) home.findViewById(R.id.listViewAdd1)).getAdapter().getCount());
		assertTrue(texts(home).contains("The Silent River"));

		// onRefresh empties the featured adapter at once, so the count is 0 straight after the
		// call, and the reload fills it again later.
		home.onRefresh();
		assertEquals(0, featured.getAdapter().getCount());
		waitFor("the reload", new Callable<Boolean>() {
			public Boolean call() {
				return featured.getAdapter().getCount() == 4;
			}
		});
	}

	@Test
	public void bannerOpensItsPageOrItsSearch() throws Exception {
		// The controller is kept, unlike with start, so that this test can pause, stop and destroy
		// the activity afterwards.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity home = screen.get();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.vp_bannerStore);
		waitFor("the banners", new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		BannerAdapter banners = (BannerAdapter) pager.getAdapter();
		assertEquals(2, banners.getCount());
		// the banners slide by themselves while the screen is open, and stop once it is closed
		int shown = pager.getCurrentItem();
		// Idling the main looper for one UPDATE_INTERVAL has to move the pager by itself.
		settle(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BannerAdapter.UPDATE_INTERVAL));
		assertTrue(pager.getCurrentItem() != shown);
		pager.setCurrentItem(0);
		// Banner 0 carries a page URL and opens WAPBannerActivity with it as "keyword". Banner 1
		// carries a search and opens DiscoverActivity in deep-link mode with its key.
		banners.onClick(pager);
		Intent page = nextStarted(home);
		assertEquals(WAPBannerActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://bookstore.example/development/mobile/getnews/year-end-sale", page.getStringExtra("keyword"));
		pager.setCurrentItem(1);
		banners.onClick(pager);
		Intent search = nextStarted(home);
		assertEquals(DiscoverActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("deep-link", search.getStringExtra("url"));
		assertEquals("Ayu Lestari", search.getStringExtra("key"));

		// After destroy, three whole intervals pass without the page changing, so the sliding
		// stops with the activity.
		screen.pause().stop().destroy();
		shown = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * BannerAdapter.UPDATE_INTERVAL));
		assertEquals(shown, pager.getCurrentItem());
	}

	@Test
	public void guestTappingABookGetsTheLoginDialog() throws Exception {
		MainActivity home = home();
		TwoWayView section = (TwoWayView) home.findViewById(R.id.listViewSection1);
		// A guest tap opens the login dialog, shown by its forgot-password text, and starts no
		// activity.
		section.performItemClick(section.getChildAt(0), 0, 0);
		assertTrue(latestDialog().isShowing());
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Forgot password?"));
		assertNull(nextStarted(home));
	}

	@Test
	public void userTappingAFeaturedCardOrASectionBookOpensItsPreview() throws Exception {
		MainActivity home = home();
		register(home);
		// A registered user's tap on section 5 opens PreviewActivity with the book parcel and
		// "BUY" under the PURCHASED extra.
		TwoWayView section = (TwoWayView) home.findViewById(R.id.listViewSection5);
		section.performItemClick(section.getChildAt(0), 0, 0);
		Intent preview = nextStarted(home);
		assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
		BookParcel book = preview.getParcelableExtra(BookParcel.class.getName());
		assertEquals("The First Business", book.getTitle());
		assertEquals("BUY", preview.getStringExtra(MainActivity.PURCHASED));

		// A down and an up at the same point 50 ms apart make a tap on the top card rather than a
		// fling, and the tap opens that card's preview.
		View card = ((SwipeFlingAdapterView) home.findViewById(R.id.featuredView)).getSelectedView();
		long now = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		BookParcel featured = nextStarted(home).getParcelableExtra(BookParcel.class.getName());
		assertEquals("The Silent River", featured.getTitle());
	}

	@Test
	public void moreAndNewsOpenTheirScreens() throws Exception {
		MainActivity home = home();
		// Each "more" link opens the list for its section, here section 3, as a url extra.
		home.findViewById(R.id.tv_more_3).performClick();
		assertEquals("http://books.example/development/mobile/store/section/3/1", nextStarted(home).getStringExtra("url"));
		TwoWayView news = (TwoWayView) home.findViewById(R.id.listViewAdd1);
		news.performItemClick(news.getChildAt(0), 0, 0);
		Intent preview = nextStarted(home);
		assertEquals(News_preview.class.getName(), preview.getComponent().getClassName());
		assertEquals("http://www.books.example/development/mobile/getnews/news/501", preview.getStringExtra("urlnews"));
	}

	@Test
	public void sponsoredBannerComesFromTheAdsNode() throws Exception {
		final MainActivity home = home();
		// The sponsored banner becomes visible only once its data arrives, so its visibility is
		// what the test waits for.
		waitFor("the sponsored banner", new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.lv_custom_banner).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("Read more this holiday", text(home, R.id.tv_title_custom_banner));
		home.findViewById(R.id.iv_custom_banner).performClick();
		assertEquals("http://www.books.example/development/mobile/getnews/news/holiday-offer", nextStarted(home).getStringExtra("urlnews"));
	}

	@Test
	public void floatingMenuOpensBookshelfNewsAndDiscover() throws Exception {
		MainActivity home = home();
		// For a guest the top-up button is disabled. Each floating button's icon, read from the
		// private mIcon field by reflection, must be narrower than half the button's width.
		assertFalse(home.findViewById(R.id.topup_float).isEnabled());
		for (int id : new int[] { R.id.library_float, R.id.news_float, R.id.search_float, R.id.topup_float }) {
			FloatingActionButton button = (FloatingActionButton) home.findViewById(id);
			android.graphics.drawable.Drawable icon = org.robolectric.util.ReflectionHelpers.getField(button, "mIcon");
			assertTrue(icon.getIntrinsicWidth() < button.getWidth() / 2);
		}
		home.findViewById(R.id.library_float).performClick();
		assertEquals(MyBookShelfActivity_newrack.class.getName(), nextStarted(home).getComponent().getClassName());
		home.findViewById(R.id.news_float).performClick();
		assertEquals(news_activity.class.getName(), nextStarted(home).getComponent().getClassName());
		home.findViewById(R.id.search_float).performClick();
		assertEquals("discover", nextStarted(home).getStringExtra("url"));
	}

	@Test
	public void accountHeaderAndSettingsShowTheServersBalance() throws Exception {
		final MainActivity home = home();
		final User user = register(home);
		// A top-up of 50000 is shown as "Rp. 50,000", with a comma grouping the thousands.
		topUp(user, 50000);
		home.findViewById(R.id.topup_float).performClick();
		waitFor("the balance", new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.tv_balance).equals("Rp. 50,000");
			}
		});
		assertEquals(user.getUname(), text(home, R.id.tv_username));

		// The settings list is looked up under android.R.id.list first, then by searching the
		// dialog's whole view tree.
		ListView settings = (ListView) latestDialog().findViewById(android.R.id.list);
		settings = settings != null ? settings : findList(latestDialog().getWindow().getDecorView());
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Settings"));
		// Settings item 0 opens the top-up web page, whose "topuplink" extra carries a query
		// parameter t.
		settings.performItemClick(null, 0, 0);
		waitFor("the top-up page", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(home).peekNextStartedActivity() != null;
			}
		});
		Intent topup = nextStarted(home);
		assertEquals(WAPTopUpActivity.class.getName(), topup.getComponent().getClassName());
		assertTrue(topup.getStringExtra("topuplink").startsWith("http://www.bookstore.example/topup?t="));
	}

	/**
	 * Searches depth-first in child order and returns the first ListView it meets, or null if the
	 * tree holds none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) return (ListView) view;
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
				if (list != null) return list;
			}
		}
		return null;
	}

	@Test
	public void settingsReportAndRateSendTheirIntents() throws Exception {
		final MainActivity home = home();
		register(home);
		// Item 2 is the report and item 3 the rating, and the settings menu is opened again before
		// each pick.
		for (int item = 2; item <= 3; item++) {
			home.findViewById(R.id.topup_float).performClick();
			waitFor("the settings", new Callable<Boolean>() {
				public Boolean call() {
					return latestDialog() != null && latestDialog().isShowing() && texts(latestDialog().getWindow().getDecorView()).contains("Report");
				}
			});
			findList(latestDialog().getWindow().getDecorView()).performItemClick(null, item, item);
		}
		Intent report = nextStarted(home);
		assertEquals(Intent.ACTION_SEND, report.getAction());
		assertEquals("support@books.example", report.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Answering SURE to the rating question opens the app's store page through a market: URI.
		clickText(latestDialog().getWindow().getDecorView(), "SURE");
		assertEquals("market://details?id=com.norvelix.wayangforce", nextStarted(home).getDataString());

		// the first launch was counted, so the next one asks for a rating, and "later" counts again
		home();
		waitFor("the rating question", new Callable<Boolean>() {
			public Boolean call() {
				return latestDialog() != null && latestDialog().isShowing()
						&& texts(latestDialog().getWindow().getDecorView()).contains("MAY BE LATER");
			}
		});
		clickText(latestDialog().getWindow().getDecorView(), "MAY BE LATER");
		assertEquals(2, app().getSharedPreferences("app_settings", 0).getInt("rating", 0));
	}

	@Test
	public void settingsClearCacheDeletesOldCovers() throws Exception {
		final MainActivity home = home();
		register(home);
		// A cover made a minute old in .document is removed by settings item 1, Clear Cache.
		final File cover = new File(Environment.getExternalStorageDirectory(), ".wayangforce/.document/424242");
		assertTrue(cover.createNewFile());
		cover.setLastModified(System.currentTimeMillis() - 60000);
		home.findViewById(R.id.topup_float).performClick();
		waitFor("the settings", new Callable<Boolean>() {
			public Boolean call() {
				return latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("Clear Cache");
			}
		});
		findList(latestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
		waitFor("the old cover deleted", new Callable<Boolean>() {
			public Boolean call() {
				return !cover.exists();
			}
		});
	}

	@Test
	public void loginIsRefusedWithTheServersMessageThenSucceedsAndLogoutReturnsToGuest() throws Exception {
		final MainActivity home = home();
		final User user = register(home);
		home.loginAction();
		clickText(latestDialog().getWindow().getDecorView(), "LOGOUT");
		assertNull(app().dataHelper.getActiveUser());
		// After logout the header shows "GUEST" in place of the user's name.
		assertEquals("GUEST", text(home, R.id.tv_username));

		home.loginAction();
		// Moving to registration and backing out with its negative button leaves no dialog before
		// a fresh login dialog is opened.
		click(latestDialog(), R.id.b_alternate);
		click(latestDialog(), R.id.b_negative);
		home.loginAction();
		Dialog login = latestDialog();
		type(login, R.id.et_username, user.getUname());
		click(login, R.id.b_positive);
		// An empty password is refused before anything is sent, with a "Required" error on its
		// field.
		assertEquals("Required", ((EditText) login.findViewById(R.id.et_password)).getError().toString());

		type(login, R.id.et_password, "wrong");
		click(login, R.id.b_positive);
		// A wrong password shows the server's message in a custom toast, read from its gtoast_text
		// view, and no user becomes active.
		waitFor("the refusal", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null && ((TextView) ShadowToast.getLatestToast().getView()
						.findViewById(R.id.gtoast_text)).getText().toString().equals("Wrong username or password");
			}
		});
		assertNull(app().dataHelper.getActiveUser());

		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.b_positive);
		waitFor("the login", new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.tv_username).equals(user.getUname());
			}
		});
		// A successful login closes the dialog and shows the new user's balance, "Rp. 0".
		assertFalse(login.isShowing());
		assertEquals("Rp. 0", text(home, R.id.tv_balance));
	}

	@Test
	public void registrationDialogRegistersAndForgotPasswordAsksTheServer() throws Exception {
		final MainActivity home = home();
		home.loginAction();
		click(latestDialog(), R.id.b_alternate);
		Dialog registration = latestDialog();
		final String name = newName();
		type(registration, R.id.et_username, name);
		type(registration, R.id.et_password, PASSWORD);
		type(registration, R.id.et_mail_reg, "not an address");
		click(registration, R.id.b_positive);
		// A malformed address is refused before sending, with an "Invalid email" error on its
		// field.
		assertEquals("Invalid email", ((EditText) registration.findViewById(R.id.et_mail_reg)).getError().toString());
		type(registration, R.id.et_mail_reg, name + "@mail.example");
		click(registration, R.id.b_positive);
		waitFor("the registration", new Callable<Boolean>() {
			public Boolean call() {
				return text(home, R.id.tv_username).equals(name);
			}
		});

		// forgot_password can be called with a null view and still opens its dialog.
		home.forgot_password(null);
		Dialog forgot = latestDialog();
		type(forgot, R.id.et_email, name + "@mail.example");
		click(forgot, R.id.b_positive);
		waitFor("the answer", new Callable<Boolean>() {
			public Boolean call() {
				return texts(home).contains("A link to reset your password has been sent to " + name + "@mail.example");
			}
		});
	}

	@Test
	public void homeButtonGreetsAndBackKeepsTheApp() throws Exception {
		MainActivity home = home();
		// The action bar's home button greets the current user, a guest here, and back does not
		// finish the activity.
		home.getActionBargd().mHomeButton.performClick();
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Hello, Guest"));
		home.onBackPressed();
		assertFalse(home.isFinishing());
	}

	@Test
	public void destroyingTheHomeCleansCoversOlderThanThreeDays() throws Exception {
		org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Waiting lets start-up finish creating its folders before the test files are made.
		settle(1500);
		final File old = new File(Environment.getExternalStorageDirectory(), ".wayangforce/.document/777");
		File recent = new File(Environment.getExternalStorageDirectory(), ".wayangforce/.document/778");
		assertTrue(old.createNewFile() && recent.createNewFile());
		// 4 days is 4 × 24 × 3600 × 1000 = 345,600,000 ms, past the three-day limit. The untouched
		// file is newer and must survive the destroy.
		old.setLastModified(System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
		controller.pause().stop().destroy();
		waitFor("the old cover deleted", new Callable<Boolean>() {
			public Boolean call() {
				return !old.exists();
			}
		});
		assertTrue(recent.exists());
	}

	@Test
	public void startRegistersThePushTokenWithTheServer() throws Exception {
		MainActivity home = home();
		// Started services with no component are skipped until RegistrationIntentService appears.
		// Robolectric only records started services, so the test then runs it itself.
		Intent service = shadowOf(app()).getNextStartedService();
		while (service != null && service.getComponent() == null) service = shadowOf(app()).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(RegistrationIntentService.class, service).create().startCommand(0, 1);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
		waitFor("the token sent", new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
			}
		});
	}

	/**
	 * Only touchable views are searched, and the first TextView whose text matches exactly is
	 * clicked. If none matches, the AssertionError names the missing text.
	 */
	static void clickText(View view, String text) {
		for (View v : view.getTouchables()) {
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text + " to click");
	}
}
