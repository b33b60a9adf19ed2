/*
 * Stand-in for BookLoading (served by no registry): a loading animation of a book whose pages turn
 * while it is started.
 */
package com.victor.loading.book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BookLoading extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean started;
	private int page;

	public BookLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF26A69A);
	}

	public void start() {
		started = true;
		invalidate();
	}

	public void stop() {
		started = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		canvas.drawRect(w * 0.1f, h * 0.2f, w * 0.48f, h * 0.8f, paint);
		canvas.drawRect(w * 0.52f, h * 0.2f, w * 0.9f, h * 0.8f, paint);
		if (!started) return;
		float x = w * 0.52f + (w * 0.38f) * (page % 10) / 10f;
		canvas.drawLine(w * 0.5f, h * 0.2f, x, h * 0.25f, paint);
		page++;
		postInvalidateDelayed(100);
	}
}
