/*
 * Stand-in for GreenDroid's ItemView: the view of a list row, bound to an Item.
 */
package greendroid.widget.itemview;

import greendroid.widget.item.Item;

public interface ItemView {

	void prepareItemView();

	void setObject(Item item);
}
