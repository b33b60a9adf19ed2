/*
 * A greendroid list item whose newView supplies no view, returning null.
 */
package com.norvelix.wayangforce.view;

import android.content.Context;
import android.view.ViewGroup;

import greendroid.widget.item.Item;
import greendroid.widget.itemview.ItemView;

public class BookshelfItem extends Item {
	
	@Override
	public ItemView newView(Context context, ViewGroup parent) {
		return null;
	}

}
