/*
 * Binds news items to home-screen rows, each with a title, a "poster / date" line and a thumbnail
 * image. Rows come from home_news_row. They are reused when the list recycles them and inflated
 * otherwise. Items are read by position from the caller's list, which is held by reference.
 */
package com.norvelix.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvelix.wayangforce.R;

import greendroid.widget.AsyncImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * News adapter
 * 
 */

public class HomeNewsAdapter extends BaseAdapter {

	private Activity activity;
	List<News> newsList = new ArrayList<News>();
	private LayoutInflater inflater;

	public HomeNewsAdapter(Activity activity, List<News> items) {
		this.activity = activity;
		this.newsList = items;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public News getItem(int location) {
		return newsList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is obtained lazily on the first bind and kept for every later row.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// With a null root, the row's own layout_ attributes get no parent params to resolve
		// against.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.home_news_row, null);

		ViewHolder holder = new ViewHolder();

		holder.serial = (AsyncImageView) convertView
				.findViewById(R.id.home_news_thumbnail);

		holder.title = (TextView) convertView.findViewById(R.id.home_news_title);

		holder.posted_by = (TextView) convertView
				.findViewById(R.id.home_news_posted);

		News news = getItem(position);
		// A null item leaves the recycled row's previous text and image in place.
		if (news != null) {

			holder.title.setText(newsList.get(position).title);
			// The second line joins the poster name and the posted date with " / ". The date uses
			// "dd MMMM yyyy": a two-digit day, the full month name in the default locale, and a
			// four-digit year.
			holder.posted_by.setText(newsList.get(position).posted_by
					+ " / "
					+ new SimpleDateFormat("dd MMMM yyyy").format(news
							.getPosted_date()));

			// The thumbnail field supplies the base of the image address, with a "_detail.jpg"
			// suffix.
			holder.serial.setUrl("http://www.bookstore.example/img_news/"
					+ getItem(position).getThumbnail() + "_detail.jpg");

			holder.serial.setDefaultImageResource(R.drawable.blank);
		}

		return convertView;
	}

	static class ViewHolder {
		public AsyncImageView serial;
		public TextView title, desc, posted_by;
	}

}
