/*
 * A GreenDroid list item that holds one cover's id, title, edition, price and Book, and builds its
 * row from the cover_with_info layout in newView. Its fields start as placeholders until the
 * five-argument constructor fills them.
 */
package com.norvelix.wayangforce.item;

import android.content.Context;
import android.view.ViewGroup;

import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.data.model.Book;

import greendroid.widget.item.Item;
import greendroid.widget.itemview.ItemView;

public class CoverItem extends Item{
	/**
	 * Long.MIN_VALUE stays as the id when the no-argument constructor is used.
	 */
	public Long coverid = Long.MIN_VALUE;
	public String title = "?";
	public String edition = "?";
	public String price = "?";
	public boolean purchased = false;
	public boolean localed = false;
	
	public boolean mBusy = false;
	
	public Book book = null;
	
	public CoverItem() {
		
	}
	
	/**
	 * Leaves purchased, localed and mBusy at false.
	 */
	public CoverItem(Long coverid, String title, String edition, String price, Book book) {
		super();
		this.coverid = coverid;
		this.title = title;
		this.edition = edition;
		this.price = price;
		this.book = book;
	}
	
	
	@Override
    public ItemView newView(Context context, ViewGroup parent) {
        return createCellFromXml(context, R.layout.cover_with_info, parent);
    }
}
