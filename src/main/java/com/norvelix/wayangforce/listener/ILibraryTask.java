/*
 * Library task listener that is told which ETask started, then given the BookShelf vector or a
 * cancel reason.
 */
package com.norvelix.wayangforce.listener;

import com.norvelix.wayangforce.data.model.BookShelf;

import java.util.Vector;

public interface ILibraryTask {

	public abstract void onPostExecute(Vector<BookShelf> result);

	public abstract void onPreExecute(ETask task);

	public abstract void onCancelLibraryTask(String reason);

}
