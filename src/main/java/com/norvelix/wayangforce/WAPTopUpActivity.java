/*
 * Loads the page named by the intent's "topuplink" extra into a full-screen WebView under a
 * GreenDroid action bar. A loading dialog opens as each page starts and closes when the page
 * finishes, fails or hits too many redirects. The last two cases also show a toast. Links stay
 * inside the same WebView, and the home button closes the activity.
 */
package com.norvelix.wayangforce;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;

public class WAPTopUpActivity extends GDActivity {
	private CustomUncaughtExceptionHandler CUEH;
	WebView webview = null;
	private String screenName = WAPTopUpActivity.class.getName();
	@Override
	protected void onResume() {
		super.onResume();
		MainApplication.getInstance().trackScreenView(screenName);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is built from the application context, the intent flags and theApp. It is
		// installed as the default for all threads, so it replaces any earlier default.
		CUEH = CustomUncaughtExceptionHandler.getHandler(MainApplication.context, getIntent().getFlags(), theApp);
        Thread.setDefaultUncaughtExceptionHandler(CUEH);
		webview = new WebView(this);
		getActionBargd().setBackgroundResource(R.color.colorPrimary);
		getActionBargd().mHomeButton.setImageResource(R.drawable.backarrow);
		getActionBargd().setOnActionBarListener(new ActionBar.OnActionBarListener() {
			
			@Override
			public void onActionBarItemClicked(int position) {
				if(position == HOME_ITEM)
				finish(); 
				
			}
		});
		
		setActionBarContentView(webview);
		MainApplication.getInstance().trackScreenView(screenName);
		// Every page start, including each followed link, opens the dialog again. Only
		// onPageFinished, onReceivedError or onTooManyRedirects close it.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
				progressDialogDismiss();
				Toast.makeText(MainApplication.context, "Too many redirect!", Toast.LENGTH_LONG).show();
				super.onTooManyRedirects(view, cancelMsg, continueMsg);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				progressDialogDismiss();
				Toast.makeText(MainApplication.context, "Error occured!", Toast.LENGTH_LONG).show();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressDialogShowing("", "Loading...");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				// Loading here and returning true keeps navigation inside this view rather than
				// passing it to another app.
				webview.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressDialogDismiss();
				// The page is redrawn once loading ends.
				webview.invalidate();
			}
		});
		// A failure while turning on zoom is only logged, so the page still loads.
		try // zoom enabler
		{
			webview.getSettings().setBuiltInZoomControls(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Pages always come from the network even though the app cache is enabled.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setUserAgentString("mobile");
		webview.getSettings().setJavaScriptEnabled(true);
		// If the intent has no extras, getExtras() returns null and this call throws.
		webview.loadUrl(getIntent().getExtras().getString("topuplink"));
	}
}
