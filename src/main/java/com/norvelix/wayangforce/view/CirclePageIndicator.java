/*
 * Draws one circle per adapter page in a single row, filling the one at currentPage and outlining
 * every circle. It registers itself as the pager's page-change listener, keeps currentPage in step
 * with selections, and passes each event on to the listener given by setOnPageChangeListener.
 * Sizes and colours come from the view's styled attributes, each falling back to a default
 * resource. Height is measured from the radius and stroke, while the width is left to the layout.
 */
package com.norvelix.wayangforce.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.norvelix.wayangforce.R;

/**
 * A row of circles under a ViewPager, one a page, the current one filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final boolean centered;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
		centered = a.getBoolean(R.styleable.CirclePageIndicator_centered, res.getBoolean(R.bool.default_circle_indicator_centered));
		radius = a.getDimension(R.styleable.CirclePageIndicator_radius, res.getDimension(R.dimen.default_circle_indicator_radius));
		pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, res.getColor(R.color.default_circle_indicator_page_color)));
		fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, res.getColor(R.color.default_circle_indicator_fill_color)));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, res.getColor(R.color.default_circle_indicator_stroke_color)));
		strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
		a.recycle();
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// This takes the pager's single listener slot, so other code that wants page events
		// registers through setOnPageChangeListener here instead of on the pager.
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// setViewPager must come first, since viewPager is used here without a null check.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) listener.onPageScrollStateChanged(state);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Diameter plus stroke width plus vertical padding plus one pixel; e.g. radius 4, stroke 1
		// and padding 2 above and below give 8 + 1 + 4 + 1 = 14.
		int height = (int) (2 * radius + strokePaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without a pager or an adapter the count is 0 and nothing is drawn.
		int count = (viewPager == null || viewPager.getAdapter() == null) ? 0 : viewPager.getAdapter().getCount();
		if (count == 0) return;
		float step = radius * 3;
		float left = getPaddingLeft() + radius;
		// Shifts the row so its outer edges sit evenly within the padded width: with radius 4,
		// five pages, width 100 and no padding, step is 12 and left becomes 4 + (100 - 60 + 4) / 2
		// = 26, giving centres 26 to 74 and edges 22 and 78 around the middle at 50.
		if (centered) left += (getWidth() - getPaddingLeft() - getPaddingRight() - step * count + radius) / 2f;
		// Half the stroke width is added because the outline extends that far outside the radius.
		float cy = getPaddingTop() + radius + strokePaint.getStrokeWidth() / 2;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
			// The outline is drawn after the fill so it stays visible over it.
			canvas.drawCircle(cx, cy, radius, strokePaint);
		}
	}
}
