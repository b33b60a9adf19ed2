/*
 * Shows a web page in a GreenDroid action-bar activity, taking the address and the title from the
 * intent's "keyword" extra. It installs a default uncaught-exception handler first, sends every
 * link back into the same WebView, and closes when the home button is tapped.
 */
package com.norvelix.wayangforce;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;

public class WAPBannerActivity extends GDActivity {
	private CustomUncaughtExceptionHandler CUEH;
	private String screenName = WAPBannerActivity.class.getName();
	@Override
	protected void onResume() {
	   super.onResume();
	   MainApplication.getInstance().trackScreenView(screenName);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is built from the application context, the launching intent's flags and
		// theApp. It becomes the default for every thread in the process, replacing whatever was
		// set before.
		CUEH = CustomUncaughtExceptionHandler.getHandler(MainApplication.context, getIntent().getFlags(), theApp);
        Thread.setDefaultUncaughtExceptionHandler(CUEH);
		WebView webview = new WebView(this);

		getActionBargd().setBackgroundResource(R.color.colorPrimary);
		getActionBargd().mHomeButton.setImageResource(R.drawable.backarrow);
		getActionBargd().setOnActionBarListener(new ActionBar.OnActionBarListener() {
			
			@Override
			public void onActionBarItemClicked(int position) {
				// Only the home button acts; other action bar items do nothing.
				if(position == HOME_ITEM)
				finish(); 
				
			}
		});
		
		setActionBarContentView(webview);
		MainApplication.getInstance().trackScreenView(screenName);
		// Returning true after loadUrl keeps each followed link inside this WebView instead of
		// handing it to another app. The empty page callbacks add no behaviour.
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				webview.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
    try
    {
      webview.getSettings().setBuiltInZoomControls(true);
    } catch (Exception e) {       
    	e.printStackTrace();
    }
		webview.getSettings().setUserAgentString("mobile");
		webview.getSettings().setJavaScriptEnabled(true);
		// The same "keyword" string serves as both the title and the URL. If the intent carries no
		// extras, getExtras() returns null and this line throws.
		setTitle(getIntent().getExtras().getString("keyword"));
		webview.loadUrl(getIntent().getExtras().getString("keyword"));
	}

}
