/*
 * Stand-in for L-Dialogs' CustomDialog (served by no registry): a dialog with a title, a text and
 * a confirm and an optional cancel button, in the colours and sizes that its Builder sets.
 */
package uk.me.lewisdeane.ldialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog {

	public interface ClickListener {
		void onConfirmClick();

		void onCancelClick();
	}

	public static class Builder {
		final Context context;
		final String title, positiveText;
		String content, negativeText;
		int positiveColor = Color.BLACK, negativeColor = Color.BLACK, titleColor = Color.BLACK;
		int titleTextSize = 22, contentTextSize = 18;

		public Builder(Context context, String title, String positiveText) {
			this.context = context;
			this.title = title;
			this.positiveText = positiveText;
		}

		public Builder content(String content) {
			this.content = content;
			return this;
		}

		public Builder negativeText(String negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		public Builder positiveColor(String color) {
			positiveColor = Color.parseColor(color);
			return this;
		}

		public Builder negativeColor(String color) {
			negativeColor = Color.parseColor(color);
			return this;
		}

		public Builder titleColor(String color) {
			titleColor = Color.parseColor(color);
			return this;
		}

		public Builder titleTextSize(int size) {
			titleTextSize = size;
			return this;
		}

		public Builder contentTextSize(int size) {
			contentTextSize = size;
			return this;
		}

		public CustomDialog build() {
			return new CustomDialog(this);
		}
	}

	private ClickListener clickListener;

	private CustomDialog(Builder b) {
		super(b.context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(b.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * b.context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(b.context);
		title.setText(b.title);
		title.setTextColor(b.titleColor);
		title.setTextSize(b.titleTextSize);
		layout.addView(title);
		if (b.content != null) {
			TextView content = new TextView(b.context);
			content.setText(b.content);
			content.setTextColor(Color.DKGRAY);
			content.setTextSize(b.contentTextSize);
			layout.addView(content);
		}

		LinearLayout buttons = new LinearLayout(b.context);
		buttons.setGravity(android.view.Gravity.END);
		if (b.negativeText != null) {
			buttons.addView(button(b.negativeText, b.negativeColor, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (clickListener != null) clickListener.onCancelClick();
				}
			}));
		}
		buttons.addView(button(b.positiveText, b.positiveColor, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (clickListener != null) clickListener.onConfirmClick();
			}
		}));
		layout.addView(buttons);
		setContentView(layout);
	}

	private Button button(String text, int color, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setTextColor(color);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setOnClickListener(listener);
		return button;
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}
}
