/*
 * Stand-in for GreenDroid's Item: the data of a list row that makes its own row view.
 */
package greendroid.widget.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import greendroid.widget.itemview.ItemView;

public abstract class Item {

	public abstract ItemView newView(Context context, ViewGroup parent);

	/**
	 * Inflates the row layout, whose root is an ItemView, and prepares it.
	 */
	public static ItemView createCellFromXml(Context context, int layoutID, ViewGroup parent) {
		ItemView view = (ItemView) LayoutInflater.from(context).inflate(layoutID, parent, false);
		view.prepareItemView();
		return view;
	}
}
