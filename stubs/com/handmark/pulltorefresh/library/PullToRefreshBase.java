/*
 * Stand-in for Chris Banes' PullToRefresh (the served versions' callbacks take an argument, the
 * app's take none): wraps a scrolling view; dragging it down past its top, or up past its end,
 * asks the listener to refresh until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public interface OnRefreshListener2 {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	private final T refreshableView;
	private final int touchSlop;
	private OnRefreshListener2 listener;
	private boolean refreshing;
	private float downY;
	private boolean dragging;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first item at the top. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the view shows its last item at the bottom. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			dragging = (dy > touchSlop && isReadyForPullDown()) || (-dy > touchSlop && isReadyForPullUp());
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && dragging) {
			dragging = false;
			float pulled = event.getY() - downY;
			if (!refreshing && listener != null && Math.abs(pulled) > getHeight() / 4f) {
				// No loading header or footer is shown while refreshing, unlike the library.
				refreshing = true;
				if (pulled > 0) listener.onPullDownToRefresh();
				else listener.onPullUpToRefresh();
			}
		}
		return dragging || event.getAction() == MotionEvent.ACTION_DOWN;
	}
}
