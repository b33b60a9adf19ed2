/*
 * Shows one preview image per PreviewData entry in a list or grid. The image address is taken
 * directly from each entry's url. The entries are the caller's list, held by reference. Positions
 * serve as item ids.
 */
package com.norvelix.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.orm.PreviewData;

import greendroid.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

//
// Preview Adapter
//
public class PreviewAdapter extends BaseAdapter {

	private Activity activity;
	List<PreviewData> featuredList = new ArrayList<PreviewData>();
	private LayoutInflater inflater;

	public PreviewAdapter(Activity activity, List<PreviewData> items) {
		this.activity = activity;
		this.featuredList = items;
	}

	@Override
	public int getCount() {
		return featuredList.size();
	}

	@Override
	public PreviewData getItem(int location) {
		return featuredList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is looked up once and cached for later binds.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Recycled views are reused. New ones are inflated with the parent for layout params but
		// are not attached to it.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.preview_item, parent,
					false);
		
		
		// The holder is rebuilt on every call rather than kept in a tag.
		ViewHolder holder = new ViewHolder();

		holder.cover = (AsyncImageView) convertView
				.findViewById(R.id.iv_preview_item);
		
		// The url is passed straight through with no null check on the entry and with no default
		// image set.
		holder.cover.setUrl(getItem(position).getUrl());

		return convertView;
	}

	static class ViewHolder {
		public AsyncImageView cover;
	}

}
