/*
 * Feeds an endlessly growing store grid: the wrapped CoverAdapter holds the books shown, and the
 * EndlessAdapter base asks for more when the end is reached. While a page loads, getPendingView
 * shows a spinning placeholder; cacheInBackground then fetches the next 10 items as a JSON array
 * over HTTP, and appendCachedData turns them into books, appends them and notifies the
 * IRefreshCategory callback. jsonArray and error carry results from the background step to the UI
 * step, and counter counts fetched pages until setUrlParams resets it.
 */
package com.norvelix.wayangforce.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.factory.JsonFactory;
import com.norvelix.wayangforce.library.IRefreshCategory;
import com.norvelix.wayangforce.orm.Book;
import com.norvelix.wayangforce.util.Param;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class StoreCoverAdapter extends EndlessAdapter {
	private IRefreshCategory iRefreshCategory = null;
	private RotateAnimation rotate = null;
	private JSONArray jsonArray = null;
	
	private Map<String,Object> urlParams=null;
	private String page = "";
	
	private CoverAdapter ca=null;
	
	Exception error = null;
	private Context context;
	private int counter;

	public StoreCoverAdapter(IRefreshCategory iRefreshCategory,Context context, ArrayList<Book> list, String page,Map<String,Object> urlParams, int item_width) {
		super(new CoverAdapter(context, list,item_width));
		this.iRefreshCategory = iRefreshCategory;
		this.context = context;
		this.urlParams = urlParams;

		this.page = page;

		// One full turn about the view's centre every 600 ms, restarting forever, for the
		// throbber.
		rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(600);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setRepeatCount(Animation.INFINITE);
		
		counter = 0;
	}

	/**
	 * Swaps the wrapped list's contents in place along with the request settings; the page counter
	 * is left as it is.
	 */
	public void set(ArrayList<Book> books,String page,Map<String,Object> urlParams, int item_width){
		this.urlParams = urlParams;
		this.page = page;

		ca = ((CoverAdapter) getWrappedAdapter());
		ca.list.clear();
		ca.list.addAll(books);
	}
	
	/**
	 * Starts a fresh listing: clearing the books and zeroing counter makes the next fetch request
	 * offset 0.
	 */
	public void setUrlParams(Map<String,Object> urlParams){
		this.urlParams = urlParams;
		((CoverAdapter) getWrappedAdapter()).list.clear();
    	notifyDataSetChanged();
    	counter = 0;
	}

	@Override
	protected View getPendingView(ViewGroup parent) {
		return (getRow(parent));
	}

	private View getRow(ViewGroup parent) {
		// placeholder row showing a spinning throbber while the next page loads
		View row = LayoutInflater.from(context).inflate(R.layout.cover_store,
				null);

		View child = row.findViewById(R.id.tv_storecover_price);
		child.setVisibility(View.INVISIBLE);
		 child = row.findViewById(R.id.iv_storecover_cover);
		child.setVisibility(View.INVISIBLE);
		 child = row.findViewById(R.id.tv_storecover_edition);
		child.setVisibility(View.INVISIBLE);

		child = row.findViewById(R.id.iv_storecover_throbber);
		child.setVisibility(View.VISIBLE);
		child.startAnimation(rotate);

		return (row);
	}

	@Override
	protected boolean cacheInBackground() throws Exception {
		try {
			// Cleared first so a failed fetch leaves null and the method reports no more data.
			jsonArray = null;

			StringBuilder json = new StringBuilder();
			// fetch the next page of 10 items
			urlParams.put("idx",counter*10);
			urlParams.put("jdx",10);

			String url = Param
					.arrangeUrl("http://bookstore.example/json/"+page, urlParams);
			BufferedReader bin = new BufferedReader(new InputStreamReader(getData(url)));
			// Counted only once a stream was obtained, so a connection error repeats the same page
			// next time.
			counter++;
			
			for (String line = bin.readLine(); line != null; line = bin
					.readLine())
				json.append(line);

			jsonArray = new JSONArray(json.toString());
		} catch (IOException ioe) {
			error = ioe;
			ioe.printStackTrace();
		}

		// Returning false, after an error or on an empty page, tells the base adapter to stop
		// loading.
		return (jsonArray != null && jsonArray.length() > 0);
	}
	
	protected InputStream getData(String url) throws IOException,
			URISyntaxException {
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(new URI(url));
		// Gzip is requested, but the stream is unwrapped only when the response says it used gzip.
		request.addHeader("Accept-Encoding", "gzip");

		HttpResponse response = client.execute(request);

		InputStream inputStream = response.getEntity().getContent();
		Header contentEncoding = response.getFirstHeader("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
			inputStream = new GZIPInputStream(inputStream);
		}

		return inputStream;
	}

	/**
	 * Run on UI thread...we just need to bind it to the list
	 */
	@Override
	protected void appendCachedData() {
		// noInternet fires before the refresh, and error is cleared after both, so each failure is
		// reported once.
		if(null!=error){
        	iRefreshCategory.noInternet();
        }
        iRefreshCategory.refreshCategory();
        error = null;
        try {
            CoverAdapter coverAdapter = ((CoverAdapter) getWrappedAdapter());
            JSONObject jsonObject;
            if(null!=jsonArray)
	            for (int i = 0; i < jsonArray.length(); i++) {
	                    // A non-object element throws; the outer catch keeps the books already
	                    // added from this page and drops the rest.
	                    jsonObject = (JSONObject) jsonArray.get(i);
	                    coverAdapter.list.add(JsonFactory.createBook(jsonObject));
	            }
            
            // Only a successful but empty page reports onEmpty; a null array after an IO error
            // does not.
            if(null!=jsonArray && jsonArray.length()<1){
            	iRefreshCategory.onEmpty();
            }

		} catch (Exception e) {
				e.printStackTrace();
		}
	}
	
}
