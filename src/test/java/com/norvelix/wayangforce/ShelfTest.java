/*
 * Tests the bookshelf screen and reading a book against the store server. owner() registers a user
 * and buys two books with direct server calls, and shelf() opens MyBookShelfActivity_newrack and
 * waits until its grid lists the expected book ids. One test taps a book to queue its download,
 * runs the downloads, checks the progress, the file size and the notification, and then taps again
 * to open it through ViewerActivityPrepare into ViewerActivity. The others cover a broken file,
 * hiding and restoring, a hidden list set on the server, an expired session, stray and
 * half-written files, and a download that resumes.
 */
package com.norvelix.wayangforce;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.norvelix.wayangforce.business.remote.HttpUtils;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.view.WFProgressBar;
import com.norvelix.wayangforce.view.adapter.CoverImageAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.ebookdroid.ui.viewer.ViewerActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookshelf, and reading a downloaded book. */
public class ShelfTest extends AppTest {
	/**
	 * FREE_NOVEL is bought with no top-up.
	 */
	static final long BUSINESS = PreviewTest.BUSINESS, BUSINESS_PRICE = PreviewTest.BUSINESS_PRICE, FREE_NOVEL = 1005;

	/** A user who bought two books (the free novel through the server's purchase call). */
	private User owner() throws Exception {
		User user = register(start(MainActivity.class));
		for (long bid : new long[] { BUSINESS, FREE_NOVEL }) {
			// Only BUSINESS gets a top-up, equal to its price, so after both purchases the balance
			// is back at zero.
			if (bid == BUSINESS) topUp(user, BUSINESS_PRICE);
			Map<String, Object> form = new HashMap<String, Object>();
			form.put("unm", user.getUname());
			form.put("uky", user.getReqkey());
			form.put("bid", bid);
			// The server's answer is not checked here; the shelf tests check the result through
			// the shelf.
			HttpUtils.postForm(STORE + "android_purchase.php", null, form);
		}
		return user;
	}

	/** The size of the book's file, as the server's shelf gives it. */
	private static long bookSize(User user, long bid) throws Exception {
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("unm", user.getUname());
		org.json.JSONArray shelf = new org.json.JSONArray(HttpUtils.postForm(STORE + "android_get_bookshelf.php", null, form));
		for (int i = 0; i < shelf.length(); i++)
			if (shelf.getJSONObject(i).getString("book_id").equals("" + bid)) return shelf.getJSONObject(i).getLong("book_size");
		return -1;
	}

	private static List<Integer> books(MyBookShelfActivity_newrack shelf) {
		ListAdapter adapter = ((GridView) shelf.findViewById(R.id.gridview_shelf)).getAdapter();
		List<Integer> ids = new ArrayList<Integer>();
		// Items below zero are left out, so only book ids count. A grid with no adapter yet gives
		// an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) if ((Integer) adapter.getItem(i) >= 0) ids.add((Integer) adapter.getItem(i));
		return ids;
	}

	private MyBookShelfActivity_newrack shelf(final int expected) throws Exception {
		final MyBookShelfActivity_newrack shelf = start(MyBookShelfActivity_newrack.class);
		waitFor(expected + " books on the shelf", new Callable<Boolean>() {
			public Boolean call() {
				return books(shelf).size() == expected;
			}
		});
		return shelf;
	}

	private static void tap(MyBookShelfActivity_newrack shelf, long bid) {
		GridView grid = (GridView) shelf.findViewById(R.id.gridview_shelf);
		// The index in books() is used as the grid position, which matches only while no negative
		// item comes before the book; an absent book gives -1.
		int position = books(shelf).indexOf((int) bid);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void boughtBooksAreOnTheShelfAndOneIsDownloadedWithItsProgressThenRead() throws Exception {
		final User user = owner();
		final MyBookShelfActivity_newrack shelf = shelf(2);
		assertEquals(BUSINESS, books(shelf).get(0).longValue());

		// On a book that is not yet downloaded, the first tap queues its download.
		tap(shelf, BUSINESS);
		assertTrue(app().inDownloadList(BUSINESS));
		runDownloads();
		final List<Integer> progress = new ArrayList<Integer>();
		waitFor("the download", new Callable<Boolean>() {
			public Boolean call() {
				WFProgressBar bar = shelf.getDownloadBar();
				// The bar is sampled on every poll while it is visible, so the samples record the
				// progress the user would see.
				if (bar != null && bar.getVisibility() == View.VISIBLE) progress.add(bar.getProgress());
				return wf(user, BUSINESS).exists() && !app().inDownloadList(BUSINESS);
			}
		});
		assertTrue(progress.size() > 0 && progress.get(progress.size() - 1) > 0);
		waitFor("the shelf to know it", new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter adapter = ((GridView) shelf.findViewById(R.id.gridview_shelf)).getAdapter();
				return ((CoverImageAdapter) adapter).isDownloaded((int) BUSINESS);
			}
		});
		// The stored file is 100 bytes longer than the server's book size, while the PDF handed to
		// the viewer below is exactly that size.
		assertEquals(bookSize(user, BUSINESS) + 100, wf(user, BUSINESS).length());
		Notification done = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification("The First Business", (int) BUSINESS);
		assertEquals("Download Complete", shadowOf(done).getContentText().toString());

		// The second tap, on a downloaded book, starts ViewerActivityPrepare with the id as a
		// string under the package name plus "id".
		tap(shelf, BUSINESS);
		Intent prepare = nextStarted(shelf);
		assertEquals(ViewerActivityPrepare.class.getName(), prepare.getComponent().getClassName());
		assertEquals("" + BUSINESS, prepare.getStringExtra(app().getPackageName() + "id"));
		final ViewerActivityPrepare opening = Robolectric.buildActivity(ViewerActivityPrepare.class, prepare).setup().get();
		waitFor("the viewer", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(opening).peekNextStartedActivity() != null;
			}
		});
		Intent view = nextStarted(opening);
		assertEquals(ViewerActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(0, view.getIntExtra("thumbnail_start_index", -1));
		byte[] head = new byte[5];
		FileInputStream pdf = new FileInputStream(view.getData().getPath());
		pdf.read(head);
		pdf.close();
		// The opened file must begin with the five ASCII bytes "%PDF-".
		assertEquals("%PDF-", new String(head, "US-ASCII"));
		assertEquals(bookSize(user, BUSINESS), new File(view.getData().getPath()).length());
		ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, view).setup().get();
		// The viewer's first text ends with "PDF document".
		assertTrue(texts(viewer).get(0).endsWith("PDF document"));
	}

	@Test
	public void aBrokenOrForeignBookFileIsNotOpened() throws Exception {
		User user = owner();
		File wf = wf(user, FREE_NOVEL);
		wf.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(wf);
		// 80000 zero bytes stand for a book file that cannot be opened.
		out.write(new byte[80000]);
		out.close();
		Intent prepare = new Intent(app(), ViewerActivityPrepare.class).putExtra(app().getPackageName() + "id", "" + FREE_NOVEL);
		final ViewerActivityPrepare opening = Robolectric.buildActivity(ViewerActivityPrepare.class, prepare).setup().get();
		waitFor("the refusal", new Callable<Boolean>() {
			public Boolean call() {
				return opening.isFinishing();
			}
		});
		// the message shows on the screen that the user is back on
		assertTrue(texts(app().activeActivity).contains("Cannot Open\nPlease Redownload the item."));
		assertEquals(null, nextStarted(opening));
	}

	@Test
	public void hidingABookTakesItOffAndRestoringBringsItBack() throws Exception {
		owner();
		final MyBookShelfActivity_newrack shelf = shelf(2);
		GridView grid = (GridView) shelf.findViewById(R.id.gridview_shelf);
		// The long click is on position 1, the second book, FREE_NOVEL, and HIDE in the dialog
		// that follows hides it.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		HomeTest.clickText(latestDialog().getWindow().getDecorView(), "HIDE");
		waitFor("the hidden book gone", new Callable<Boolean>() {
			public Boolean call() {
				return books(shelf).size() == 1;
			}
		});
		// The hidden list stores the id between semicolons, ending ";1005;".
		assertTrue(app().dataHelper.getHiddenBook().endsWith(";" + FREE_NOVEL + ";"));

		// The restore menu item brings both books back.
		shelf.onOptionsItemSelected(new RoboMenuItem(R.id.library_restore));
		waitFor("the restored book", new Callable<Boolean>() {
			public Boolean call() {
				return books(shelf).size() == 2;
			}
		});
	}

	@Test
	public void theHiddenListFollowsTheServerOnResumeAndRefresh() throws Exception {
		User user = owner();
		org.robolectric.android.controller.ActivityController<MyBookShelfActivity_newrack> controller = Robolectric
				.buildActivity(MyBookShelfActivity_newrack.class).setup();
		final MyBookShelfActivity_newrack shelf = controller.get();
		waitFor("the shelf", new Callable<Boolean>() {
			public Boolean call() {
				return books(shelf).size() == 2;
			}
		});
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("username", user.getUname());
		// The server's hidden list is set to "1004;" for this user.
		form.put("rmdata", BUSINESS + ";");
		form.put("gtdata", "set");
		HttpUtils.postForm(STORE + "android_removed_book.php", null, form);
		// Pausing and resuming the shelf makes it read the list from the server, and the local
		// copy must then equal it exactly.
		controller.pause().resume();
		waitFor("the hidden list", new Callable<Boolean>() {
			public Boolean call() {
				return app().dataHelper.getHiddenBook().equals(BUSINESS + ";");
			}
		});
		// The refresh menu item reloads the grid with the hidden book left out.
		shelf.onOptionsItemSelected(new RoboMenuItem(R.id.library_refresh));
		waitFor("the shelf without it", new Callable<Boolean>() {
			public Boolean call() {
				return books(shelf).size() == 1;
			}
		});
	}

	@Test
	public void anExpiredSessionSignsTheUserOut() throws Exception {
		User user = owner();
		// The stored session is marked expired, so the shelf's next call to the server finds it no
		// longer valid.
		app().dataHelper.update(user, "expired", ".");
		final MyBookShelfActivity_newrack shelf = start(MyBookShelfActivity_newrack.class);
		waitFor("the sign-out", new Callable<Boolean>() {
			public Boolean call() {
				return shelf.isFinishing();
			}
		});
		// Signing out both finishes the shelf and clears the active user.
		assertEquals(null, app().dataHelper.getActiveUser());
		settle(1000);
	}

	@Test
	public void bookFilesThatAreNotOnTheShelfOrHalfWrittenAreDeletedAndTheBookDownloadsAgain() throws Exception {
		final User user = owner();
		// Book 1001 was never bought, so its empty file counts as stray.
		final File stray = wf(user, 1001);
		stray.getParentFile().mkdirs();
		assertTrue(stray.createNewFile());
		final File half = wf(user, FREE_NOVEL);
		FileOutputStream out = new FileOutputStream(half);
		// 100 bytes stand for a download that stopped part way.
		out.write(new byte[100]);
		out.close();
		MyBookShelfActivity_newrack shelf = shelf(2);
		waitFor("the stray book file deleted", new Callable<Boolean>() {
			public Boolean call() {
				return !stray.exists();
			}
		});
		// The half-written file is deleted too, and the grid no longer marks the book as
		// downloaded.
		assertFalse(half.exists());
		assertFalse(((CoverImageAdapter) ((GridView) shelf.findViewById(R.id.gridview_shelf)).getAdapter()).isDownloaded((int) FREE_NOVEL));
		tap(shelf, FREE_NOVEL);
		assertTrue(app().inDownloadList(FREE_NOVEL));

		// a download that stopped within the book's first bytes goes on where its file ends
		URL download = new URL("https://www.bookstore.example/json/android_download_book.php?unm=" + user.getUname() + "&uky="
				+ user.getReqkey() + "&bid=" + FREE_NOVEL);
		// The whole book is fetched straight from the server's download address with the user's
		// name and key.
		byte[] book = download.openStream().readAllBytes();
		// Its first 1000 bytes are left in the id-incomplete file for the download to continue
		// from.
		out = new FileOutputStream(new File(half.getParentFile(), FREE_NOVEL + "-incomplete"));
		out.write(book, 0, 1000);
		out.close();
		runDownloads();
		waitFor("the download", new Callable<Boolean>() {
			public Boolean call() {
				return half.exists() && !app().inDownloadList(FREE_NOVEL);
			}
		});
		// the file is the book with the user's 50 bytes after its first 70190 and 50 more at its end
		byte[] file = Files.readAllBytes(half.toPath());
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		read.write(file, 0, 70190);
		// Dropping bytes 70190 to 70239 and the last 50 rebuilds the book. For a file of L bytes
		// this keeps 70190 + (L - 70240 - 50) = L - 100 bytes, the book's length.
		read.write(file, 70240, file.length - 70240 - 50);
		assertArrayEquals(book, read.toByteArray());
	}
}
