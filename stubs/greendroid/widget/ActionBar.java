/*
 * Stand-in for GreenDroid's ActionBar: the bar above a screen's content, with the home button on
 * its left, the title, then the items. A tap on home reports -1 to the listener that a screen may
 * set; a tap on an item reports its position to the item handler that the screen's GDActivity gave.
 */
package greendroid.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionBar extends LinearLayout {

	public interface OnActionBarListener {
		int HOME_ITEM = -1;

		void onActionBarItemClicked(int position);
	}

	public final ImageButton mHomeButton;
	private final TextView mTitleView;
	private final List<ActionBarItem> mItems = new ArrayList<ActionBarItem>();
	private final OnActionBarListener mItemHandler;
	private OnActionBarListener mOnActionBarListener;

	public ActionBar(Context context, OnActionBarListener itemHandler) {
		super(context);
		mItemHandler = itemHandler;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		setMinimumHeight(size);

		mHomeButton = new ImageButton(context);
		mHomeButton.setBackgroundColor(0);
		mHomeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mHomeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnActionBarListener != null) mOnActionBarListener.onActionBarItemClicked(OnActionBarListener.HOME_ITEM);
			}
		});
		addView(mHomeButton, new LayoutParams(size, size));

		mTitleView = new TextView(context);
		mTitleView.setTextColor(0xFFFFFFFF);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitleView.setSingleLine(true);
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public void setOnActionBarListener(OnActionBarListener listener) {
		mOnActionBarListener = listener;
	}

	public ActionBarItem newActionBarItem(Class<? extends ActionBarItem> klass) {
		try {
			ActionBarItem item = klass.newInstance();
			item.setActionBar(this);
			return item;
		} catch (Exception e) {
			throw new IllegalArgumentException("The given klass must have a default constructor", e);
		}
	}

	public void addItem(ActionBarItem item, int itemId) {
		if (mItems.contains(item)) return;
		item.setItemId(itemId);
		final View view = item.getItemView();
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemHandler.onActionBarItemClicked(mItems.indexOf(v.getTag()));
			}
		});
		view.setTag(item);
		mItems.add(item);
		int size = mHomeButton.getLayoutParams().width;
		addView(view, new LayoutParams(size, size));
	}

	public ActionBarItem getItem(int position) {
		return position < 0 || position >= mItems.size() ? null : mItems.get(position);
	}

	/**
	 * A null item, or one that is not on the bar, is ignored.
	 */
	public void removeItem(ActionBarItem item) {
		if (item != null && mItems.remove(item)) removeView(item.getItemView());
	}
}
