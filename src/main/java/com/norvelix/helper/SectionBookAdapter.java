/*
 * Binds store books to tiles showing a cover, a title, a price and an edition date. Prices above
 * zero are formatted with digit grouping after "Rp. ", and any other price shows "FREE" in green.
 * A newspaper shows a full day-month-year date. Other books show the month and a two-digit year.
 * getTimeAgo converts a timestamp into a coarse relative phrase, or "datetime" when the caller
 * should show a real date instead.
 */
package com.norvelix.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.orm.Book;

import greendroid.widget.AsyncImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Store book adapter
 * 
 */

public class SectionBookAdapter extends BaseAdapter {

	private Activity activity;
	List<Book> newsList = new ArrayList<Book>();
	private LayoutInflater inflater;

	private AbsListView.LayoutParams gv_lp;

	private android.widget.RelativeLayout.LayoutParams rllp_cover;
	private android.widget.RelativeLayout.LayoutParams rllp_title;
	private android.widget.RelativeLayout.LayoutParams rllp_edition;
	private android.widget.RelativeLayout.LayoutParams rllp_price;

	private int cover_width = 0;
	private int cover_height = 0;

	/**
	 * Millisecond units used by getTimeAgo's thresholds.
	 */
	private static final int SECOND_MILLIS = 1000;
	private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
	private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
	private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

	/**
	 * "#,##0" groups thousands and drops decimals. With default-locale symbols, 25000 formats as
	 * "25,000", giving "Rp. 25,000".
	 */
	DecimalFormat rupiah = new DecimalFormat("#,##0");

	/**
	 * The book list is kept by reference, so getCount and getItem always read its current
	 * contents.
	 */
	public SectionBookAdapter(Activity activity, List<Book> items, int hsub) {
		this.activity = activity;
		this.newsList = items;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Book getItem(int location) {
		return newsList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is created on the first bind and reused.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.news_list_item, null);

		ViewHolder holder = new ViewHolder();

		holder.cover = (AsyncImageView) convertView
				.findViewById(R.id.iv_storecover_section);

		holder.price = (TextView) convertView.findViewById(R.id.tv_price_store);

		holder.edition = (TextView) convertView
				.findViewById(R.id.tv_edition_store);

		holder.title = (TextView) convertView.findViewById(R.id.tv_title_store);

		// Both labels are reset to invisible on every bind, so a recycled tile does not keep an
		// earlier visibility.
		holder.label = (ImageView) convertView.findViewById(R.id.label);
		holder.label.setVisibility(View.INVISIBLE);

		holder.label_price = (ImageView) convertView
				.findViewById(R.id.label_Price);
		holder.label_price.setVisibility(View.INVISIBLE);

		Book book = getItem(position);
		if (book != null) {

			// A price of 0 or below counts as free. For example, 0 gives "FREE" and 15000 gives
			// "Rp. 15,000".
			holder.price.setText((book.getPrice() > 0 ? "Rp. "
					+ rupiah.format(book.getPrice()) : "FREE"));

			if (book.getPrice() > 0) {
				holder.price.setTextColor(Color.BLACK);
				holder.label_price.setVisibility(View.INVISIBLE);
			} else {
				holder.price.setTextColor(Color.GREEN);
			}

			// The publish date must be non-null, because getTime is called on it directly.
			Date sourceDate = book.getPublishDate();
			String timeAgo = getTimeAgo(sourceDate.getTime());

			if (timeAgo == "yesterday")
				holder.label.setVisibility(View.INVISIBLE);
			else if (timeAgo == "datetime")
				holder.label.setVisibility(View.INVISIBLE);

			// The book type must be non-null. Only "newspaper" (matched in any case) gets the
			// day-level "dd MMM yyyy" format.
			if (book.getBookType().equalsIgnoreCase("newspaper")) {
				holder.edition.setText(new SimpleDateFormat("dd MMM yyyy")
						.format(book.getPublishDate()));
			} else {
				// "MMMM ''yy" gives the full month name, then one literal apostrophe (the doubled
				// quote is SimpleDateFormat's escape), then the two-digit year.
				holder.edition.setText(new SimpleDateFormat("MMMM ''yy")
						.format(book.getPublishDate()));
			}

			holder.cover.setUrl("http://www.bookstore.example/covers/"
					+ getItem(position).getBookId() + "_big.jpg");

			holder.cover.setDefaultImageResource(R.drawable.blank);

			holder.title.setText(book.getTitle());
		}

		return convertView;
	}

	/**
	 * Returns null for a future or non-positive time. Otherwise it picks the first bucket whose
	 * bound the age falls under.
	 */
	public static String getTimeAgo(long time) {
		// Values below 10^12 are taken as seconds. For example, 1,500,000,000 becomes
		// 1,500,000,000,000 ms.
		if (time < 1000000000000L) {
			// if timestamp given in seconds, convert to millis
			time *= 1000;
		}

		long now = new Date().getTime();
		if (time > now || time <= 0) {
			return null;
		}

		// Counts use integer division. An age of 45 minutes gives "45 minutes ago", and an age of
		// 150 minutes falls in the hours bucket as 150/60, giving "2 hours ago". Ages from 24 to
		// 48 hours give "yesterday", and anything older gives "datetime".
		final long diff = now - time;
		if (diff < MINUTE_MILLIS) {
			return "just now";
		} else if (diff < 2 * MINUTE_MILLIS) {
			return "a minute ago";
		} else if (diff < 50 * MINUTE_MILLIS) {
			return diff / MINUTE_MILLIS + " minutes ago";
		} else if (diff < 90 * MINUTE_MILLIS) {
			return "an hour ago";
		} else if (diff < 24 * HOUR_MILLIS) {
			return diff / HOUR_MILLIS + " hours ago";
		} else if (diff < 48 * HOUR_MILLIS) {
			return "yesterday";
		} else {
			return "datetime";
		}
	}

	static class ViewHolder {
		public AsyncImageView cover;
		public TextView price, title, desc, posted_date, edition;
		public ImageView label, label_price;
	}

}
