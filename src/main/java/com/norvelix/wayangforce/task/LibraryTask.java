/*
 * Builds the active user's bookshelf list for an ILibraryTask listener. It first refreshes and
 * stores the hidden-book text from the server, then requests the bookshelf over HTTP. If either
 * step throws or the result is null, it rebuilds the list from the bookshelf string kept offline.
 * Without an active user, the listener's onCancelLibraryTask gets "Please Login again".
 */
package com.norvelix.wayangforce.task;

import android.os.AsyncTask;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.data.model.BookShelf;
import com.norvelix.wayangforce.data.model.DataText;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.ILibraryTask;

import java.util.Vector;
import java.util.regex.Pattern;

public class LibraryTask extends AsyncTask<Void, Void, Vector<BookShelf>>{
	private final ETask eTask = ETask.Library;
	private ILibraryTask iTask = null;
	User user = null;
	private MainApplication theApp;
	
	/**
	 * Splits one offline entry into a book ID and a second number; the entries themselves are
	 * separated by ";".
	 */
	public static final String BOOKSHELF_DATA_SEPARATOR = "@";
	/**
	 * Matches digits only, with no sign: "12" matches, but "-1" and "" do not.
	 */
	public static final String PATTERN_DECIMAL = "^[0-9]+$";
	
	public LibraryTask(MainApplication theApp, ILibraryTask iTask) {
		this.theApp = theApp;
		this.iTask = iTask;
	}
	
	@Override
	protected void onPreExecute(){
		iTask.onPreExecute(eTask);
		user = theApp.dataHelper.getActiveUser();
		if (user == null) {
			cancel(true);
		}
	}
	
	@Override
	protected void onCancelled() {
		iTask.onCancelLibraryTask("Please Login again");
		super.onCancelled();
	}
	
	@Override
	protected Vector<BookShelf> doInBackground(Void... params) {
		Vector<BookShelf> ret = null;
		String username = user.getUname();
        String userid = user.getId();
        try {
        	// FIRST: Get hidden book first before get all
            String dismiss = theApp.remoteBusiness.saveRemoved(theApp, user.getUname(), "", true);
            
            DataText d = new DataText();
            d.setDataType("hiddenbook");
            d.setDataText(theApp.compactRemovedData(dismiss));
            theApp.dataHelper.update(d);
                        		
            // SECOND: Populate all book
            ret = theApp.remoteBusiness.getBookshelfIDSHttp(theApp, username);
        }catch (Exception e) {
        	ret = null;
        	e.printStackTrace();
        }        
                
		// Load offline library (bookshelf)
		if (ret == null) {
			String offlineBookshelf = theApp.dataHelper.getBookshelfId();
			
			String[] allBook = offlineBookshelf.split(";");
			
			for (String oneBook : allBook) {
				String[] isEmptyString = oneBook.split(BOOKSHELF_DATA_SEPARATOR);
				if (isEmptyString.length < 2) {
					// An entry without "@" ends the whole method with null. This includes an empty
					// stored string, since "".split(";") yields one empty entry.
					return null;
				}
				String bookId = oneBook.split(BOOKSHELF_DATA_SEPARATOR)[0];
				String pId = oneBook.split(BOOKSHELF_DATA_SEPARATOR)[1];
				if (Pattern.matches(PATTERN_DECIMAL, bookId) && Pattern.matches(PATTERN_DECIMAL, pId)) {
					
					if (ret == null) {
						ret = new Vector<BookShelf>();
					}
					
					BookShelf bookShelf = new BookShelf(Long.valueOf(userid), Long.valueOf(bookId), Long.valueOf(pId));
					ret.add(bookShelf);
				}else {
					// The first entry that is not two decimal numbers stops parsing but keeps the
					// earlier ones: "12@3;45@6" gives two shelves, while "12@3;x@6" gives one.
					break;
				}
			}
		}
                 
		return ret;
	}
	
	@Override
	protected void onPostExecute(Vector<BookShelf> result) {
		iTask.onPostExecute(result);
	}
}
