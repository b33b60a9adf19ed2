/*
 * Builds themed login or registration dialogs from a caller-chosen layout. The inner Builder
 * collects a title, an optional content view, button listeners and a dialog type. create() then
 * inflates the layout, binds the title, the text fields and three buttons, and wires each button
 * that has a listener. A positive click first copies the trimmed field text into the Builder's
 * public username, password and email fields, then calls the caller's listener, which can read
 * them. validation() uses the views bound by create(), so it must be called after create().
 */
package com.norvelix.wayangforce.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.util.Validate;

public class CustomDialog extends Dialog {
	public	CustomDialog(Context context, int theme) {
	    super(context, theme);
	}

	public	CustomDialog(Context context) {
	    super(context);
	}

	/**
	 * Builder is a non-static inner class, so creating one needs an enclosing CustomDialog
	 * instance, as in outerDialog.new Builder(context).
	 */
	public class Builder {
		private Context context;
		private String positiveButtonText;
		private String negativeButtonText;
		private String alternateButtonText;
		private View contentView;
		private String title;
		private int layoutResourceID;
		/**
		 * 1 means login and 2 means registration, set by asLogin() and asRegistration(); only type
		 * 2 reads the email field on a positive click.
		 */
		private int dialogType = 1;
		/**
		 * Filled by the positive button's click handler just before the caller's listener runs;
		 * they stay empty until the first positive click.
		 */
		public String username = "", password = "", email = "";

		private DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener, alternateButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Must be set before create(), because create() inflates this resource and looks up every
		 * view in it.
		 */
		public Builder setLayoutResourceID(int layoutID) {
			this.layoutResourceID = layoutID;
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;

		}

		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder asRegistration() {
			dialogType = 2;
			return this;
		}

		public Builder asLogin() {
			dialogType = 1;
			return this;
		}

		public Builder setAlternateButton(String alternateButtonText, DialogInterface.OnClickListener listener) {
			this.alternateButtonClickListener = listener;
			return this;
		}

		/**
		 * These views are bound only in create(), so they are null before it runs.
		 */
		Button b_positive, b_negative, b_alternate;
		TextView tv_title;
		EditText et_username, et_password, et_mail;

		Animation shake;

		/**
		 * Fields are checked in order: username, then password, then email only while the email
		 * field is visible. Only the first failing field shakes, and true comes back only when
		 * every check passes.
		 */
		public boolean validation() {
			boolean bReturn = false;
			if(!Validate.hasText(et_username)) {				et_username.startAnimation(shake);			}
			else if(!Validate.hasText(et_password)) {			et_password.startAnimation(shake);			}
			else if(et_mail.getVisibility() == View.VISIBLE &&!Validate.isEmailAddress(et_mail, true)) {		et_mail.startAnimation(shake);				}
			else bReturn = true;

			return bReturn;
		}

		public CustomDialog create() {
			@SuppressWarnings("static-access")
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			// The dialog is built with the R.style.Dialog theme rather than the context's default
			// dialog theme.
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);

			View layout = inflater.inflate(layoutResourceID, null);


			// A supplied content view takes the place of the content container's views.
			if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(contentView);
			}
			dialog.setContentView(layout);

			// The shake animation is loaded here, so validation() has no animation to play until
			// create() has run.
			shake = AnimationUtils.loadAnimation(context, R.anim.shake);

			tv_title = (TextView)layout.findViewById(R.id.title);
			if (title != null) tv_title.setText(title);
			et_username = (EditText) layout.findViewById(R.id.et_username);
			et_password = (EditText) layout.findViewById(R.id.et_password);
			et_mail		= (EditText) layout.findViewById(R.id.et_mail_reg);

			b_positive = (Button) layout.findViewById(R.id.b_positive);
			b_negative = (Button) layout.findViewById(R.id.b_negative);
			b_alternate = (Button) layout.findViewById(R.id.b_alternate);


			// A button whose listener was never set gets no click handler, so tapping it does
			// nothing.
			if(positiveButtonClickListener != null) {
				b_positive.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialogType == 2) {
							username = et_username.getText().toString().trim();
							password = et_password.getText().toString().trim();
							// The email field may be absent from the chosen layout, so it is read
							// only when findViewById found it.
							if (et_mail != null) email = et_mail.getText().toString().trim();
						}else{
							username = et_username.getText().toString().trim();
							password = et_password.getText().toString().trim();
						}

						// The listener runs after the fields are stored, so it sees this click's
						// values. Nothing here dismisses the dialog, which leaves dismissal to the
						// listener.
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

					}
				});
			}

			if(negativeButtonClickListener != null) {
				b_negative.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			if(alternateButtonClickListener != null) {
				b_alternate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alternateButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
					}
				});
			}

			return dialog;
		}
	}
}
