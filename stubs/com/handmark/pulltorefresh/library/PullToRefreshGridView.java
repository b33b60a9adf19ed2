/*
 * Stand-in for PullToRefresh's PullToRefreshGridView: a GridView that can be pulled to refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Ignores attrs, so grid attributes from the layout XML are not applied; the library
		// passes them to its grid.
		return new GridView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		GridView grid = getRefreshableView();
		return grid.getChildCount() == 0 || (grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		GridView grid = getRefreshableView();
		int last = grid.getChildCount() - 1;
		return last < 0 || (grid.getLastVisiblePosition() == grid.getCount() - 1 && grid.getChildAt(last).getBottom() <= grid.getHeight());
	}
}
