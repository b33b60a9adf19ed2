/*
 * Builds a bottom bar holding up to three buttons aligned left, centre and right. Each button goes
 * into its own vertical LinearLayout, whose gravity sets the button's alignment. The three layouts
 * sit in one TableRow of a TableLayout that stretches all columns. That table is appended to the
 * caller's LinearLayout, which is then padded and tinted gray.
 */
package com.norvelix.wayangforce.util;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

public class LayoutUtility {

	
	public static void createThreeButtonLayout(Context context, LinearLayout layoutSouth, Button buttonLeft, Button buttonMiddle, Button buttonRight) {
		LinearLayout layoutLeft = new LinearLayout(context);
		layoutLeft.setOrientation(LinearLayout.VERTICAL);
		layoutLeft.setGravity(Gravity.LEFT);
		
		LinearLayout layoutMiddle = new LinearLayout(context);
		layoutMiddle.setOrientation(LinearLayout.VERTICAL);
		layoutMiddle.setGravity(Gravity.CENTER);
		
		LinearLayout layoutRight = new LinearLayout(context);
		layoutRight.setOrientation(LinearLayout.VERTICAL);
		layoutRight.setGravity(Gravity.RIGHT);
		
		// A null button just leaves its column empty, so the other buttons keep their positions; a
		// button that already has a parent makes addView throw IllegalStateException.
		if (buttonLeft != null) {
			buttonLeft.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layoutLeft.addView(buttonLeft);
		}
		
		if (buttonMiddle != null) {
			buttonMiddle.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layoutMiddle.addView(buttonMiddle);
		}
		
		if (buttonRight != null) {
			buttonRight.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layoutRight.addView(buttonRight);
		}
		
		TableLayout prevNextLayout = new TableLayout(context);
		prevNextLayout.setStretchAllColumns(true);
		
		TableRow prevNextRow = new TableRow(context);
		prevNextRow.addView(layoutLeft);
		prevNextRow.addView(layoutMiddle);
		prevNextRow.addView(layoutRight);
		
		prevNextLayout.addView(prevNextRow);
		
		// Each call appends another table, so calling twice on the same layout stacks two bars.
		layoutSouth.addView(prevNextLayout);
		layoutSouth.setPadding(0, 3, 0, 0);
		layoutSouth.setBackgroundResource(android.R.color.darker_gray);
	}
	
	public static void createBackNextLayout(Context context, LinearLayout layoutSouth, Button buttonBack, Button buttonNext) {
		createThreeButtonLayout(context, layoutSouth, buttonBack, null, buttonNext);
	}
}
