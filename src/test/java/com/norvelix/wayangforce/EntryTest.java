/*
 * Tests the ways into the app that bypass the launcher: a browsable web link, the default
 * uncaught-exception handler, C2DM registration and push broadcasts, and StoreActivity started on
 * its own. Each test drives Android through Robolectric, including intent resolution against the
 * manifest, broadcasts and the AlarmManager and NotificationManager shadows. It then checks the
 * resulting intents, preferences, notifications or report text.
 */
package com.norvelix.wayangforce;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.norvelix.wayangforce.orm.parcel.BookParcel;

import java.net.URL;
import java.security.Permission;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deep links, the crash report, C2DM push, and StoreActivity, which only the manifest starts. */
public class EntryTest extends AppTest {

	@Test
	public void aBrowsedLinkOpensTheSearchForItsKey() throws Exception {
		// The last path segment "ayu-lestari#" becomes the key "ayu lestari": the hyphen turns
		// into a space and the trailing '#' is dropped.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.books.example/index.php/discover/ayu-lestari#"));
		link.addCategory(Intent.CATEGORY_BROWSABLE);
		// resolveActivity consults the manifest's intent filters, so this checks that a browsable
		// VIEW link for this host is routed to BrowsableActivity.
		ResolveInfo target = app().getPackageManager().resolveActivity(link, 0);
		assertEquals(BrowsableActivity.class.getName(), target.activityInfo.name);
		// Making the intent explicit lets buildActivity create the resolved activity with the same
		// data and category.
		link.setClassName(app(), target.activityInfo.name);
		BrowsableActivity browsable = Robolectric.buildActivity(BrowsableActivity.class, link).setup().get();
		Intent discover = nextStarted(browsable);
		assertEquals(DiscoverActivity.class.getName(), discover.getComponent().getClassName());
		assertEquals("deep-link", discover.getStringExtra("url"));
		assertEquals("ayu lestari", discover.getStringExtra("key"));
	}

	@Test
	public void anUncaughtExceptionIsReportedAndTheAppRestarts() throws Exception {
		// With the static CUEH field cleared first, the default handler read after MainActivity
		// starts is whatever that start installed.
		CustomUncaughtExceptionHandler.CUEH = null;
		MainActivity home = start(MainActivity.class);
		final String name = register(home).getUname();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// checkExit turns System.exit into a SecurityException that carries the status, so the
		// test keeps running. The empty checkPermission allows every other check.
		SecurityManager noExit = new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		};
		System.setSecurityManager(noExit);
		try {
			// The message contains the registered name, which lets the report be found among
			// others on the server.
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("broken shelf " + name));
		} catch (SecurityException exit) {
			// The handler is expected to exit with status 2. The finally block removes the
			// security manager whether or not the exit happens.
			assertEquals("exit 2", exit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The "\\A" delimiter matches only at the start of input, so next() returns the whole
		// response as a single token.
		String reports = new Scanner(new URL("https://www.push-server.example/api/android/report.php").openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(reports.contains("broken shelf " + name));
		assertTrue(reports.contains("\"username\":\"" + name + "\""));
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// The restart is scheduled as an alarm; the PendingIntent's saved intent has to target
		// MainActivity.
		Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
	}

	@Test
	public void c2dmRegistersWithTheServerShowsPushesAndUnregisters() throws Exception {
		final SharedPreferences settings = app().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
		// The registration id starts with "regid" and ends with a fresh name, so the stored
		// preference can be matched by prefix. The package name is added as category because C2DM
		// broadcasts are addressed to the app that way.
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "regid" + newName());
		registration.addCategory(app().getPackageName());
		app().sendBroadcast(registration);
		waitFor("the registration", new Callable<Boolean>() {
			public Boolean call() {
				return settings.getString("c2dm_regid", "").startsWith("regid");
			}
		});
		// Storing the registration id also switches on receive_notification.
		assertTrue(settings.getBoolean("receive_notification", false));

		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "New books").putExtra("message", "Three new novels");
		push.addCategory(app().getPackageName());
		app().sendBroadcast(push);
		final NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the notification", new Callable<Boolean>() {
			public Boolean call() {
				// The push is posted under notification id 1098.
				return shadowOf(notifications).getNotification(1098) != null;
			}
		});
		Notification shown = shadowOf(notifications).getNotification(1098);
		assertEquals("New books", shadowOf(shown).getContentTitle().toString());
		assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		app().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", app().getPackageName())
				.addCategory(app().getPackageName()));
		// A REGISTRATION broadcast carrying "unregistered" empties the stored registration id.
		waitFor("the unregistration", new Callable<Boolean>() {
			public Boolean call() {
				return settings.getString("c2dm_regid", "").isEmpty();
			}
		});
	}

	@Test
	public void storeScreenShowsFeaturedBooksAndBannersAndOpensAPreview() throws Exception {
		final StoreActivity store = start(StoreActivity.class);
		final GridView section = (GridView) store.findViewById(R.id.listViewSection1);
		waitFor("the featured books and banners", new Callable<Boolean>() {
			public Boolean call() {
				// The featured grid needs at least 4 books and the banner pager an adapter before
				// anything is asserted.
				return section.getAdapter().getCount() >= 4 && store.vpBanner.getAdapter() != null;
			}
		});
		assertEquals("The Silent River", ((com.norvelix.wayangforce.orm.Book) ((SwipeFlingAdapterView) store.findViewById(R.id.featuredView))
				.getAdapter().getItem(0)).getTitle());
		assertEquals(2, store.vpBanner.getAdapter().getCount());

		// the card stack takes the featured books again as it runs low, swiped or refreshed; the grids hold them once
		final SwipeFlingAdapterView cards = (SwipeFlingAdapterView) store.findViewById(R.id.featuredView);
		// The card stack appends the featured books again as it runs low, so it grows to 8 or more
		// without any swipe.
		waitFor("more cards", new Callable<Boolean>() {
			public Boolean call() {
				return cards.getAdapter().getCount() >= 8;
			}
		});
		// For example, if 8 cards are held, three left swipes plus a refresh adding 4 must leave
		// at least 8 - 3 + 4 = 9.
		final int held = cards.getAdapter().getCount();
		for (int i = 0; i < 3; i++) {
			cards.getTopCardListener().selectLeft();
			settle(300);
		}
		store.onRefresh();
		waitFor("the cards after the swipes and the refresh", new Callable<Boolean>() {
			public Boolean call() {
				return cards.getAdapter().getCount() >= held - 3 + 4;
			}
		});
		// After two seconds the section grid still holds exactly 4, so the refreshes do not
		// duplicate its books.
		settle(2000);
		assertEquals(4, section.getAdapter().getCount());

		// A guest tap on a book starts nothing and shows a dialog.
		section.performItemClick(null, 0, 0);
		assertNull(nextStarted(store));
		assertTrue(latestDialog().isShowing());

		register(start(MainActivity.class));
		section.performItemClick(null, 1, 1);
		BookParcel book = nextStarted(store).getParcelableExtra(BookParcel.class.getName());
		assertEquals("Harbour Lights", book.getTitle());

		// With a user active, loginAction shows an AlertDialog whose positive button logs out, and
		// the action bar survives that.
		store.loginAction();
		AlertDialog logout = (AlertDialog) latestDialog();
		logout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(100);
		assertNull(app().dataHelper.getActiveUser());
		assertNotNull(store.getActionBargd());
	}
}
