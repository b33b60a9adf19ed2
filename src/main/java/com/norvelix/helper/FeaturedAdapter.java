/*
 * Feeds a list or grid with one cover image per Book. The list passed to the constructor is held
 * by reference, and the count and items are read from it on each call. getView reuses or inflates
 * an item view, then points its image view at a cover address built from the book's id, with a
 * blank placeholder and a shadow background. Positions double as item ids.
 */
package com.norvelix.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.orm.Book;

import greendroid.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

//
// Featured Adapter
//
public class FeaturedAdapter extends BaseAdapter {

	private Activity activity;
	List<Book> featuredList = new ArrayList<Book>();
	private LayoutInflater inflater;

	public FeaturedAdapter(Activity activity, List<Book> items) {
		this.activity = activity;
		this.featuredList = items;
	}

	@Override
	public int getCount() {
		return featuredList.size();
	}

	@Override
	public Book getItem(int location) {
		return featuredList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is fetched once, on the first getView call, and reused for later rows.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A recycled view is reused as is. A new one is inflated against the parent with
		// attachToRoot false, so the parent's layout params apply but the view is not added to it.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.featured_item, parent,
					false);


		// The holder is not stored as a tag, so the lookup runs on every bind.
		ViewHolder holder = new ViewHolder();

		holder.cover = (AsyncImageView) convertView
				.findViewById(R.id.FeaturedCover);

		Book bookFeatured = getItem(position);
		// For a null entry the view keeps whatever cover it showed before.
		if (bookFeatured != null) {

			holder.cover
					.setUrl("http://www.bookstore.example/covers/"
							+ getItem(position).getBookId() + "_big.jpg");

			holder.cover.setDefaultImageResource(R.drawable.blank);
			holder.cover.setBackgroundResource(R.drawable.image_shadow);
		}

		return convertView;
	}

	static class ViewHolder {
		public AsyncImageView cover;
		public TextView title, desc, posted_by, posted_date;
	}

}
