/*
 * Shows the news page named by the "urlnews" intent extra inside a WebView, with the "title" extra
 * as the activity title. The greendroid action bar has a home button that finishes the activity
 * and one info item. Each tap on the info item flips isLightMode and calls openUrl() again.
 * openUrl() reloads the page either directly or through the lite-page service. onCreate must
 * create the WebView before openUrl() runs, since openUrl() configures and loads it.
 */
package com.norvelix.wayangforce.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norvelix.wayangforce.CustomUncaughtExceptionHandler;
import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.R;

import greendroid.app.GDActivity;
import greendroid.graphics.drawable.ActionBarDrawable;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.AsyncImageView;
import greendroid.widget.NormalActionBarItem;

import org.jsoup.nodes.Document;

@SuppressLint("Registered")
@SuppressWarnings({"unused"})
public class News_preview extends GDActivity {
	private Document htmlDocument;
	private CustomUncaughtExceptionHandler CUEH;
	private String htmlPageUrl = "", htmlContentInStringFormat, title = "", content = "", imageUrl = "";

	private Document pageToParse;
	private AsyncImageView iv_image;
	private TextView tv_title, tv_content;

	private WebView webview;

	// The current info item is kept so prepareQuickActionBar() can remove it before adding a new
	// one, which prevents duplicates in the action bar.
	ActionBarItem infoItem = null;
	private boolean isLightMode = false;
	private String screenName = News_preview.class.getName();

	@Override
	protected void onResume() {
		super.onResume();
		// Send a screen view.
		MainApplication.getInstance().trackScreenView(screenName);
	}

	private void prepareQuickActionBar(){
		getActionBargd().removeItem(infoItem);
		infoItem = getActionBargd().newActionBarItem(NormalActionBarItem.class)
				.setDrawable(new ActionBarDrawable(this, R.drawable.iinfo, -1, -1));

		addActionBarItem(infoItem, R.id.light_mode_action_item_id);
	}

	// Only the light-mode item id is handled: it flips isLightMode and reloads the page in the new
	// mode.
	private void handleActionBarItemClick(ActionBarItem item, int position){
		switch (item.getItemId()) {
			case R.id.light_mode_action_item_id:
				if (isLightMode){
					isLightMode = false;
				}else{
					isLightMode = true;
				}
				openUrl();
				break;

		}
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		handleActionBarItemClick(item,position);
		// Returning true marks every action bar item click as consumed.
		return true;
	}

	// A new WebViewClient is installed on every call. Its shouldOverrideUrlLoading loads tapped
	// links in this same WebView and returns true, so they do not open in another app. openUrl()
	// also needs non-null intent extras.
	void openUrl(){
		webview.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		try{
			webview.getSettings().setBuiltInZoomControls(true);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Every load sends the plain string "mobile" as the user agent.
		webview.getSettings().setUserAgentString("mobile");
		webview.getSettings().setJavaScriptEnabled(true);
		setTitle(getIntent().getExtras().getString("title"));
		// In light mode the page URL, encoded, is the light-page service's parameter.
		if (isLightMode)
			webview.loadUrl("https://googleweblight.com/?lite_url="+Uri.encode(getIntent().getExtras().getString("urlnews")));
		else
			webview.loadUrl(getIntent().getExtras().getString("urlnews"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed as the process-wide default handler, so it receives uncaught exceptions from
		// every thread, not just this activity's.
		CUEH = CustomUncaughtExceptionHandler.getHandler(MainApplication.context, getIntent().getFlags(), theApp);
		Thread.setDefaultUncaughtExceptionHandler(CUEH);
		// The WebView is created in code and becomes the action bar's content view; no layout file
		// is inflated.
		webview = new WebView(this);
		htmlPageUrl = getIntent().getExtras().getString("urlnews");
		getActionBargd().setBackgroundResource(R.color.colorPrimary);
		getActionBargd().mHomeButton.setImageResource(R.drawable.backarrow);
		getActionBargd().setOnActionBarListener(new ActionBar.OnActionBarListener() {
			@Override
			public void onActionBarItemClicked(int position) {
				// Only the home item is acted on here; other items arrive through
				// onHandleActionBarItemClick.
				if(position == HOME_ITEM){
					finish();
				}
			}
		});
		setActionBarContentView(webview);
		prepareQuickActionBar();
		MainApplication.getInstance().trackScreenView(screenName);
		openUrl();
	}
}
