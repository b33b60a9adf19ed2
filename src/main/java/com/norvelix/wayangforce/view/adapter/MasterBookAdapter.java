/*
 * Lists MasterBook entries, one inflated row each showing the book's name and count, reusing rows
 * through a holder stored as the row's tag.
 */
package com.norvelix.wayangforce.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.orm.MasterBook;

import java.util.ArrayList;

public class MasterBookAdapter  extends
BaseAdapter {
	public Activity context;
	private ArrayList<MasterBook> itemList;

	public LayoutInflater inflater;

	public MasterBookAdapter(Activity context, ArrayList<MasterBook> list) {
		this.context = context;
		this.itemList = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public MasterBook getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers should identify rows by position.
		return 0;
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.category_item, null);
			holder.tv_masterbookname = (TextView) convertView.findViewById(R.id.categoryname);
			holder.tv_masterbookcount = (TextView) convertView.findViewById(R.id.categorycount);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MasterBook book = getItem(position);
		if(null != book){
			
        	// The bound book stays on the holder, reachable through the row's tag.
        	holder.masterbook  = book;
        	holder.tv_masterbookname.setText(book.getMasterbookName());
        	// Concatenating with an empty string makes setText take text; the int alone would be
        	// read as a string resource id.
        	holder.tv_masterbookcount.setText(book.getCount()+"");
        	
		}
		return convertView;
	}
public static class ViewHolder{
	MasterBook masterbook;
	TextView tv_masterbookcount;
   TextView tv_masterbookname;

}

}
