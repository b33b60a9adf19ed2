/*
 * Stand-in for TextDrawable (served by no registry): a round shape of one colour with a text,
 * such as a user's initial, in its middle.
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {
	private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String text;

	private TextDrawable(String text, int color, boolean bold) {
		this.text = text;
		shapePaint.setColor(color);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		if (bold) textPaint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private boolean bold, upperCase;

		/**
		 * Returns this same builder; the library returns a separate config builder here, and a
		 * shape builder from endConfig, which this stub folds into one class.
		 */
		public Builder beginConfig() {
			return this;
		}

		public Builder bold() {
			bold = true;
			return this;
		}

		public Builder toUpperCase() {
			upperCase = true;
			return this;
		}

		public Builder endConfig() {
			return this;
		}

		public TextDrawable buildRound(String text, int color) {
			return new TextDrawable(upperCase ? text.toUpperCase() : text, color, bold);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		float w = getBounds().width(), h = getBounds().height();
		canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), Math.min(w, h) / 2, shapePaint);
		textPaint.setTextSize(Math.min(w, h) / 2);
		float y = getBounds().centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, getBounds().centerX(), y, textPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		shapePaint.setAlpha(alpha);
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		shapePaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
