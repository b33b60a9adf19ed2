/*
 * Loads one book's details from the remote service off the UI thread and hands the Book to the
 * IBookDetailTask listener in onPostExecute.
 */
package com.norvelix.wayangforce.task;

import android.os.AsyncTask;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.business.remote.RemoteBusiness;
import com.norvelix.wayangforce.data.model.Book;
import com.norvelix.wayangforce.listener.IBookDetailTask;

public class BookDetailTask extends AsyncTask<Void, Void, Book> {

	private MainApplication theApp = null;
	private String userName;
	private long bookId;
	private int storeId;

	private IBookDetailTask iBookDetailTask = null;

	public BookDetailTask(MainApplication theApp, String userName, long bookId, IBookDetailTask iBookDetailTask) {
		this.theApp = theApp;
		this.userName = userName;
		this.bookId = bookId;
		this.iBookDetailTask = iBookDetailTask;

	}

	@Override
	protected Book doInBackground(Void... params) {
		// Starts as an empty Book, so a remote call that throws still delivers this non-null
		// object; the exception is only printed.
		Book book = new Book();

		RemoteBusiness remoteBusiness = theApp.remoteBusiness;
		try {
			book = remoteBusiness.getBookDetail(userName, bookId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return book;
	}

	@Override
	protected void onPostExecute(Book result) {
		iBookDetailTask.onPostExecute(result);
	}

}
