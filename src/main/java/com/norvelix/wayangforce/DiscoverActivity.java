/*
 * Shows a store grid of book covers and the tools around it: type tabs, a category side panel,
 * search with live suggestions, and a floating menu. The intent extra "url" picks the mode and
 * must be read before the layout is set up, since prepareGrid branches on it. In "discover" and
 * "deep-link" modes, every tab, category or search choice rebuilds the currentUrl parameter map
 * and installs a fresh StoreCoverAdapter on the grid, which loads "getbook11.php" with those
 * parameters. Any other value is taken as a section URL, fetched by MyTask through Volley into a
 * SectionBookAdapter. Login and register tasks report back through the IDefaultTask callbacks,
 * which drive the progress dialog and crouton messages.
 */
package com.norvelix.wayangforce;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvelix.helper.SectionBookAdapter;
import com.norvelix.wayangforce.exception.DefaultException;
import com.norvelix.wayangforce.library.IRefreshCategory;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.DefaultResult;
import com.norvelix.wayangforce.orm.Book;
import com.norvelix.wayangforce.orm.MasterBook;
import com.norvelix.wayangforce.orm.parcel.BookParcel;
import com.norvelix.wayangforce.task.LoginTask;
import com.norvelix.wayangforce.task.RegisterTask;
import com.norvelix.wayangforce.util.CryptoUtility;
import com.norvelix.wayangforce.view.adapter.MasterBookAdapter;
import com.norvelix.wayangforce.view.adapter.StoreCoverAdapter;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

import greendroid.app.GDActivity;
import greendroid.graphics.drawable.ActionBarDrawable;
import greendroid.widget.ActionBarItem;
import greendroid.widget.AsyncImageView;
import greendroid.widget.NormalActionBarItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.miscwidgets.widget.Panel;

import uk.me.lewisdeane.ldialogs.CustomDialog;

public class DiscoverActivity extends GDActivity implements SearchResult, IRefreshCategory, IDefaultTask<ETask,DefaultResult>{

	/**
	 * Suggestion strings shown in lvSearch through arrayAdapter; makePostRequest clears them
	 * before each request and refills them afterwards, both on the main thread.
	 */
	private ArrayList<String> searchData;
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * The latest suggestion request; searchTest creates and starts a new one on every call.
	 */
	public makePostRequest amakePostRequest;
	/**
	 * Raw body of the last suggestion response, written on the background thread in
	 * makePostRequest.doInBackground.
	 */
	private String responseText;
	private String jsonString;
	private String resultData1;
	private JSONObject jsonObj;
	private LinearLayout searchLayout;
	private ListView lvSearch;
	private EditText inputSearch;
	/**
	 * Term sent as the "term" form field; searchTest sets it before starting the request that
	 * reads it.
	 */
	private String keySearch;
	private int MODE_SEARCH;
	private ImageView footer;
	/**
	 * Endless spin about the view's own centre, one full turn every 600 ms, attached to the footer
	 * image.
	 */
	private RotateAnimation rotate;
	private Button cancelSearch;

	private LinearLayout tabViewer;
	private TextView header;
	/**
	 * Categories for the side panel, loaded once by CategoryTask; null or empty means not loaded
	 * yet, which both refreshCategory and prepareMasterBookList check.
	 */
	private List<MasterBook> masterbookItems;
	private MasterBookAdapter masterBookAdapter;
	private Button allTab;
	private Button newspaperTab;
	private Button magazinesTab;
	private Button booksTab;

	private Button ActiveTabButton;//button for active tab

	private TextView tv_category;
	private PullToRefreshGridView mStorePtrGridView;

	private StoreCoverAdapter storeCoverAdapter;
	private List<Book> bookDataIntent;
	private SectionBookAdapter bookDataIntentAdapter;
	/**
	 * List handed to whichever grid adapter is current; it is replaced with a new list each time
	 * an adapter is rebuilt, so the new adapter starts empty.
	 */
	private ArrayList<Book> books;
	private final String LOGOUT_QUESTION = "Are you sure you want to logout?";
	private final String LOGOUT_WHILE_DOWNLOAD_IN_PROGRESS_QUESTION = "Download is currently in progress.\nDo you want to logout and cancel the download?";
	private LinearLayout categoriesList;

	/**
	 * Lazily looked up in onConfigurationChanged; it is the same gv_discover grid that
	 * gvStoreCover holds.
	 */
	private GridView gvDiscover = null;

	/**
	 * First visible grid position, saved before the column count changes and restored afterwards
	 * so the user stays at the same place.
	 */
	int position = 0;
	public Panel leftpanel;

	ActionBarItem panelItem = null;
	ActionBarItem searchitem = null;

	private final String YES = "Yes";
	private final String NO = "No";
	private final String SEARCH = "search";
	private final String OK = "OK";
	private final String CANCEL = "Cancel";

	/**
	 * Value sent as "typeBook": "all", "news", "mags" or "books", set by onBtnClicked.
	 */
	private String selectedTab = "all";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	private GridView gvStoreCover = null;
	/**
	 * Row id of the last cover tapped, set by coverListener.
	 */
	Long selectedBookId = Long.MIN_VALUE;

	/**
	 * Query parameters for StoreCoverAdapter: "mid" is the category (-1 for none), "key" the
	 * search term, "typeBook" the tab, and "idx" starts at 0 with "jdx" at 10. Every rebuild puts
	 * all nine keys in.
	 */
	private HashMap<String, Object> currentUrl = null;

	/**
	 * Stays -1 until a category is picked in the side panel; onSaveInstanceState stores it under
	 * BOOKS.
	 */
	private long selectedCategoryId = -1;

	String currentCategoryName = "";

	private MyTask task;
	private boolean isSearch = false;
	/**
	 * Screen density from MainApplication; it scales the 160-unit cell width and the grid spacing.
	 */
	float density;
	/**
	 * Pixel width of one grid cell, computed by sizing; it is rounded and passed to every adapter.
	 */
	float item_width;
	/**
	 * Default column count, overwritten by sizing before the grid uses it.
	 */
	int numColumns = 3;
	/**
	 * The "url" intent extra: "discover", "deep-link", or a section URL for every other value.
	 */
	private String intentData = "";
	static public final String BOOKS = "BOOKS";

	private String TAG = DiscoverActivity.class.getSimpleName();

	/**
	 * Set once a category is chosen; the action item with id 0 then shows the tab strip again and
	 * clears the flag instead of finishing.
	 */
	private boolean isPreview = false;

	// tracker google analytic
	private String screenName = DiscoverActivity.class.getName();

	/*
	 * set number of store cover column by devices width orientation condition
	 * will be update when switch from landscape to portrait and vice versa
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Looked up only on first use, so later rotations reuse the same view.
		if (gvDiscover == null) {
			gvDiscover = ((PullToRefreshGridView) findViewById(R.id.gv_discover))
					.getRefreshableView();
		}

		// setNumColumns reflows the grid, so the scroll position is captured first and restored
		// with setSelection.
		position = gvDiscover.getFirstVisiblePosition();
		// Recomputes numColumns and item_width from the new display width.
		sizing();

		gvDiscover.setNumColumns(numColumns);
		// The spacing resource is an integer in density-independent units; for example, a value of
		// 8 at density 2.0 gives 16 px.
		int vSpacing = (int) (getResources().getInteger(
				R.integer.store_grid_vspacing) * density);
		gvDiscover.setVerticalSpacing(vSpacing);
		gvDiscover.setSelection(this.position);
		super.onConfigurationChanged(newConfig);
	}

	private void quickActionBar() {
		/* action bar */
		getActionBargd().removeItem(panelItem);
		getActionBargd().removeItem(searchitem);

		// Looked up here and not in setupActivity_24, so the layout has to be set before the first
		// call.
		leftpanel = (Panel) findViewById(R.id.categoriesPanel);
		categoriesList = (LinearLayout) findViewById(R.id.panelListContent);

		panelItem = getActionBargd()
				.newActionBarItem(NormalActionBarItem.class).setDrawable(
						new ActionBarDrawable(this,
								R.drawable.yellowarrowleft,-1,-1));

		searchitem = getActionBargd()
				.newActionBarItem(NormalActionBarItem.class).setDrawable(
						new ActionBarDrawable(this, R.drawable.drw_search,-1,-1));

		// The title and both items are added only in discover mode; in other modes the items are
		// created but never shown.
		if (intentData.equals("discover")) {
			getActionBargd().setTitle("Discover");
			this.addActionBarItem(searchitem,R.id.search_action_item_id);
			this.addActionBarItem(panelItem, R.id.panel_action_item_id);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requests a 32-bit RGBA window surface.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		// Installs the app's handler as the default for uncaught exceptions on all threads, using
		// this intent's flags.
		CUEH = CustomUncaughtExceptionHandler.getHandler(
				MainApplication.context, this.getIntent().getFlags(),
				this.theApp);
		Thread.setDefaultUncaughtExceptionHandler(CUEH);

		sp = getSharedPreferences("app_settings", MODE_PRIVATE);

		editor = sp.edit();
		// Makes the application object point at this activity as the active screen.
		theApp.activeActivity = this;

		// track analytic
		MainApplication.getInstance().trackScreenView(screenName);
		
		// reset the browse settings; "app_settings" stays
		SharedPreferences prefs = this.getSharedPreferences(
				"com.norvelix.wayangforce_preferences" , Context.MODE_PRIVATE);
		// Clears every key in the default-named preference file, while "app_settings" keeps its
		// values.
		SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.clear();
		
		prefsEditor.commit();

		// The extras bundle and its "url" entry must be present; intentData has to be set before
		// setupActivity_24, whose prepareGrid branches on it.
		this.intentData = getIntent().getExtras().getString("url");

		// set layout action activity
		setupActivity_24();

		// action bar init
		quickActionBar();

		// Check if regid already presents
		if (getSharedPreferences("app_settings", MODE_PRIVATE).getString("c2dm_regid", "").equals("")) {
			// Register with GCM
			C2DMReceiver.registerC2DM(this);
		}

		 // Loads categories in the background; the side panel list is filled when the task
		 // finishes.
		 new CategoryTask().execute();

		// The menu is hidden at once without animation; 300 ms later it is hidden again with
		// animation, and its show and hide animations are set then.
		this.menu = (FloatingActionMenu) findViewById(R.id.menu);
		this.menu.setClosedOnTouchOutside(true);
		
		//hide the menu
		this.menu.hideMenu(false);
		
		//set delay to set the animation
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				
				//finally hide the menu with animation
				menu.hideMenu(true);
				menu.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(DiscoverActivity.this, R.anim.jump_from_down));
		         menu.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(DiscoverActivity.this, R.anim.jump_to_down));

			}
		}, 300);
		
		// (re)set listener
		this.menu.setOnMenuButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
					if (menu.isOpened()) {
					}
					// Opens or closes the floating menu with animation on every press of its
					// button.
					menu.toggle(true);	
			}
		});
		
		this.menu.hideMenu(true);
		
		// The three floating buttons share clickListener and start invisible.
		library = (FloatingActionButton) findViewById(R.id.library_float);
		topup = (FloatingActionButton) findViewById(R.id.topup_float);
		news = (FloatingActionButton) findViewById(R.id.news_float);
		library.setOnClickListener(clickListener);
		topup.setOnClickListener(clickListener);
		news.setOnClickListener(clickListener);

		library.setVisibility(View.INVISIBLE);
		topup.setVisibility(View.INVISIBLE);
		news.setVisibility(View.INVISIBLE);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainApplication.getInstance().trackScreenView(screenName);
	}

	@Override
	protected void onPause() {
		// Dismisses any progress dialog so that it doesn't stay over a paused window.
		progressDialogDismiss();
		super.onPause();
	}

	/*
	 * new setup activity for helper -> grid view
	 */
	private void setupActivity_24() {
		// Must come first: every findViewById below resolves inside this content layout.
		setActionBarContentView(R.layout.discover_activity);
		getActionBargd().setBackgroundResource(R.color.colorPrimary);
		
		

		allTab = (Button) findViewById(R.id.tab_all);
		newspaperTab = (Button) findViewById(R.id.tab_newspaper);
		magazinesTab = (Button) findViewById(R.id.tab_magazine);
		booksTab = (Button) findViewById(R.id.tab_book);
		
		// ini untuk yang search
				searchLayout = (LinearLayout) findViewById(R.id.search_layout);
				lvSearch = (ListView) findViewById(R.id.lv_searchResult);
				
				// rotate
				
				footer = (ImageView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer, null);
		    	rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		    	rotate.setDuration(600);
		    	rotate.setRepeatMode(Animation.RESTART);
		    	rotate.setRepeatCount(Animation.INFINITE);
		    	footer.setAnimation(rotate);
				
				
				// ini untuk yang search
				inputSearch = (EditText) findViewById(R.id.inputSearch);
				// Only the keyboard's search action runs a full search and hides the suggestion
				// panel; other actions return false and keep their default handling.
				inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							String key = inputSearch.getText().toString();
							searchLayout.setVisibility(View.GONE);
							search(key);

							handled = true;
						}
						return handled;
					}
				});
				// tw starts a suggestion request after every non-empty edit.
				inputSearch.addTextChangedListener(tw);

				searchData = new ArrayList<String>();

				// The adapter wraps searchData itself, so clearing or filling that list and then
				// calling notifyDataSetChanged updates the suggestion list.
				arrayAdapter = new ArrayAdapter<String>(DiscoverActivity.this, R.layout.searchlist_item, searchData);

				lvSearch.setAdapter(arrayAdapter);

				searchLayout.setVisibility(View.GONE);

				lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Tapping a suggestion runs a full search for its text.
						search(searchData.get(position));
						searchLayout.setVisibility(View.GONE);
					}
				});

				cancelSearch = (Button) findViewById(R.id.searchButton);
				// Clearing the text fires tw with length 0, which starts no request.
				cancelSearch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchLayout.setVisibility(View.GONE);
						inputSearch.setText("");
					}
				});



		// prepareTab must run first because it looks up tabViewer, which prepareGrid hides in the
		// non-discover modes.
		prepareTab();
		prepareGrid();

	}

	private void prepareTab() {

		tabViewer = (LinearLayout) findViewById(R.id.tab_type);

		allTab = (Button) findViewById(R.id.tab_all);
		newspaperTab = (Button) findViewById(R.id.tab_newspaper);
		magazinesTab = (Button) findViewById(R.id.tab_magazine);
		booksTab = (Button) findViewById(R.id.tab_book);
		
		// Starting look matches the default selectedTab "all": that tab is bold black and the
		// others are gray and normal.
		allTab.setTextColor(Color.BLACK);
		allTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		newspaperTab.setTextColor(Color.GRAY);
		newspaperTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		magazinesTab.setTextColor(Color.GRAY);
		magazinesTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		booksTab.setTextColor(Color.GRAY);
		booksTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


	}

	private void changeCategoryTitle(String categoryTitle) {

		// Kept in a field as well as set as the title, so the name stays available after the title
		// changes.
		currentCategoryName = categoryTitle;
		getActionBargd().setTitle(currentCategoryName);

	}

	/*
	 * this method will set the property of the categories list in the
	 * home-screen
	 */
	private void prepareMasterBookList() {

		final ListView masterbookList = (ListView) findViewById(R.id.lv_store_category_discover);

		// Nothing happens until CategoryTask has loaded at least one category.
		if (masterbookItems == null || masterbookItems.size() < 1) {
			return;
		}
		// The adapter and click listener are created once; later calls only redraw the list.
		if (this.masterBookAdapter == null) {

			masterBookAdapter = new MasterBookAdapter(DiscoverActivity.this,
					(ArrayList<MasterBook>) masterbookItems);
			masterbookList.setAdapter(masterBookAdapter);
			masterbookList

			.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					searchLayout.setVisibility(View.GONE);

					// Id and name come from the adapter item at the tapped position.
					selectedCategoryId = masterBookAdapter.getItem(arg2)
							.getMasterbookId();
					String categoryTitle = masterBookAdapter.getItem(arg2)
							.getMasterbookName();
					changeCategoryTitle(categoryTitle);

					// A new empty list, so the new adapter doesn't show covers from the previous
					// query.
					books = new ArrayList<Book>();

					// initialize the URL and redirect to the right page
					currentUrl = new HashMap<String, Object>();
					// Only "mid" differs from a tab reload: it takes the chosen category, while
					// "typeBook" keeps the current tab.
					currentUrl.put("mid", selectedCategoryId);
					currentUrl.put("sid", 1);
					currentUrl.put("order", "newest");
					currentUrl.put("key", "");
					currentUrl.put("typeBook", selectedTab);
					currentUrl.put("idx", 0);
					currentUrl.put("jdx", 10);
					currentUrl.put("did", 1);
					currentUrl.put("pkgnm", getApplicationContext()
							.getPackageName());

					gvStoreCover.setAdapter(storeCoverAdapter = new StoreCoverAdapter(
							DiscoverActivity.this,
							getApplicationContext(),
							books,
							"getbook11.php",
							currentUrl, Math.round(item_width)));

					// close the category panel
					if (leftpanel != null && leftpanel.isOpen()) {

						leftpanel.setOpen(false, true);
					}

					isPreview = true;

				}

			});
		} else {
			masterbookList.invalidate();

		}

	}

	private void prepareGrid() {

		// density must be set before sizing, which multiplies by it.
		this.density = MainApplication.density;
		this.sizing();

		mStorePtrGridView = (PullToRefreshGridView) findViewById(R.id.gv_discover);
		// Both pull directions do the same thing: refreshList rebuilds the adapter for the current
		// query.
		mStorePtrGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {

				refreshList();

			}

			@Override
			public void onPullUpToRefresh() {

				refreshList();
			}
		});
		gvStoreCover = mStorePtrGridView.getRefreshableView();

		if (gvStoreCover != null) {
			// coverListener handles taps in every mode and decides which adapter to read from.
			gvStoreCover.setOnItemClickListener(coverListener);

		}

		
		books = new ArrayList<Book>();
		

		if (this.intentData.equals("discover")) {
			//only assign of the first time
			if (currentUrl == null || currentUrl.size() < 2) {

				currentUrl = new HashMap<String, Object>();
				currentUrl.put("mid", -1);
				currentUrl.put("sid", 1);
				currentUrl.put("order", "newest");
				currentUrl.put("key", "");
				currentUrl.put("typeBook", selectedTab);
				currentUrl.put("idx", 0);
				currentUrl.put("jdx", 10);
				currentUrl.put("did", 1);
				currentUrl.put("pkgnm", getApplicationContext().getPackageName());

				gvStoreCover.setAdapter(storeCoverAdapter = new StoreCoverAdapter(
						DiscoverActivity.this, getApplicationContext(), books,
						"getbook11.php", currentUrl, Math.round(item_width)));
			}
		} else if (this.intentData.equals("deep-link")) {
			
			// Deep links carry a "key" extra that must be non-null; it becomes the search term
			// with type "all", and the tabs are hidden.
			String key = this.getIntent().getExtras().getString("key");
			getActionBargd().setTitle("Discover");
			tabViewer.setVisibility(View.GONE);
			currentUrl = new HashMap<String, Object>();
			currentUrl.put("mid", -1);
			currentUrl.put("sid", 1);
			currentUrl.put("order", "newest");
			currentUrl.put("key", key.toString());
			currentUrl.put("typeBook", "all");
			currentUrl.put("idx", 0);
			currentUrl.put("jdx", 10);
			currentUrl.put("did", 1);
			currentUrl.put("pkgnm", getApplicationContext().getPackageName());

			gvStoreCover.setAdapter(storeCoverAdapter = new StoreCoverAdapter(
					DiscoverActivity.this, getApplicationContext(), books,
					"getbook11.php", currentUrl, Math.round(item_width)));

		} else {

			// Section mode: covers come from MyTask, which fills books and notifies
			// bookDataIntentAdapter; the tabs and action items are hidden.
			bookDataIntent = new ArrayList<Book>();
			bookDataIntentAdapter = new SectionBookAdapter(this,
					books, Math.round(item_width));
			gvStoreCover.setAdapter(bookDataIntentAdapter);
			tabViewer.setVisibility(View.GONE);
			getActionBargd().removeItem(panelItem);
			getActionBargd().removeItem(searchitem);
			task = new MyTask();
			task.execute();
			

		}

		// numColumns and density come from sizing, called at the top of this method.
		gvStoreCover.setNumColumns(numColumns);
		
		
		gvStoreCover.setSelection(this.position);
		

		int vSpacing = (int) (getResources().getInteger(
				R.integer.store_grid_vspacing) * density);
		gvStoreCover.setVerticalSpacing(vSpacing);

		gvStoreCover.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Cover images pause loading while the grid is flinging and resume in any other
				// scroll state.
				searchAsyncImageViews(view,
						(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING));
			}
			

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Any change of the first visible item, in either direction, hides the floating
				// menu; mPreviousVisibleItem keeps the last value for the next comparison.
				if (firstVisibleItem > mPreviousVisibleItem) 
					menu.hideMenu(true);
				else if (firstVisibleItem < mPreviousVisibleItem) 
				    menu.hideMenu(true);
				
				mPreviousVisibleItem = firstVisibleItem;
			}
		});



	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the chosen category id under the BOOKS key.
		outState.putLong(BOOKS, selectedCategoryId);
	}


	void infoAction() {

	}

	void loginAction() {
		// With no active user, dialog id 0 is shown; otherwise a logout confirmation greets the
		// user by name.
		if (theApp.dataHelper.getActiveUser() == null)
			showDialog(0);
		else {

			final CustomDialog.Builder builder = new CustomDialog.Builder(this,
					"Hello "+theApp.dataHelper.getActiveUser().getUname(), "LOGOUT");

			// The text warns about cancelling downloads only when the download list has entries.
			final String content = (theApp.downloadList != null && theApp.downloadList
					.size() > 0) ? LOGOUT_WHILE_DOWNLOAD_IN_PROGRESS_QUESTION
					: LOGOUT_QUESTION;
			builder.content(content).negativeText("CANCEL")
					.positiveColor("#26A69A").negativeColor("#26A69A")
					.titleColor("#FF1A1A1A").titleTextSize(20)
					.contentTextSize(16);

			final CustomDialog customDialog = builder.build();
			customDialog.show();

			customDialog.setClickListener(new CustomDialog.ClickListener() {

				@Override
				public void onConfirmClick() {
					 // Confirming cancels downloads, signs the user out and clears the local
					 // library, in that order.
					 theApp.canceAllDownload();
			         theApp.dataHelper.signOutNoffline();
			         theApp.getLibrary().clear();
				}

				@Override
				public void onCancelClick() {
					 
				}
			});
		}
	}

	@Override
	protected void submitLogin(String username, String password) {

		super.submitLogin(username, password);

		// login asynctask
		new LoginTask(this.theApp, this).execute(username,
				CryptoUtility.md5(password));

	}

	@Override
	protected void submitRegistration(String username, String password,
			String email) {
		super.submitRegistration(username, password, email);

		// register AsyncTask
		new RegisterTask(this.theApp, this).execute(username,
				CryptoUtility.md5(password), email);

	}

	public void onPreExecute(String message) {
		// Shows the progress dialog with the given text; the ETask overloads below all end here.
		this.progressDialogShowing(message);
	}

	@Override
	public void onPreExecute(ETask t) {
		// Tasks started without a message get "Please Wait".
		onPreExecute(t, "Please Wait");
	}

	@Override
	public void onPreExecute(ETask t, String message) {
		// ClearLibrary shows no dialog, Login and Register use fixed texts, and every other task
		// uses the message passed in.
		switch (t) {
		case ClearLibrary:
			break;
		case Login:
			onPreExecute("Login...");
			break;
		case Register:
			onPreExecute("Register...");
			break;
		default:
			onPreExecute(message);
		}
	}

	@Override
	public void onPostExecute(ETask t, DefaultResult result) {
		// The dialog is always dismissed first. ClearLibrary and Library results are dropped, and
		// so is a null result for any other task.
		this.progressDialogDismiss();
		switch (t) {
		case ClearLibrary:
		case Library:
			break;

		default:
			if (result == null) {
				return;
			}
			postDefault(t, result);
			break;
		}
	}

	public void onCancel(ETask t, DefaultResult r) {
        // Any cancelled task ends the session.
        progressDialogDismiss();
        signout();
    }
 
    public void onCancel(ETask t, String message) {
        progressDialogDismiss();
        switch (t) {
         
        }
        // The message is shown as an alert before signing out.
        theApp.crouton(message, Style.ALERT);
        signout();
    }
    /*
     * Post execution method of an ASyncTask if the method returns a
     * DefaultResult instance sorted by ETask
     */
    void postDefault(ETask t, DefaultResult result) {
        // Messages default to the alert style; only success (error type 0) switches to the confirm
        // style.
        Style style = Style.ALERT;
        boolean croutonIsIntercepted = false;
        // get the exception's statement
        String message = result.getErrorStatement();
        switch (result.getErrorType()) {
        case 0:
            // On success TopUp opens the top-up screen with the statement as its link, and Balance
            // ends with no message at all.
            if (t == ETask.TopUp) {
                final Intent topupActivity = new Intent(this,
                        WAPTopUpActivity.class);
                topupActivity.putExtra("topuplink", message);
                startActivity(topupActivity);
                return;
            } else if (t == ETask.Balance) {
                theApp.dataHelper.getActiveUser().getUname();
                return;
            } else {
                // Other successes first clear pending croutons; a successful Login or Register
                // also closes the login dialog.
                Crouton.cancelAllCroutons();
                style = Style.CONFIRM;
                if (t == ETask.Login || t == ETask.Register)
                    // dismiss the login dialog
                    this.getLoginDialog().dismiss();
            }
            break;
        case DefaultException.ERR_SESSION:
            // A session error signs out and still shows the statement as an alert.
            this.signout();
            break;
        case DefaultException.ERR_:
                // For example, a statement "x" becomes "Error<br>x"; timeouts get "Timeout" the
                // same way.
                message = "Error" + "<br>" + message;
                if (t == ETask.Balance) {
                    
                }
                break;
        case DefaultException.ERR_TIMEOUT:
                message = "Timeout" + "<br>" + message;
                if (t == ETask.Balance) {
									     
                }
                break;
        case DefaultException.ERR_OFFLINE:
                if (t == ETask.Balance) {
   				
                }
            break;  
        default:
            // Unknown error types for Login or Register go to gtoast, and croutonIsIntercepted
            // stops the crouton below.
            if (t == ETask.Login || t == ETask.Register) {
                this.gtoast(message);
                croutonIsIntercepted = true;
            }
            break;
        }
        if (!croutonIsIntercepted) {
            theApp.crouton(message, style);
        }
    }
    
	public void close_dialog(View view) {
	}

	private void refreshList() {

		// A new list, so the rebuilt adapter starts empty.
		books = new ArrayList<Book>();

		// a section opened with its URL loads that section again
		if (!(intentData.equals("discover")) && !(intentData.equals("deep-link"))) {
			gvStoreCover.setAdapter(bookDataIntentAdapter = new SectionBookAdapter(this, books, Math.round(item_width)));
			task = new MyTask();
			task.execute();
		} else {
			gvStoreCover.setAdapter(storeCoverAdapter = new StoreCoverAdapter(
					DiscoverActivity.this, this, books, "getbook11.php",
					currentUrl, Math.round(item_width)));
		}
		// The pull indicator is released at once; loading goes on in the adapter or task.
		mStorePtrGridView.onRefreshComplete();

	}

	private void searchAsyncImageViews(ViewGroup viewGroup, boolean pause) {
		// Only children currently laid out are visited; a child without a cover image view is
		// skipped.
		int childCount = viewGroup.getChildCount();

		for (int i = 0; i < childCount; i++) {

			AsyncImageView image = (AsyncImageView) viewGroup.getChildAt(i)
					.findViewById(R.id.iv_storecover_cover);

			if (image != null) {
				image.setPaused(pause);

			}

		}

	}

	private final TextWatcher tw = new TextWatcher() {

		public void afterTextChanged(Editable s) {

			// Every non-empty edit starts a request; clearing the field starts none.
			if (s.length() >= 1) {

				String key = inputSearch.getText().toString();

				searchTest(key);

			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count,

		int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	private void preview_24(Book book) {
		Intent intent = new Intent(this, PreviewActivity.class);
		// The book goes in as a BookParcel keyed by that class's name; the PURCHASED extra holds
		// PURCHASED or BUY depending on theApp.isPurchased.
		intent.putExtra(BookParcel.class.getName(), new BookParcel(book));
		intent.putExtra(
				PURCHASED,
				theApp.isPurchased(book.getBookId()) ?
                        PURCHASED : BUY);
		startActivity(intent);
	}

	@Override
	public void refreshCategory() {
		// A new load starts only while no categories are held.
		if (masterbookItems == null || masterbookItems.size() < 1) {
			new CategoryTask().execute();
		}
	}

	@Override
	public void noInternet() {
		theApp.crouton("No Internet Connection ", Style.ALERT);
	}

	@Override
	public void onEmpty() {
		// Shows the message only when the current store adapter has no items.
		if (storeCoverAdapter.getCount() < 1) {
			theApp.crouton("Your search had no results", Style.INFO);
		}
	}

	public void sizing() {
		// Example: width 1080 px at density 3 gives a cell of 480 px; 1080 / 480 = 2.25, plus 0.4
		// gives 2.65, which rounds to 3 columns of 360 px. The +0.4 makes the count round up once
		// the fraction reaches 0.1, so cells end up at most as wide as 160 units times density.
		float display_width = getWindowManager().getDefaultDisplay().getWidth();
		this.item_width = 160;
		this.item_width *= this.density;
		numColumns = Math.round(display_width / this.item_width + 0.4f);
		this.item_width = display_width / numColumns;
	}

	private void tabAction() {
		// A tab change drops any category or search: "mid" goes back to -1 and "key" to "", and
		// only "typeBook" carries the new tab.
		books = new ArrayList<Book>();

		currentUrl = new HashMap<String, Object>();
		currentUrl.put("mid", -1);
		currentUrl.put("sid", 1);
		currentUrl.put("order", "newest");
		currentUrl.put("key", "");
		currentUrl.put("typeBook", selectedTab);
		currentUrl.put("idx", 0);
		currentUrl.put("jdx", 10);
		currentUrl.put("did", 1);
		currentUrl.put("pkgnm", getApplicationContext().getPackageName());

		gvStoreCover.setAdapter(storeCoverAdapter = new StoreCoverAdapter(
				DiscoverActivity.this, getApplicationContext(), books,
				"getbook11.php", currentUrl, Math.round(item_width)));

	}

	

	public void onBtnClicked(final View v) {
		// Each case stores the tab's typeBook value, makes its button bold black and the rest gray
		// and normal, then reloads with tabAction.
		switch (v.getId()) {

		case R.id.tab_all:
				selectedTab = "all";		
				allTab.setTextColor(Color.BLACK);
				allTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				newspaperTab.setTextColor(Color.GRAY);
				newspaperTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				magazinesTab.setTextColor(Color.GRAY);
				magazinesTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				booksTab.setTextColor(Color.GRAY);
				booksTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				tabAction();
			break;
		case R.id.tab_newspaper:

				selectedTab = "news";				
				newspaperTab.setTextColor(Color.BLACK);
				newspaperTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				allTab.setTextColor(Color.GRAY);
				allTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				magazinesTab.setTextColor(Color.GRAY);
				magazinesTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				booksTab.setTextColor(Color.GRAY);
				booksTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				tabAction();
			break;
		case R.id.tab_magazine:

				selectedTab = "mags";
				magazinesTab.setTextColor(Color.BLACK);
				magazinesTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				newspaperTab.setTextColor(Color.GRAY);
				newspaperTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				allTab.setTextColor(Color.GRAY);
				allTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				booksTab.setTextColor(Color.GRAY);
				booksTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				tabAction();
			break;
		case R.id.tab_book:

				selectedTab = "books";
				booksTab.setTextColor(Color.BLACK);
				booksTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				newspaperTab.setTextColor(Color.GRAY);
				newspaperTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				magazinesTab.setTextColor(Color.GRAY);
				magazinesTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				allTab.setTextColor(Color.GRAY);
				allTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				tabAction();
			break;
		}
	}

	/**
     * action bar item click
     */
	  private void handleActionBarItemClick(ActionBarItem item,int position) {
       	
    	    // Items are told apart by the id they were added with in quickActionBar.
    	    switch (item.getItemId()) {
    	        case R.id.panel_action_item_id:
    	        
    	          // A closed panel opens without animation; an open one closes with animation.
    	          if(leftpanel == null || !leftpanel.isOpen()) {
    	            leftpanel.setOpen(true, false);
    	          } else {
    	              leftpanel.setOpen(false, true);
    	          }
    	            
    	         
    	        break;
    	        
    	        case R.id.search_action_item_id:            	      	
    	            // Shows the suggestion panel so the user can type a search.
    	            searchLayout.setVisibility(View.VISIBLE);
            	
    	        	
    	        	
    	        break;
    	        case 0:
    	            // With no category chosen this closes the screen; after a category pick it
    	            // shows the tabs again and clears isPreview.
    	            if (isPreview == false) {
    	                finish();
    	            }
    	            else if (isPreview == true) {
    	                tabViewer.setVisibility(View.VISIBLE);
    	                isPreview = false;
    	            }
    	         
    	        break;
    	    }

    		
    	}
	
    @Override
    
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        // Every position goes to handleActionBarItemClick, and the click is always reported as
        // consumed.
        switch (position) {
        default:
        	handleActionBarItemClick(item,position);
            return true;
        }
    }

	
    public class makePostRequest extends AsyncTask<String, Void, String> {
		// filled off the main thread, handed to the list's data on it
		private final List<String> found = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			// Runs on the main thread, so the old suggestions disappear as soon as a new request
			// starts.
			searchData.clear();
			arrayAdapter.notifyDataSetChanged();
		}

		@Override
		protected String doInBackground(String... params) {
			// Blocking POST on the background thread, with the term sent as a URL-encoded form
			// field.
			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost("http://www.store-host.example/index.php/pencarian/suggestion/");
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
			nameValuePair.add(new BasicNameValuePair("term", keySearch));
			Log.d("POST", "awal isi parameter post");
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				Log.d("POST", "encode");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Log.d("POST", e.getMessage());
			}
			try {
				HttpResponse response = httpClient.execute(httpPost);
				Log.d("POST", response.toString());
				HttpEntity entity = response.getEntity();
				responseText = EntityUtils.toString(entity);
				Log.d("httpResult", responseText);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				// A failed request returns early with found empty, so the list stays cleared.
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

			jsonObj = null;
			try {
				// The body is XML, turned into JSON by org.json: a root "ul" whose "li" items each
				// have a "content" heading and a nested "ul" of "li" items holding an "a" element.
				jsonObj = XML.toJSONObject(responseText);
				jsonString = jsonObj.toString();
				Log.d("JSON", jsonString);
			} catch (JSONException e) {
				Log.e("JSON exception", e.getMessage());
				e.printStackTrace();
				return null;
			}

			try {

				// The JSON text is parsed again into a new object before the walk.
				JSONObject mainObject = new JSONObject(jsonString);

				JSONObject ul1 = mainObject.getJSONObject("ul");
				JSONArray data1 = items(ul1);

				for (int j = 0; j < data1.length(); j++) {

					JSONObject data2 = data1.getJSONObject(j);
					String countTitle = data2.getString("content");
					resultData1 = resultData1 + countTitle + "\n";

					// For example, <li>Books<ul><li><a href="p">Title</a></li></ul></li> makes
					// "Books" the heading and adds "Title" to found; the a element needs an
					// attribute for org.json to turn it into an object.
					JSONArray dataBuku = items(data2.getJSONObject("ul"));
					for (int i = 0; i < dataBuku.length(); i++) {
						JSONObject objectData = dataBuku.getJSONObject(i);
						JSONObject isiData = objectData.getJSONObject("a");

						String result = isiData.getString("content");

						resultData1 = resultData1 + result + "\n";
						found.add(result);
					}
				}

			} catch (JSONException e) {
				// A parse error part way keeps the titles collected before it.
				e.printStackTrace();
			}

			// Always returns null; the results are handed over through found.
			return null;
		}

		// XML.toJSONObject makes a single <li> an object and more of them an array: a list either way
		private JSONArray items(JSONObject ul) throws JSONException {
			Object li = ul.get("li");
			return li instanceof JSONArray ? (JSONArray) li : new JSONArray().put(li);
		}

		@Override
		protected void onPostExecute(String result) {
			// Moves the background results into the adapter's list on the main thread.
			searchData.addAll(found);
			arrayAdapter.notifyDataSetChanged();
		}

	} // end of the postrequest class

	private void search(String key) {

		// Rebuilds the action bar items before the search title is set.
		quickActionBar();
		isSearch = true;

		getActionBargd().setTitle(key);
		currentCategoryName = "Search: " + key;

		// The keys "wf:devs" and "wf:info" open credit dialogs, and "wf:crash" does nothing; no
		// search runs for any of the three.
		if (key.equals("wf:devs")) {

			new AlertDialog.Builder(new ContextThemeWrapper(
					DiscoverActivity.this, R.style.Dialog))
					.setTitle("Wayang Force for Android")
					.setMessage(
							"Developers :" + "\n" + "Alan Brook" + "\n"
									+ "Ben Carter" + "\n" + "Cory Dale" + "\n"
									+ "Dana Ellis" + "\n" + "Evan Frost"
									+ "\n" + "\n" + " Wayang new since 4.0 :"
									+ "\n" + "Finn Gray" + "\n"
									+ "Glen Hart" + "\n" + "\n"
									+ "Graphic Designer :" + "\n" + "Hana Irving"
									+ "\n" + "\n" + "Project Manager :" + "\n"
									+ "Iris Jones").show();

		} else if (key.equals("wf:crash")) {

		}

		else if (key.equals("wf:info")) {

			new AlertDialog.Builder(new ContextThemeWrapper(
					DiscoverActivity.this, R.style.Dialog))
					.setTitle("Wayang Force for Android")
					.setMessage(
							"Developers :" + "\n" + "Finn Gray" + "\n"
									+ "Glen Hart"

									+ "\n" + "\n"
									+ " ' Do what your love and money will follow :)' "

									+ "\n" + "\n" + " Since : 2015").show();

		}
		else {

			// A full search uses no category and type "all", whatever tab is selected.
			books = new ArrayList<Book>();
			currentUrl = new HashMap<String, Object>();
			currentUrl.put("mid", -1);
			currentUrl.put("sid", 1);
			currentUrl.put("order", "newest");
			currentUrl.put("key", key);
			currentUrl.put("typeBook", "all");
			currentUrl.put("idx", 0);
			currentUrl.put("jdx", 10);
			currentUrl.put("did", 1);
			currentUrl.put("pkgnm", getApplicationContext().getPackageName());

			gvStoreCover.setAdapter(storeCoverAdapter = new StoreCoverAdapter(
					DiscoverActivity.this, getApplicationContext(), books,
					"getbook11.php", currentUrl, Math.round(item_width)));

		}
	}

	private void searchTest(String key) {

		isSearch = true;

		// keySearch must be set before execute, because doInBackground reads it from the field.
		this.keySearch = key;
		currentCategoryName = "Search: " + key;
		amakePostRequest = new makePostRequest();
		amakePostRequest.execute();

		// Shows the suggestion panel, which the request fills when it finishes.
		searchLayout.setVisibility(View.VISIBLE);

	}

	/*
     * search dialog
     */
    void searchAction() {
        // Builds a search dialog with a single-line input and 10-unit margins.
        LinearLayout ll = new LinearLayout(this);
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setMaxLines(1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        lp.setMargins(10, 10, 10, 10);
        ll.addView(input, lp);
 
        new AlertDialog.Builder(new ContextThemeWrapper(
				DiscoverActivity.this, R.style.Dialog)).setTitle(SEARCH)
                .setView(ll).setPositiveButton(OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String search = input.getText().toString();
                        if (search.equals("wf:devs")) {
 
							new AlertDialog.Builder(new ContextThemeWrapper(
									DiscoverActivity.this, R.style.Dialog))
                            .setTitle(
                                    "Wayang Force for Android")
                            .setMessage(
                                    "Developers :" + "\n" + "Alan Brook"
                                            + "\n" + "Ben Carter"
                                            + "\n" + "Cory Dale"
                                            + "\n" + "Dana Ellis"
                                            + "\n" + "Evan Frost"
                                            + "\n" + "\n"
                                            + " Wayang new since 4.0 :"
                                            + "\n" + "Finn Gray"
                                            + "\n" + "Glen Hart"

                                            + "\n" + "\n"
                                            + "Graphic Designer :"
                                            + "\n" + "Hana Irving"

                                            + "\n" + "\n"
                                            + "Project Manager :"
                                            + "\n" + "Iris Jones")



                            .show();

                        } 
                        else if (search.equals("wf:crash")) {
							      
                        }

                        else if (search.equals("wf:info")) {



							new AlertDialog.Builder(new ContextThemeWrapper(
									DiscoverActivity.this, R.style.Dialog))
									.setTitle(
											"Wayang Force for Android")
									.setMessage(
											"Developers :" + "\n" + "Finn Gray"

													+ "\n" + "Glen Hart"

													+ "\n" + "\n"
													+ " ' Do what your love and money will follow :)' "

													+ "\n" + "\n"
													+ " Since : 2015")



									.show();

						}
                        else {
                        	// Any other text starts a suggestion request through searchTest, not a
                        	// full grid search.
                        	MODE_SEARCH = 1;
                        	searchTest(input.getText().toString());
                        }
                    }
         
                    
                }).setNegativeButton(CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                }).show();
    }
    
    
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case (R.id.library_float):
				// Library and news close the menu without animation before opening their screens;
				// the top-up button toggles it with animation.
				menu.toggle(false);
				startActivity(new Intent(DiscoverActivity.this, MyBookShelfActivity_newrack.class));
				break;
			case (R.id.topup_float):
				menu.toggle(true);
				// infoAction does nothing, so only users who are not logged in see a response, the
				// login dialog.
				if (theApp.dataHelper.getActiveUser() != null)
					infoAction();
				else
					loginAction();
				break;
			case (R.id.news_float):
				menu.toggle(false);
				startActivity(new Intent(DiscoverActivity.this, news_activity.class));
				break;
			}
		}
	};
	private FloatingActionButton news;
	private FloatingActionButton topup;
	private FloatingActionButton library;
	private FloatingActionMenu menu;
	final DialogInterface.OnClickListener logoutClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Does the same as the logout confirmation in loginAction, then rebuilds the
				// action bar items.
				theApp.canceAllDownload();
		         theApp.dataHelper.signOutNoffline();
		         theApp.getLibrary().clear();
		         quickActionBar();
		          
				
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener coverListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Keeps the adapter row id of the tapped cover.
			selectedBookId = arg3;
			/*
			 * when user click a store's cover, 1. app will check whether the
			 * user logged in or not 2. if NOT logged in, login form will shown
			 * and login process initiated 3. if LOGGED in, app will redirect
			 * the user to the book's preview
			 */
			if (theApp.dataHelper.getActiveUser() == null) {

				// Without an active user, a tap opens login and not the preview.
				loginAction();
			} else 
				if (!(intentData.equals("discover")) && !(intentData.equals("deep-link"))){
				preview_24(bookDataIntentAdapter.getItem(arg2));	
			} else {
				preview_24((Book) storeCoverAdapter.getItem(arg2));
			}
		}
	};

	class CategoryTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			// The load runs off the main thread and only while no categories are held.
			if (masterbookItems == null || masterbookItems.size() < 1) {
				masterbookItems = DiscoverActivity.this.getMasterBooks();
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the main thread, so building the panel list is allowed here.
			prepareMasterBookList();
		}

	}

	@Deprecated
	class SearchTask extends AsyncTask<String, String, String> {

		String key = "";

		public SearchTask(String key) {
			this.key = key;
		}

		@Override
		protected void onPreExecute() {

			// Sets the category label and name before the parameters are built.
			tv_category.setText("Search: " + key);
			currentCategoryName = "Search: " + key;

		}

		@Override
		protected String doInBackground(String... params) {
			// Only builds the list and parameters in the background; the adapter is installed in
			// onPostExecute on the main thread.
			books = new ArrayList<Book>();
			currentUrl = new HashMap<String, Object>();
			currentUrl.put("mid", -1);
			currentUrl.put("sid", 1);
			currentUrl.put("order", "newest");
			currentUrl.put("key", key.toString());
			currentUrl.put("typeBook", "all");
			currentUrl.put("idx", 0);
			currentUrl.put("jdx", 10);
			currentUrl.put("did", 1);
			currentUrl.put("pkgnm", getApplicationContext().getPackageName());

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			gvStoreCover.setAdapter(storeCoverAdapter = new StoreCoverAdapter(
					DiscoverActivity.this, getApplicationContext(), books,
					"getbook11.php", currentUrl, Math.round(item_width)));
		}
	}
	private CustomUncaughtExceptionHandler CUEH;


	class MyTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Waits one second before queueing the request.
			SystemClock.sleep(1000);

			// The "url" extra is used as the full section address.
			String url = getIntent().getExtras().getString("url");

			// Volley delivers both callbacks on the main thread, so they may change views and the
			// adapter.
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
					url, null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.d(TAG, response.toString());
							JSONObject data;
							try {
								// Expects a "data" object with "section_name" and a "book" array;
								// any missing key ends the parse in the catch below.
								data = response.getJSONObject("data");

								int section_id = data.getInt("section_id");
								String section_name = data
										.getString("section_name");
								Long total_book = data.getLong("total_book");

								JSONArray book_data = data.getJSONArray("book");

								// The action bar title becomes the section name.
								getActionBargd().setTitle(section_name);

								for (int j = 0; j < book_data.length(); j++) {
									JSONObject newsObj = book_data
											.getJSONObject(j);
									Long bookID = newsObj.getLong("book_id");
									String title = newsObj.getString("title");
									String desc = newsObj.getString("desc");
									String link = newsObj.getString("link");
									String publish_date = newsObj
											.getString("date");
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									Date date = null;
									try {
										// A date that fails to parse leaves date null, and the
										// book is still added.
										date = sdf.parse(publish_date);
									} catch (ParseException e) {
										e.printStackTrace();
									}
									Long price = newsObj
											.getLong("book_price_android");
									Long masterbook_id = newsObj
											.getLong("masterbook_id");
									String masterbook_name = newsObj
											.getString("category");
									String author_name = newsObj
											.getString("author_name");
									String book_type = newsObj
											.getString("type_book");

									Book m = new Book(bookID, title, desc, link,
											date, price, masterbook_id,
											masterbook_name, author_name,
											book_type);

									// Inserts at index j, which appends in order while the list
									// starts empty.
									books.add(j, m);

								}

							} catch (JSONException e) {
								e.printStackTrace();

								// Books parsed before the failing entry stay in the list; the
								// error text is shown in a dialog.
								AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
										DiscoverActivity.this,R.style.Dialog));
								builder.setMessage(
										"Error JSON : " + e.getMessage()).show();

							}
							// notifying list adapter about data changes
							// so that it renders the list view with updated data
							bookDataIntentAdapter.notifyDataSetChanged();

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.d(TAG, "Error: " + error.getMessage());

							// Network or server failures only show a dialog; the grid keeps its
							// current items.
							AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
									DiscoverActivity.this,R.style.Dialog));
							builder.setMessage(
									"Error Volley : " + error.getMessage())
									.show();

						}
					});

			// Adding request to request queue
			MainApplication.getInstance().addToRequestQueue(jsonObjReq);

			// Returns at once; the request runs in the application's Volley queue.
			return null;
		}

	}

	/**
	 * Starts at 0 and holds the first visible grid item from the last onScroll call.
	 */
	private int mPreviousVisibleItem;


}
