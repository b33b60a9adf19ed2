/*
 * Shows the active user's library as a grid of covers; a tap reads or downloads a book and a long
 * press hides it. LibraryTask reports to onPostExecute(Vector), which stores the shelf on the app,
 * checks the .wf files through ValidateWFFileTask and only then builds the grid in showShelf.
 * showShelf rebuilds bookIds and notYetDownloaded, which the click listeners and openBook read. A
 * hide, a successful restore and a finished download each end by running LibraryTask again, so
 * shelf changes appear after a fresh reload.
 */
package com.norvelix.wayangforce;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norvelix.wayangforce.data.model.BookShelf;
import com.norvelix.wayangforce.data.model.BookTable;
import com.norvelix.wayangforce.exception.DefaultException;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.listener.IDownloadProgress;
import com.norvelix.wayangforce.listener.ILibraryTask;
import com.norvelix.wayangforce.model.DefaultResult;
import com.norvelix.wayangforce.task.CheckSessionTask;
import com.norvelix.wayangforce.task.HidingBookTask;
import com.norvelix.wayangforce.task.LibraryTask;
import com.norvelix.wayangforce.task.RefreshLibraryTask;
import com.norvelix.wayangforce.task.RestoreLibraryTask;
import com.norvelix.wayangforce.view.WFProgressBar;
import com.norvelix.wayangforce.view.adapter.CoverImageAdapter;

import de.neofonie.mobile.app.android.widget.crouton.Style;

import greendroid.app.GDActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * The bookshelf: the active user's books on a rack, a tap reads a book (or downloads it first), a
 * long press hides it; the menu reloads the shelf or restores the hidden books.
 */
public class MyBookShelfActivity_newrack extends GDActivity implements ILibraryTask, IDefaultTask<ETask, DefaultResult>,
		IDownloadProgress {

	private GridView gridView;
	private CoverImageAdapter coverImageAdapter;
	/**
	 * One entry per grid cell in grid order: a book id, or -1 for a padding slot. The click
	 * listeners index it by position, so it must match the adapter's cells.
	 */
	private ArrayList<Integer> bookIds = new ArrayList<Integer>();
	/**
	 * Shelf books whose .wf file was missing when showShelf ran; openBook downloads these instead
	 * of opening the reader.
	 */
	private ArrayList<BookShelf> notYetDownloaded = new ArrayList<BookShelf>();
	/**
	 * Book to open once the shelf is built; showShelf clears it after one attempt.
	 */
	private String openBookId;
	/**
	 * Id of the book whose progress the adapter shows; getDownloadBar finds that bar by this text
	 * in the content descriptions.
	 */
	private String activeDownloadId = "";
	/**
	 * The grid's column count and each column's width in pixels, both set by sizing().
	 */
	private int numColumns;
	private float item_width;

	private String screenName = MyBookShelfActivity_newrack.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.grid_shelf);
		getActionBargd().setBackgroundResource(R.color.colorPrimary);
		setTitle("My Bookshelf");
		theApp.activeActivity = this;
		MainApplication.getInstance().trackScreenView(screenName);

		// sizing must run before setNumColumns and before showShelf, which pads the rows by
		// numColumns.
		sizing();
		gridView = (GridView) findViewById(R.id.gridview_shelf);
		gridView.setNumColumns(numColumns);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Negative ids are padding slots, and tapping them does nothing.
				if (bookIds.get(position) >= 0) openBook(bookIds.get(position) + "");
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false on a padding slot leaves the long press unconsumed.
				if (bookIds.get(position) < 0) return false;
				hideBook(bookIds.get(position).longValue());
				return true;
			}
		});

		// Read under the key package name + "id", the same key openBook puts on the reader's
		// intent.
		openBookId = getIntent().getStringExtra(getPackageName() + "id");
		new CheckSessionTask(theApp, this).execute();
		new LibraryTask(theApp, this).execute();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent may name another book, so the library is reloaded and showShelf can open
		// it.
		openBookId = intent.getStringExtra(getPackageName() + "id");
		new LibraryTask(theApp, this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate.
		new RefreshLibraryTask(theApp, this).execute();
	}

	private void sizing() {
		float display_width = getWindowManager().getDefaultDisplay().getWidth();
		item_width = 160f * MainApplication.density;
		// Targets covers 160 dp wide. With density 2 on a 1080 px screen, 1080 / 320 = 3.375, plus
		// 0.4 rounds to 4 columns, and each column becomes 1080 / 4 = 270 px, so the columns fill
		// the width exactly.
		numColumns = Math.round(display_width / item_width + 0.4f);
		item_width = display_width / numColumns;
	}

	/**
	 * showShelf counts a book as downloaded only when this file exists under the active user's
	 * directory.
	 */
	private File wfFile(Long bookId) {
		return new File(Environment.getExternalStorageDirectory() + "/.wayangforce/.document/" + theApp.getuserdir() + bookId + ".wf");
	}

	/**
	 * A downloaded book opens in the reader; any other starts downloading, its progress on its cover.
	 */
	private void openBook(String bookId) {
		// Matches by the id's string form, because the grid passes int ids converted to strings.
		for (BookShelf bookShelf : notYetDownloaded) {
			if (bookShelf.getBookid().toString().equals(bookId)) {
				// A book already in the app's download list only gets a notice, so a second tap
				// does not start a second download.
				if (theApp.inDownloadList(bookShelf.getBookid())) {
					theApp.crouton("Download in progress", Style.INFO);
				} else if (theApp.download(this, bookShelf.getBookid(), "<br>" + title(bookShelf.getBookid()))) {
					// The download is recorded, and its cover becomes the active progress bar,
					// only when theApp.download returns true.
					theApp.downloadList.put(bookShelf.getBookid(), new DefaultResult(0, bookId));
					coverImageAdapter.setActiveWFP(activeDownloadId = bookId);
					coverImageAdapter.notifyDataSetChanged();
				}
				// Returning here keeps a book that is not yet downloaded away from the reader.
				return;
			}
		}
		// Any other id, including one not on the shelf, opens the reader with the id under the
		// same extra key.
		Intent intent = new Intent(this, ViewerActivityPrepare.class);
		intent.putExtra(getPackageName() + "id", bookId);
		startActivity(intent);
	}

	/**
	 * The book's title. Its download is given "<br>" + title, the form PreviewActivity gives: the
	 * receiver shows what follows the last "<br>".
	 */
	private String title(Long bookId) {
		for (BookTable book : theApp.dataHelper.listAllBook()) {
			// Rows without a title are skipped. When no row matches, book 42 is named "Book 42".
			if (bookId.equals(book.getBookId()) && book.getTitle() != null) return book.getTitle();
		}
		return "Book " + bookId;
	}

	private void hideBook(final long bookId) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this, "Hide this book?", "HIDE");
		builder.content("It leaves your bookshelf until you restore your library.").negativeText("CANCEL")
				.positiveColor("#26A69A").negativeColor("#FF343434").titleColor("#FF1A1A1A")
				.titleTextSize(20).contentTextSize(16);
		CustomDialog dialog = builder.build();
		dialog.show();
		dialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
				// Hiding runs only on confirm. Its result arrives in onPostExecute(ETask,
				// DefaultResult) as ETask.HidingBook, which reloads the library.
				new HidingBookTask(theApp, MyBookShelfActivity_newrack.this).execute(bookId);
			}

			@Override
			public void onCancelClick() {
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.library_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.library_refresh:
			new LibraryTask(theApp, this).execute();
			return true;
		case R.id.library_restore:
			new RestoreLibraryTask(theApp, this).execute();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// ============================================================
	// ILibraryTask
	// ============================================================
	@Override
	public void onPreExecute(ETask task) {
		// Only the Library and RestoreLibrary task types show the loading dialog; other types pass
		// silently.
		if (task == ETask.Library || task == ETask.RestoreLibrary) progressDialogShowing("Loading...");
	}

	@Override
	public void onPostExecute(Vector<BookShelf> result) {
		progressDialogDismiss();
		// A null result is stored as an empty shelf, so showShelf still builds one row of empty
		// slots.
		theApp.setLibary(result == null ? new Vector<BookShelf>() : result);
		// the .wf files on the device are checked against the shelf first: what the check deletes is not downloaded
		theApp.new ValidateWFFileTask(new IDefaultTask<ETask, Void>() {
			public void onPreExecute(ETask type) {
			}

			public void onPreExecute(String reference) {
			}

			public void onPreExecute(ETask type, String reference) {
			}

			public void onPostExecute(ETask type, Void result) {
				showShelf();
			}

			// When the file check is cancelled, the grid is not rebuilt.
			public void onCancel(ETask type, Void result) {
			}

			public void onCancel(ETask type, String reference) {
			}
		}).execute();
	}

	private void showShelf() {
		// The hidden list is one string of ids joined by ';', and each book's id is compared
		// against it as a string.
		List<String> hidden = Arrays.asList(theApp.dataHelper.getHiddenBook().split(";"));
		bookIds = new ArrayList<Integer>();
		notYetDownloaded = new ArrayList<BookShelf>();
		for (BookShelf bookShelf : theApp.getLibrary()) {
			if (hidden.contains(bookShelf.getBookid().toString())) continue;
			// intValue narrows the Long id, and the click handlers pass this int on as the book
			// id.
			bookIds.add(bookShelf.getBookid().intValue());
			if (!wfFile(bookShelf.getBookid()).exists()) notYetDownloaded.add(bookShelf);
		}
		// empty slots fill the last row of the rack
		while (bookIds.size() == 0 || bookIds.size() % numColumns != 0) bookIds.add(-1);
		// After the padding loop, an empty shelf still has one full row of -1 slots, and 7 books
		// on 3 columns become 9 cells. The adapter gets the width from sizing, rounded to whole
		// pixels.
		coverImageAdapter = new CoverImageAdapter(this, bookIds, notYetDownloaded, Math.round(item_width));
		gridView.setAdapter(coverImageAdapter);

		if (openBookId != null) {
			String bookId = openBookId;
			// Cleared before the attempt, so later rebuilds, such as after a download, do not
			// reopen it. A hidden book, or one missing from the shelf, is not opened.
			openBookId = null;
			if (bookIds.contains(Integer.valueOf(bookId))) openBook(bookId);
		}
	}

	@Override
	public void onCancelLibraryTask(String reason) {
		progressDialogDismiss();
		// The task's reason is shown as an alert once the dialog has closed.
		theApp.crouton(reason, Style.ALERT);
	}

	// ============================================================
	// IDefaultTask<ETask, DefaultResult>
	// ============================================================
	@Override
	public void onPreExecute(String reference) {
		progressDialogShowing(reference);
	}

	@Override
	public void onPreExecute(ETask type, String reference) {
		progressDialogShowing(reference);
	}

	@Override
	public void onPostExecute(ETask t, DefaultResult result) {
		progressDialogDismiss();
		// Every finished hide reloads the shelf, whatever its result.
		if (t == ETask.HidingBook) {
			new LibraryTask(theApp, this).execute();
		} else if (result != null && result.getErrorType() == DefaultException.ERR_SESSION) {
			// A session error signs the user out, shows the server's message and closes the shelf.
			signout();
			theApp.crouton(result.getErrorStatement(), Style.ALERT);
			finish();
		} else if (t == ETask.RestoreLibrary && result != null) {
			// A restore reloads the shelf only on error type 0; any other type shows the error
			// text instead.
			if (result.getErrorType() == 0) new LibraryTask(theApp, this).execute();
			else theApp.crouton(result.getErrorStatement(), Style.ALERT);
		}
	}

	@Override
	public void onCancel(ETask t, DefaultResult result) {
		// A cancel that carries a result only closes the dialog.
		progressDialogDismiss();
	}

	@Override
	public void onCancel(ETask t, String message) {
		progressDialogDismiss();
		// An empty message closes the dialog without showing a notice.
		if (message.length() > 0) theApp.crouton(message, Style.ALERT);
	}

	// ============================================================
	// IDownloadProgress
	// ============================================================
	@Override
	public void setProgress(int progress, String downloadId) {
		// Progress can arrive before showShelf has created the adapter, and it is dropped then.
		if (coverImageAdapter == null) return;
		// Each report makes the reporting download the active one, so both the adapter and
		// getDownloadBar follow the latest download id.
		coverImageAdapter.setActiveWFP(activeDownloadId = downloadId);
		// The bar gets the number and its text, e.g. 45 and "45%".
		coverImageAdapter.setProgress(progress, progress + "%");
	}

	@Override
	public WFProgressBar getDownloadBar() {
		ArrayList<View> bars = new ArrayList<View>();
		// Looks for a view whose content description contains activeDownloadId. When none is on
		// screen, null is returned.
		gridView.findViewsWithText(bars, activeDownloadId, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return bars.isEmpty() ? null : (WFProgressBar) bars.get(0);
	}

	@Override
	public void update(String message) {
		super.update(message);
		// A finished download marks the adapter complete and reloads the library, so the next
		// showShelf sees the book's .wf file.
		if (coverImageAdapter != null) coverImageAdapter.setComplete();
		new LibraryTask(theApp, this).execute();
	}
}
