/*
 * Stand-in for the app's customised GreenDroid GDActivity (no registry serves GreenDroid, and the
 * app's fork added its own members): a screen with an action bar above its content, the login and
 * registration dialog, a progress dialog, short messages, forgotten passwords and the category list.
 */
package greendroid.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.business.remote.HttpUtils;
import com.norvelix.wayangforce.data.model.ForgotResponse;
import com.norvelix.wayangforce.factory.JsonFactory;
import com.norvelix.wayangforce.library.IUpdate;
import com.norvelix.wayangforce.orm.MasterBook;
import com.norvelix.wayangforce.util.Constant;
import com.norvelix.wayangforce.view.CustomDialog;

import de.neofonie.mobile.app.android.widget.crouton.Style;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GDActivity extends Activity implements IUpdate {
	/** Extra key and button text of a book the user owns, and the button text of one to buy. */
	public static final String PURCHASED = "REDOWNLOAD";
	public static final String BUY = "BUY";
	/** The category list of the store (see DiscoverActivity's panel). */
	private static final String MASTERBOOK_URL = Constant.JSON_BASE_URL + "getmasterbook.php";

	public MainApplication theApp;
	private ActionBar mActionBar;
	private FrameLayout mContentView;
	private ProgressDialog mProgressDialog;
	private Dialog mLoginDialog;
	private Class<?> mHomeClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		theApp = (MainApplication) getApplication();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mActionBar = new ActionBar(this, new ActionBar.OnActionBarListener() {
			@Override
			public void onActionBarItemClicked(int position) {
				onHandleActionBarItemClick(mActionBar.getItem(position), position);
			}
		});
		mActionBar.setBackgroundResource(R.color.colorPrimary);
		mActionBar.mHomeButton.setImageResource(R.drawable.icon);
		mActionBar.setTitle(getTitle());
		mActionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {
			@Override
			public void onActionBarItemClicked(int position) {
				goHome();
			}
		});
		root.addView(mActionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mContentView = new FrameLayout(this);
		root.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		mHomeClass = theApp.getHomeActivityClass();
	}

	@Override
	protected void onResume() {
		super.onResume();
		theApp.activeActivity = this;
	}

	/**
	 * The home button leads to the app's home screen, which the other screens above it leave.
	 */
	private void goHome() {
		// GreenDroid's own activity opens getMainApplicationIntent when the bar is a dashboard
		// bar; this stub only ever goes to the home class.
		if (mHomeClass == null || mHomeClass.equals(getClass())) return;
		Intent home = new Intent(this, mHomeClass);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(home);
	}

	/**
	 * The title shows on the action bar.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		mActionBar.setTitle(title);
	}

	public ActionBar getActionBargd() {
		return mActionBar;
	}

	public void setActionBarContentView(int resID) {
		mContentView.removeAllViews();
		LayoutInflater.from(this).inflate(resID, mContentView);
	}

	public void setActionBarContentView(View view) {
		mContentView.removeAllViews();
		mContentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void addActionBarItem(ActionBarItem item, int itemId) {
		mActionBar.addItem(item, itemId);
	}

	/**
	 * Called when an action bar item other than home is tapped.
	 */
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		return false;
	}

	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	public static float convertPixelsToDp(float px, Context context) {
		return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	@Override
	public void update(String message) {
		theApp.crouton(message, Style.CONFIRM);
	}

	@Override
	public void onError(String message) {
		theApp.crouton(message, Style.ALERT);
	}

	public void progressDialogShowing(String message) {
		progressDialogShowing(null, message);
	}

	public void progressDialogShowing(String title, String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(message);
		if (!mProgressDialog.isShowing() && !isFinishing()) mProgressDialog.show();
	}

	public void progressDialogDismiss() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
	}

	/**
	 * A short message in the app's own toast (layout gtoast).
	 */
	public void gtoast(String message) {
		View layout = LayoutInflater.from(this).inflate(R.layout.gtoast, null);
		((TextView) layout.findViewById(R.id.gtoast_text)).setText(message);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * The active user is signed out on this device, as a logout does.
	 */
	public void signout() {
		theApp.dataHelper.signOutNoffline();
		theApp.getLibrary().clear();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) return mLoginDialog = accountDialog(false);
		return super.onCreateDialog(id);
	}

	/**
	 * The login or registration dialog that is open or was last open, else the login dialog.
	 */
	public Dialog getLoginDialog() {
		if (mLoginDialog == null) mLoginDialog = accountDialog(false);
		return mLoginDialog;
	}

	private Dialog accountDialog(final boolean registration) {
		final CustomDialog.Builder builder = new CustomDialog(this).new Builder(this);
		if (registration) builder.setLayoutResourceID(R.layout.dialog_registration).asRegistration();
		else builder.setLayoutResourceID(R.layout.dialog_login).asLogin();
		builder.setPositiveButton(registration ? "Register" : "Login", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!builder.validation()) return;
				if (registration) submitRegistration(builder.username, builder.password, builder.email);
				else submitLogin(builder.username, builder.password);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setAlternateButton(registration ? "Login" : "Register", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				removeDialog(0);
				mLoginDialog = accountDialog(!registration);
				mLoginDialog.show();
			}
		});
		return builder.create();
	}

	/**
	 * Called with what the login dialog's user typed; the screens log in.
	 */
	protected void submitLogin(String username, String password) {
	}

	/**
	 * Called with what the registration dialog's user typed; the screens register.
	 */
	protected void submitRegistration(String username, String password, String email) {
	}

	/**
	 * Asks for the account's e-mail address and has the server send a new password there.
	 */
	public void forgot_password() {
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.setContentView(R.layout.forgot_pass);
		final EditText email = (EditText) dialog.findViewById(R.id.et_email);
		dialog.findViewById(R.id.b_negative).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.b_positive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new ForgotTask().execute(email.getText().toString().trim());
			}
		});
		dialog.show();
	}

	/**
	 * The login dialog's "Forgot password?" (dialog_login's android:onClick).
	 */
	public void forgot_password(View v) {
		forgot_password();
	}

	class ForgotTask extends AsyncTask<String, Void, ForgotResponse> {
		@Override
		protected void onPreExecute() {
			progressDialogShowing("Please wait...");
		}

		@Override
		protected ForgotResponse doInBackground(String... params) {
			try {
				Map<String, Object> form = new HashMap<String, Object>();
				form.put("email", params[0]);
				return JsonFactory.getForgotResponse(new JSONObject(HttpUtils.postForm(Constant.FORGOT_PWD, null, form)));
			} catch (Exception e) {
				e.printStackTrace();
				return new ForgotResponse("Cannot connect to server", 0);
			}
		}

		@Override
		protected void onPostExecute(ForgotResponse response) {
			progressDialogDismiss();
			theApp.crouton(response.getMessage(), response.getSuccess() == 1 ? Style.CONFIRM : Style.ALERT);
		}
	}

	/**
	 * The store's categories with their book counts, read from the server; call it off the main
	 * thread. An unreachable server gives an empty list.
	 */
	public List<MasterBook> getMasterBooks() {
		List<MasterBook> masterBooks = new ArrayList<MasterBook>();
		try {
			JSONArray array = new JSONArray(theApp.remoteBusiness.getJsonString(MASTERBOOK_URL));
			for (int i = 0; i < array.length(); i++) {
				MasterBook masterBook = JsonFactory.createMasterBook(array.getJSONObject(i));
				if (masterBook != null) masterBooks.add(masterBook);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return masterBooks;
	}
}
