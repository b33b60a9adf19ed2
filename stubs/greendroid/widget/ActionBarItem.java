/*
 * Stand-in for GreenDroid's ActionBarItem: one button of the action bar.
 */
package greendroid.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

public abstract class ActionBarItem {
	protected ActionBar mActionBar;
	protected Drawable mDrawable;
	private int mItemId;
	private View mItemView;

	void setActionBar(ActionBar actionBar) {
		mActionBar = actionBar;
	}

	public ActionBarItem setDrawable(Drawable drawable) {
		mDrawable = drawable;
		if (mItemView != null) ((ImageButton) mItemView).setImageDrawable(drawable);
		return this;
	}

	public int getItemId() {
		return mItemId;
	}

	void setItemId(int itemId) {
		mItemId = itemId;
	}

	View getItemView() {
		if (mItemView == null) mItemView = createItemView();
		return mItemView;
	}

	protected abstract View createItemView();
}
