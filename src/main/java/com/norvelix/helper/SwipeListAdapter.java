/*
 * Binds news items to feed rows showing a title, a description, the poster, a posted time and a
 * thumbnail. When the item at position 4, 17 or 32 has author_id "1", that row shows a large
 * banner ad instead of the item. The adapter creates the ad view only once and returns it for
 * every such row, and isEnabled makes those rows unclickable. Other rows inflate list_row once and
 * cache their views in a ViewHolder set as the row's tag. Posted times use getTimeAgo, falling
 * back to a formatted date when that yields null or "datetime".
 */
package com.norvelix.helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norvelix.wayangforce.R;

import greendroid.widget.AsyncImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * News adapter
 * 
 */

public class SwipeListAdapter extends BaseAdapter {

	private Activity activity;
	List<News> newsList = new ArrayList<News>();
	private LayoutInflater inflater;
	/**
	 * This is the only AdView the adapter creates, and it is shared by all ad positions.
	 */
	private AdView adView;

	/**
	 * Millisecond units for getTimeAgo's age buckets.
	 */
	private static final int SECOND_MILLIS = 1000;
	private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
	private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
	private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

	public SwipeListAdapter(Activity activity, List<News> items) {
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
	public boolean isEnabled(int position) {
		// The ad rows of an author-1 list (4, 17 and 32, as getView places them) open no news.
		return !("1".equals(newsList.get(position).author_id) && (position == 4 || position == 17 || position == 32));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Ad slots exist only when the row's author_id is "1".
		if ("1".equals(newsList.get(position).author_id)) {
			if (position == 4 || position == 17 || position == 32) {
				// A recycled AdView is already the shared ad, so it is returned unchanged. A
				// recycled news row cannot hold the ad, so it is swapped for the shared view.
				if (convertView == null || !(convertView instanceof AdView)) {
					// The ad is built and its request loaded only on first use. Later ad rows
					// reuse the banner that is already loaded.
					if (adView == null) {

						adView = new AdView(activity);
						adView.setAdSize(AdSize.LARGE_BANNER);
						adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

						// Calculate the height of a Banner Ad based off the
						// current density
						float density = this.activity.getResources()
								.getDisplayMetrics().density;
						// The pixel height is the banner's dp height times the screen density. For
						// example, 100 dp at density 2.0 gives 200 px.
						int adHeight = Math
								.round(AdSize.LARGE_BANNER.getHeight() * density);
						// List children need AbsListView params, so the ad fills the row width at
						// the computed height.
						AbsListView.LayoutParams params = new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT, adHeight);
						adView.setLayoutParams(params);

						AdRequest adRequest = new AdRequest.Builder().build();
						adView.loadAd(adRequest);
					}

					convertView = adView;
				}

			} else {

				ViewHolder holder;
				// Only a non-ad view carries a ViewHolder tag, so only that kind of view is reused
				// here.
				if (convertView != null && !(convertView instanceof AdView)) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					holder = new ViewHolder();
					// Inflated without a parent. The holder is attached as a tag so later recycles
					// skip the findViewById calls.
					convertView = inflater.inflate(R.layout.list_row, null);

					holder.serial = (AsyncImageView) convertView
							.findViewById(R.id.serial);
					holder.title = (TextView) convertView.findViewById(R.id.title);

					holder.desc = (TextView) convertView.findViewById(R.id.desc);

					holder.posted_by = (TextView) convertView.findViewById(R.id.posted);

					holder.posted_date = (TextView) convertView
							.findViewById(R.id.posted_date);
					holder.profilepic = (ImageView) convertView
							.findViewById(R.id.profilepic);

					convertView.setTag(holder);
				}

				News news = getItem(position);
				if (news != null) {
					String text = newsList.get(position).desc;

					holder.desc.setMaxLines(9);
					// Text longer than 300 characters gets " .." appended to the full string. The
					// nine-line limit set above trims what is actually shown.
					if (text.length() > 300)
						holder.desc.setText(text + " ..");
					else
						holder.desc.setText(text);

					holder.title.setText(newsList.get(position).title);
					holder.posted_by.setText(newsList.get(position).posted_by);

					Date sourceDate = news.getPosted_date();

					SimpleDateFormat formatters = new SimpleDateFormat("dd MMM yyyy");
					String text2 = getTimeAgo(sourceDate.getTime());
					// A future or zero date (null) shows as a date too.
					if (text2 == null || text2.equalsIgnoreCase("datetime"))
						text2 = formatters.format(sourceDate);
					holder.posted_date.setText(text2);

					// The thumbnail value is used directly as the image address, with a
					// placeholder until it loads.
					holder.serial.setUrl(getItem(position).getThumbnail());
					holder.serial.setDefaultImageResource(R.drawable.placeholder);
				}

			}
		} else {
			// Rows whose author_id is not "1" never become ads. They are bound exactly like the
			// news rows in the author-1 branch.
			ViewHolder holder;
			if (convertView != null && !(convertView instanceof AdView)) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_row, null);

				holder.serial = (AsyncImageView) convertView
						.findViewById(R.id.serial);
				holder.title = (TextView) convertView.findViewById(R.id.title);

				holder.desc = (TextView) convertView.findViewById(R.id.desc);

				holder.posted_by = (TextView) convertView.findViewById(R.id.posted);

				holder.posted_date = (TextView) convertView
						.findViewById(R.id.posted_date);
				holder.profilepic = (ImageView) convertView
						.findViewById(R.id.profilepic);

				convertView.setTag(holder);
			}

			News news = getItem(position);
			if (news != null) {
				String text = newsList.get(position).desc;

				holder.desc.setMaxLines(9);
				if (text.length() > 300)
					holder.desc.setText(text + " ..");
				else
					holder.desc.setText(text);

				holder.title.setText(newsList.get(position).title);
				holder.posted_by.setText(newsList.get(position).posted_by);

				Date sourceDate = news.getPosted_date();

				// The fallback format "dd MMM yyyy" gives a two-digit day, a short month name and
				// a four-digit year.
				SimpleDateFormat formatters = new SimpleDateFormat("dd MMM yyyy");
				String text2 = getTimeAgo(sourceDate.getTime());
				if (text2 == null || text2.equalsIgnoreCase("datetime"))
					text2 = formatters.format(sourceDate);
				holder.posted_date.setText(text2);

				holder.serial.setUrl(getItem(position).getThumbnail());
				holder.serial.setDefaultImageResource(R.drawable.placeholder);
			}

		}

		return convertView;
	}

	/**
	 * Times below 10^12 are scaled from seconds to milliseconds. A future or non-positive time
	 * returns null, which the callers above render as a date.
	 */
	public static String getTimeAgo(long time) {
		if (time < 1000000000000L) {
			// if timestamp given in seconds, convert to millis
			time *= 1000;
		}

		long now = new Date().getTime();
		if (time > now || time <= 0) {
			return null;
		}

		// For example, an age of 30 minutes gives "30 minutes ago", 70 minutes gives "an hour
		// ago", and 5 hours gives "5 hours ago". Ages of 48 hours or more give the "datetime"
		// marker.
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

	/**
	 * The holder is created once per inflated row and kept as the row's tag, so recycled rows
	 * reuse its view references.
	 */
	static class ViewHolder {
		public AsyncImageView serial;
		public TextView title, desc, posted_by, posted_date;
		public ImageView profilepic;
		public AsyncImageView ads;
		public Drawable image;
	}

}
