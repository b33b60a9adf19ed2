/*
 * A single callback that hands a finished task's Book to its listener.
 */
package com.norvelix.wayangforce.listener;

import com.norvelix.wayangforce.data.model.Book;

public interface IBookDetailTask {
	void onPostExecute(Book book);
}
