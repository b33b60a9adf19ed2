/*
 * Covers book preview, purchase and download against the store server. A registered user opens
 * PreviewActivity for one fixed business book, passed as a BookParcel extra with a purchased-state
 * string, and buys through the BUY button and its confirm dialog. The main test is refused for
 * lack of balance, tops up, buys, and then runs the downloads until the book's file exists and its
 * notification is posted. The other tests log out while a download is queued, which sends a
 * clear-all service start, log back in and redownload, and make a DownloadResultReceiver queue an
 * incomplete download again. ShelfTest also uses BUSINESS and BUSINESS_PRICE.
 */
package com.norvelix.wayangforce;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.orm.Book;
import com.norvelix.wayangforce.orm.parcel.BookParcel;
import com.norvelix.wayangforce.services.DownloadIntentService;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book preview, buying, top-up and the download of a bought book. */
public class PreviewTest extends AppTest {
	/**
	 * The price of 75000 shows as "Rp. 75,000", and buying after a 100000 top-up leaves 25000.
	 */
	static final long BUSINESS = 1004, BUSINESS_PRICE = 75000;

	/** The first book of the Business section, as the home screen parcels it. */
	static Book business() throws Exception {
		// The ninth argument is what the preview shows upper-cased in name_pubs, and the last one
		// marks the item as a book.
		return new Book(BUSINESS, "The First Business", "How to start a small business and keep it growing.", "1004_big.jpg",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-07-30 12:00:00"), BUSINESS_PRICE, 12L, "Business",
				"Dewi Kartika", "book");
	}

	/**
	 * The purchased string goes under MainActivity.PURCHASED. The tests pass "BUY" for a book not
	 * yet owned and PreviewActivity.PURCHASED for an owned one.
	 */
	static PreviewActivity preview(Book book, String purchased) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
		intent.putExtra(BookParcel.class.getName(), new BookParcel(book));
		intent.putExtra(MainActivity.PURCHASED, purchased);
		return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
	}

	private static String text(PreviewActivity preview, int id) {
		return ((TextView) preview.findViewById(id)).getText().toString();
	}

	/** Buys through the preview's BUY button and its confirm dialog. */
	private static void buy(PreviewActivity preview) {
		preview.findViewById(R.id.buy_button).performClick();
		// The dialog's button is found by the text the BUY button shows at that moment, "BUY" or
		// "Redownload", so the same helper buys in both states.
		HomeTest.clickText(latestDialog().getWindow().getDecorView(), ((Button) preview.findViewById(R.id.buy_button)).getText().toString());
	}

	@Test
	public void previewShowsTheBookAndWhetherTheUserOwnsIt() throws Exception {
		register(start(MainActivity.class));
		final PreviewActivity preview = preview(business(), "BUY");
		assertEquals("The First Business", text(preview, R.id.name_title));
		assertEquals("Business", text(preview, R.id.name_category));
		assertEquals("DEWI KARTIKA", text(preview, R.id.name_pubs));
		assertEquals("Rp. 75,000", text(preview, R.id.name_price));
		assertEquals("How to start a small business and keep it growing.", text(preview, R.id.name_desc));
		assertEquals("BUY", text(preview, R.id.buy_button));

		// The cover is the first child of the ViewPager's first page. Clicking it opens the
		// lay_preview panel, whose list holds five preview pages.
		View cover = ((android.view.ViewGroup) ((ViewPager) preview.findViewById(R.id.cover_view)).getChildAt(0)).getChildAt(0);
		cover.performClick();
		assertEquals(View.VISIBLE, preview.findViewById(R.id.lay_preview).getVisibility());
		assertEquals(5, ((ListView) preview.findViewById(R.id.vp_preview)).getAdapter().getCount());

		// Home is pressed twice: the first press only closes the preview panel, and the second
		// finishes the screen.
		preview.getActionBargd().mHomeButton.performClick();
		assertEquals(View.GONE, preview.findViewById(R.id.lay_preview).getVisibility());
		preview.getActionBargd().mHomeButton.performClick();
		assertTrue(preview.isFinishing());
	}

	@Test
	public void shortBalanceIsRefusedThenTopUpAndPurchaseDownloadTheBook() throws Exception {
		MainActivity home = start(MainActivity.class);
		final User user = register(home);
		final PreviewActivity preview = preview(business(), "BUY");
		buy(preview);
		waitFor("the refusal", new Callable<Boolean>() {
			public Boolean call() {
				return texts(preview).contains("Your balance is not enough, please top up");
			}
		});
		// After the refusal nothing is waiting in the download list.
		assertTrue(app().downloadList.size() == 0);

		preview.findViewById(R.id.topup).performClick();
		// The top-up page is started in answer to the button, so the test waits until a started
		// activity appears before it takes it.
		waitFor("the top-up page", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(preview).peekNextStartedActivity() != null;
			}
		});
		Intent page = nextStarted(preview);
		// The top-up screen is built from the very intent the preview started, and its WebView
		// must load that intent's topuplink.
		WAPTopUpActivity topup = Robolectric.buildActivity(WAPTopUpActivity.class, page).setup().get();
		assertEquals(page.getStringExtra("topuplink"), shadowOf(firstWebView(topup)).getLastLoadedUrl());
		topUp(user, 100000);
		assertEquals(100000, balance(user));

		buy(preview);
		waitFor("the purchase", new Callable<Boolean>() {
			public Boolean call() {
				return app().inDownloadList(BUSINESS);
			}
		});
		assertEquals(PreviewActivity.PURCHASED, text(preview, R.id.buy_button));
		// 100000 - 75000 leaves 25000.
		assertEquals(100000 - BUSINESS_PRICE, balance(user));
		java.util.Map<String, Object> form = new java.util.HashMap<String, Object>();
		form.put("unm", user.getUname());
		// The server's bookshelf lists the bought id as a quoted string.
		assertTrue(com.norvelix.wayangforce.business.remote.HttpUtils.postForm(STORE + "android_get_bookshelf.php", null, form)
				.contains("\"book_id\":\"" + BUSINESS + "\""));
		runDownloads();
		waitFor("the download", new Callable<Boolean>() {
			public Boolean call() {
				// The download is over when the user's book file exists and the id has left the
				// download list.
				return wf(user, BUSINESS).exists() && !app().inDownloadList(BUSINESS);
			}
		});
		java.io.File document = new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".wayangforce/.document");
		// The document folder holds a file named by the id and one named id.0.
		assertTrue(new java.io.File(document, "" + BUSINESS).isFile() && new java.io.File(document, BUSINESS + ".0").isFile());
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is tagged with the book's title and numbered with its id cast to int.
		Notification done = shadowOf(notifications).getNotification("The First Business", (int) BUSINESS);
		assertEquals("Download Complete", shadowOf(done).getContentText().toString());

		// The owned state is set after the screen opens, so the test waits until the price label
		// reads Purchased.
		final PreviewActivity again = preview(business(), PreviewActivity.PURCHASED);
		waitFor("the owned state", new Callable<Boolean>() {
			public Boolean call() {
				return text(again, R.id.name_price).equals("Purchased");
			}
		});
		assertEquals("Redownload", text(again, R.id.buy_button));
		buy(again);
		waitFor("the redownload", new Callable<Boolean>() {
			public Boolean call() {
				return app().inDownloadList(BUSINESS);
			}
		});
		// A redownload queues the book again without charging: the balance stays at 25000.
		assertEquals(100000 - BUSINESS_PRICE, balance(user));
	}

	private static WebView firstWebView(WAPTopUpActivity topup) {
		return topup.webview;
	}

	@Test
	public void logoutCancelsDownloadsAndTheNextLoginCanBuyAndDownloadAgain() throws Exception {
		final MainActivity home = start(MainActivity.class);
		final User user = register(home);
		topUp(user, 100000);
		buy(preview(business(), "BUY"));
		waitFor("the purchase", new Callable<Boolean>() {
			public Boolean call() {
				return app().inDownloadList(BUSINESS);
			}
		});
		// While a user is logged in, loginAction opens a dialog with a LOGOUT button.
		home.loginAction();
		HomeTest.clickText(latestDialog().getWindow().getDecorView(), "LOGOUT");
		assertFalse(app().inDownloadList(BUSINESS));
		Intent clearAll = null;
		// Every service started so far is taken off the queue, and clearAll keeps the last one,
		// which must be the clear-all request.
		for (Intent i; (i = shadowOf(app()).peekNextStartedService()) != null; clearAll = shadowOf(app()).getNextStartedService())
			;
		assertEquals(DownloadIntentService.ACTION_CLEAR_ALL, clearAll.getAction());

		home.loginAction();
		android.app.Dialog login = latestDialog();
		((android.widget.EditText) login.findViewById(R.id.et_username)).setText(user.getUname());
		((android.widget.EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
		login.findViewById(R.id.b_positive).performClick();
		// The login is done once dataHelper has an active user again.
		waitFor("the login", new Callable<Boolean>() {
			public Boolean call() {
				return app().dataHelper.getActiveUser() != null;
			}
		});
		// After logging back in, the owned book's Redownload queues it without another purchase.
		buy(preview(business(), PreviewActivity.PURCHASED));
		waitFor("the new download", new Callable<Boolean>() {
			public Boolean call() {
				return app().inDownloadList(BUSINESS);
			}
		});
		// The file path is taken from the user that is active after the new login.
		final User again = app().dataHelper.getActiveUser();
		runDownloads();
		waitFor("the book on the device", new Callable<Boolean>() {
			public Boolean call() {
				return wf(again, BUSINESS).exists();
			}
		});
	}

	@Test
	public void anIncompleteDownloadRetriesTheQueuedBook() throws Exception {
		register(start(MainActivity.class));
		// The book is put in the download list by hand, as if its download were running.
		app().downloadList.put(BUSINESS, new com.norvelix.wayangforce.model.DefaultResult(0, "x"));
		com.norvelix.wayangforce.receiver.DownloadResultReceiver receiver = new com.norvelix.wayangforce.receiver.DownloadResultReceiver(
				app(), BUSINESS, "Purchase success<br>The First Business", app(), new android.os.Handler(), app());
		android.os.Bundle done = new android.os.Bundle();
		done.putLong("bid", BUSINESS);
		done.putBoolean("iscomplete", false);
		// Services started so far are drained, so the next one read is the retry.
		while (shadowOf(app()).getNextStartedService() != null)
			;
		// A DONE result with iscomplete false stands for a download that stopped before its end.
		receiver.send(DownloadIntentService.DONE, done);
		// The receiver's handler runs on the main looper, so settle lets it act before the test
		// looks for the new service.
		settle(100);
		Intent retry = shadowOf(app()).getNextStartedService();
		// The retry is a START for the same bid, and the book stays in the download list.
		assertEquals("START", retry.getAction());
		assertEquals(BUSINESS, retry.getLongExtra("bid", 0));
		assertTrue(app().inDownloadList(BUSINESS));
	}
}
