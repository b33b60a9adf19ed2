/*
 * Drives the store screen: a swipeable stack of featured book cards, six section grids and two
 * banner pagers, with pull-to-refresh and a sign-in or sign-out item in the action bar. onCreate
 * installs a default uncaught-exception handler, clears the browse preferences and builds the bar;
 * then setupActivity_24 sets the layout and wires banners, cards and grids before the first MyTask
 * starts. MyTask queues a Volley request for the featured JSON array; its response appends books
 * to the card stack's list and refills the list shared by all six grids, then notifies both
 * adapters. BannerTask loads banners through RemoteBusiness and attaches them to both pagers.
 * Tapping a card or grid cell opens PreviewActivity for that book when a user is signed in, and
 * otherwise opens the sign-in dialog.
 */
package com.norvelix.wayangforce;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.norvelix.helper.FeaturedAdapter;
import com.norvelix.helper.SectionBookAdapter;
import com.norvelix.wayangforce.business.remote.RemoteBusiness;
import com.norvelix.wayangforce.library.IRefreshCategory;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.BannerResult;
import com.norvelix.wayangforce.model.DefaultResult;
import com.norvelix.wayangforce.orm.Book;
import com.norvelix.wayangforce.orm.parcel.BookParcel;
import com.norvelix.wayangforce.task.ClearLibraryTask;
import com.norvelix.wayangforce.view.CirclePageIndicator;
import com.norvelix.wayangforce.view.adapter.BannerAdapter;
import com.norvelix.wayangforce.view.adapter.CoverAdapter;

import de.neofonie.mobile.app.android.widget.crouton.Style;

import greendroid.app.GDActivity;
import greendroid.graphics.drawable.ActionBarDrawable;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreActivity extends GDActivity implements SearchResult, IDefaultTask<ETask, DefaultResult>,
        IRefreshCategory, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    private final String LOGOUT_QUESTION = "Are you sure you want to logout?";
    private final String LOGOUT_WHILE_DOWNLOAD_IN_PROGRESS_QUESTION = "Download is currently in progress.\nDo you want to logout and cancel the download?";
    private final String YES = "Yes";
    private final String NO = "No";
    private final String SEARCH = "search";
    private final String OK = "OK";
    private final String CANCEL = "Cancel";

    /**
     * Both point at the "app_settings" preferences and are opened in onCreate.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private ProgressBar pbProgress = null;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from the start of a featured load until its Volley request succeeds or fails; set
     * inside MyTask and its callbacks.
     */
    private boolean isloading = false;

    /**
     * Kept as fields so the next prepareQuickActionBar call can remove the items built by the
     * previous one.
     */
    ActionBarItem infoItem = null;
    ActionBarItem loginitem = null;
    ActionBarItem libitem = null;
    ActionBarItem searchitem = null;

    /**
     * Counts every featured book parsed, across all loads; it only grows.
     */
    private int offSet = 0;
    private CustomUncaughtExceptionHandler CUEH;

    private String TAG = MainActivity.class.getSimpleName();
    private HashMap<String, Object> currentUrl = null;
    private CoverAdapter coverAdapter;
    // number of columns of GridView
    int numColumns = 3;
    /**
     * Grid cell width in pixels, recomputed by sizing(); density scales its base of 160.
     */
    float item_width;
    float density;
    private ArrayAdapter<String> arrayAdapter;
    private ArrayList<String> al;

    /**
     * MyTask requests BASE_URL followed by URL_FEATURED and expects a JSON array of books.
     */
    private String BASE_URL = "http://bookstore.example/development/mobile/store/";
    private String URL_FEATURED = "featured";

    //grid view
    private FeaturedAdapter featuredAdapter;
    /**
     * One adapter over horizonList, set on all six section grids, so each grid lists the same
     * books.
     */
    private SectionBookAdapter sectionBookAdapter;

    //new cover
    ArrayList<Book> list;
    /**
     * The six section grids; prepareList finds them and sets their column counts by orientation.
     */
    private GridView listViewHorizontal1;
    private GridView listViewHorizontal2;
    private GridView listViewHorizontal3;
    private GridView listViewHorizontal4;
    private GridView listViewHorizontal5;
    private GridView listViewHorizontal6;

    /**
     * Backs the card stack: each MyTask response appends to it and each flung card removes its
     * head, so it can hold books from several loads.
     */
    private List<Book> bookFeaturedList;
    /**
     * Backs the section grids; a non-empty MyTask response clears and refills it.
     */
    private List<Book> horizonList;

    /**
     * Bound by ButterKnife.inject in prepareFeatured through StoreActivity$$ViewInjector, which
     * reads the view with id featuredView.
     */
    @InjectView(R.id.featuredView)
    SwipeFlingAdapterView flingContainer;

    /**
     * The most recently started featured load; finalList reads its status.
     */
    private MyTask task;
    private int size, i;

    /**
     * Fetched in the constructor so BannerTask can use it as soon as the first banner load starts.
     */
    protected RemoteBusiness remoteBusiness;

    /**
     * Last tapped book: the Book object from the card stack or the long row id from a grid, hence
     * the Object type; it starts as a boxed Long.MIN_VALUE.
     */
    Object selectedBookId = Long.MIN_VALUE;

    /**
     * Two pager, adapter and indicator pairs show the same banner list; banner_height is the pixel
     * height both pagers get in setBanner.
     */
    BannerAdapter bannerAdapter = null;
    BannerAdapter sectionBannerAdapter = null;
    ViewPager vp_section_banner_1 = null;
    ViewPager vpBanner = null;
    CirclePageIndicator cpiBanner = null;
    CirclePageIndicator cpi_section_banner_1 = null;
    int banner_height = 0;

    /**
     * Reference banner size: the height is scaled by the ratio of the screen width to the
     * reference width for the current orientation.
     */
    final float banner_original_width_portrait = 768.0F; //pixel
    final float banner_original_width_landscape = 1024.0F;
    final float banner_original_height = 200.0F;

    public StoreActivity() {
        super();
        remoteBusiness = RemoteBusiness.getInstance();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Looks up both pagers and indicators, gives both pagers the same full-width params with the
     * scaled height, and starts BannerTask only when justValidate is false. Example in portrait:
     * if convertDpToPixel yields 1536, size_ratio is 1536 / 768 = 2, so 200 * 2 = 400 goes to
     * convertPixelsToDp and its result, cast to int, becomes banner_height; in landscape the
     * divisor is 1024 instead.
     */
    private void setBanner(boolean justValidate) {
        vpBanner = (ViewPager) findViewById(R.id.vp_bannerStore);
        vp_section_banner_1 = (ViewPager) findViewById(R.id.vp_section_banner_1);

        float banner_width = convertDpToPixel(getWindowManager().getDefaultDisplay().getWidth(), this);

        // reset layout params banner
        float size_ratio = banner_width / (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT ? banner_original_width_portrait : banner_original_width_landscape);
        banner_height = (int) convertPixelsToDp((banner_original_height * size_ratio), this);

        // The same params object is set on both pagers, so they share width and height.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, banner_height);
        vpBanner.setLayoutParams(rllp);
        vp_section_banner_1.setLayoutParams(rllp);
        // The indicators are bound to their pagers only once BannerTask has banners to show.
        cpiBanner = (CirclePageIndicator) findViewById(R.id.cpi_bannerStore);
        cpi_section_banner_1 = (CirclePageIndicator) findViewById(R.id.cpi_section_banner_1);

        if (!justValidate) {
            new BannerTask().execute("");
        }
    }

    /**
     * Callbacks required by IDefaultTask; this screen takes no action on them.
     */
    @Override
    public void onPreExecute(ETask executable, String param) {

    }

    @Override
    public void onPreExecute(ETask executable) {

    }

    @Override
    public void onPostExecute(ETask executable, DefaultResult result) {

    }

    @Override
    public void onCancel(ETask executable, DefaultResult result) {

    }

    @Override
    public void onCancel(ETask executable, String result) {

    }

    @Override
    public void onPreExecute(String executable) {

    }

    /**
     * Scroll callbacks for the six grids, which register this activity as their scroll listener;
     * both do nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);

        // Becomes the handler for every thread without one of its own, built from the application
        // context, this intent's flags and theApp.
        CUEH = CustomUncaughtExceptionHandler.getHandler(MainApplication.context, getIntent()
                .getFlags(), theApp);
        Thread.setDefaultUncaughtExceptionHandler(CUEH);
        sp = getSharedPreferences("app_settings", MODE_PRIVATE);
        editor = sp.edit();

        prepareQuickActionBar();
        // Registers this screen as the application's active activity.
        theApp.activeActivity = this;

        SharedPreferences bookBrowse_settings = getSharedPreferences("com.norvelix.wayangforce_preferences", MODE_PRIVATE);
        SharedPreferences.Editor bookBrowseEditor = bookBrowse_settings.edit();
        // Resets the browse settings on each creation of this screen; "app_settings" stays.
        bookBrowseEditor.clear();
        bookBrowseEditor.commit();

        // Must run before the listener below is attached, since it is what finds
        // swipeRefreshLayout in the new layout.
        setupActivity_24();

        swipeRefreshLayout.setOnRefreshListener(this);
        // The first featured load is posted to the refresh layout's queue, so it starts on the UI
        // thread after onCreate returns, as AsyncTask.execute requires.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                task = new MyTask();
                task.execute();
            }
        });
    }

    /**
     * preparing quick action bar menu items,
     * the menu shows sign in while no user is signed in
     */
    private void prepareQuickActionBar() {
        // Drops the items of any earlier call before building new ones, so a rebuild after logout
        // does not add a second set.
        getActionBargd().removeItem(infoItem);
        getActionBargd().removeItem(loginitem);
        getActionBargd().removeItem(libitem);
        getActionBargd().removeItem(searchitem);

        // Only loginitem is added to the bar; infoItem, searchitem and libitem are built and kept
        // in their fields.
        infoItem = getActionBargd().newActionBarItem(NormalActionBarItem.class).setDrawable(
                new ActionBarDrawable(this, R.drawable.iinfo, -1, -1));
        searchitem = getActionBargd().newActionBarItem(NormalActionBarItem.class).setDrawable(
                new ActionBarDrawable(this, R.drawable.drw_search, -1, -1));
        libitem = getActionBargd().newActionBarItem(NormalActionBarItem.class).setDrawable(
                new ActionBarDrawable(this, R.drawable.drw_library, -1, -1));

        // The icon follows sign-in state: sign-in when dataHelper has no active user, sign-out
        // otherwise.
        loginitem = getActionBargd().newActionBarItem(NormalActionBarItem.class).setDrawable(
                new ActionBarDrawable(this, theApp.dataHelper.getActiveUser() == null ? R.drawable.drw_sign_in : R.drawable.drw_sign_out, -1, -1));
        addActionBarItem(loginitem, R.id.login_action_item_id);

    }

    /**
     * Sets the store layout first, since every view lookup that follows, ButterKnife injection
     * included, searches it; then sizes banners and starts their load, sets up the card stack and
     * sets up the grids.
     */
    private void setupActivity_24() {

        setActionBarContentView(R.layout.development_store);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActionBargd().setBackgroundResource(R.color.colorPrimary);
        } else {
            getActionBargd().setBackgroundResource(R.color.colorPrimary);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_store);

        setBanner(false);
        prepareFeatured();
        prepareList();

    }

    /**
     * Binds the card stack, shows the progress bar and attaches an adapter over an empty
     * bookFeaturedList; MyTask later fills that same list, which is why notifyDataSetChanged is
     * enough to show the books.
     */
    private void prepareFeatured() {
        ButterKnife.inject(this);
        pbProgress = (ProgressBar) findViewById(R.id.pb_progress_store);
        pbProgress.setVisibility(View.VISIBLE);

        al = new ArrayList<>();
        al.add("http://www.bookstore.example/covers/45051_big.jpg");
        al.add("http://www.bookstore.example/covers/45051_big.jpg");
        al.add("http://www.bookstore.example/covers/45051_big.jpg");
        al.add("http://www.bookstore.example/covers/45051_big.jpg");
        al.add("http://www.bookstore.example/covers/45051_big.jpg");
        al.add("http://www.bookstore.example/covers/45051_big.jpg");
        al.add("http://www.bookstore.example/covers/45051_big.jpg");
        al.add("http://www.bookstore.example/covers/45051_big.jpg");

        bookFeaturedList = new ArrayList<Book>();
        featuredAdapter = new FeaturedAdapter(this, bookFeaturedList);
        flingContainer.setAdapter(featuredAdapter);
        // Hidden until MyTask's success callback makes it visible and hides the progress bar.
        flingContainer.setVisibility(View.GONE);

        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                Log.d("LIST", "removed object!");
                // The top card is the head of bookFeaturedList, so removing index 0 keeps list and
                // stack in step.
                bookFeaturedList.remove(0);
                featuredAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                // A card has left, so pull-to-refresh, switched off during the drag by onScroll,
                // comes back on.
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                // Ask for more data here

                task = new MyTask();
                task.execute();

                featuredAdapter.notifyDataSetChanged();
                Log.d("LIST", "notified");


            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                // Fades in the indicator for the drag direction. Example: -0.4 sets the right
                // indicator to 0.4 and the left to 0; 0.7 sets the left to 0.7 and the right to 0.
                View view = flingContainer.getSelectedView();
                view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);

                // Pull-to-refresh stays off while the card is off centre, so a drag on the card
                // does not start a refresh.
                if (scrollProgressPercent == 0f) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        // Optionally add an OnItemClickListener
        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {

                // dataObject is the Book the adapter supplied for this card.
                selectedBookId = dataObject;

                if (theApp.dataHelper.getActiveUser() == null) {
                    loginAction();
                } else {
                    // Opens a preview only when the stack's list has books; otherwise it just asks
                    // the adapter to redraw.
                    if (bookFeaturedList != null && bookFeaturedList.size() >= 1) {
                        preview_24(featuredAdapter.getItem(itemPosition));
                    } else {
                        featuredAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Passes the book as a BookParcel keyed by that class's name, and under PURCHASED either
     * PURCHASED or BUY depending on whether theApp reports the book as bought.
     */
    private void preview_24(Book book) {
        Intent intent;
        intent = new Intent(StoreActivity.this, PreviewActivity.class);
        intent.putExtra(BookParcel.class.getName(), new BookParcel(book));
        intent.putExtra(PURCHASED, (theApp.isPurchased(book.getBookId()) ? PURCHASED : BUY));
        startActivity(intent);

    }

    /**
     * Short-length toast helper usable from any context.
     */
    static void makeToast(Context ctx, String s) {
        Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
    }


    /**
     * Picks a column count so cells are about 160 times density pixels wide, then spreads the
     * display width evenly. Example: width 1080 and density 2 give 320; 1080 / 320 + 0.4 = 3.775,
     * rounded to 4 columns, and item_width becomes 270. The added 0.4 rounds up any fraction from
     * 0.1, so cells come out narrower rather than wider.
     */
    public void sizing() {
        float display_width = getWindowManager().getDefaultDisplay().getWidth();

        item_width = 160f;
        item_width = item_width * density;

        numColumns = Math.round(display_width / item_width + 0.4F);

        item_width = display_width / numColumns;
    }

    /**
     * Finds the six grids, creates the shared adapter over an empty horizonList and gives each
     * grid that adapter, this activity as scroll listener and coverListener for taps.
     */
    private void prepareList() {
        listViewHorizontal1 = (GridView) findViewById(R.id.listViewSection1);
        listViewHorizontal2 = (GridView) findViewById(R.id.listViewSection2);
        listViewHorizontal3 = (GridView) findViewById(R.id.listViewSection3);
        listViewHorizontal4 = (GridView) findViewById(R.id.listViewSection4);
        listViewHorizontal5 = (GridView) findViewById(R.id.listViewSection5);
        listViewHorizontal6 = (GridView) findViewById(R.id.listViewSection6);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        list = new ArrayList<>();
        horizonList = new ArrayList<>();

        sectionBookAdapter = new SectionBookAdapter(this, horizonList, Math.round(item_width));

        sizing();

        // Column counts are fixed per grid and orientation: landscape gives 3 or 4, portrait one
        // fewer, alternating by section.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            listViewHorizontal1.setNumColumns(3);
            listViewHorizontal2.setNumColumns(4);
            listViewHorizontal3.setNumColumns(3);
            listViewHorizontal4.setNumColumns(4);
            listViewHorizontal5.setNumColumns(4);
            listViewHorizontal6.setNumColumns(3);
        } else {
            listViewHorizontal1.setNumColumns(2);
            listViewHorizontal2.setNumColumns(3);
            listViewHorizontal3.setNumColumns(2);
            listViewHorizontal4.setNumColumns(3);
            listViewHorizontal5.setNumColumns(3);
            listViewHorizontal6.setNumColumns(2);
        }
        listViewHorizontal1.setAdapter(sectionBookAdapter);
        listViewHorizontal1.setOnScrollListener(this);
        listViewHorizontal1.setOnItemClickListener(coverListener);

        listViewHorizontal2.setAdapter(sectionBookAdapter);
        listViewHorizontal2.setOnScrollListener(this);
        listViewHorizontal2.setOnItemClickListener(coverListener);

        listViewHorizontal3.setAdapter(sectionBookAdapter);
        listViewHorizontal3.setOnScrollListener(this);
        listViewHorizontal3.setOnItemClickListener(coverListener);

        listViewHorizontal4.setAdapter(sectionBookAdapter);
        listViewHorizontal4.setOnScrollListener(this);
        listViewHorizontal4.setOnItemClickListener(coverListener);

        listViewHorizontal5.setAdapter(sectionBookAdapter);
        listViewHorizontal5.setOnScrollListener(this);
        listViewHorizontal5.setOnItemClickListener(coverListener);

        listViewHorizontal6.setAdapter(sectionBookAdapter);
        listViewHorizontal6.setOnScrollListener(this);
        listViewHorizontal6.setOnItemClickListener(coverListener);
    }

    /**
     * Acts only once the last MyTask has finished; since a MyTask finishes as soon as its request
     * is queued, the response may not have arrived yet. It expects horizonList to hold at least
     * three books and toasts the first three titles; the refresh spinner is stopped in every case.
     */
    public void finalList() {
        if (task != null) {
            if (task.getStatus() == AsyncTask.Status.FINISHED) {

                size = horizonList.size();
                Toast.makeText(getApplicationContext(), "Data " + horizonList.get(0).getTitle(), Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "Data " + horizonList.get(1).getTitle(), Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "Data " + horizonList.get(2).getTitle(), Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "Refresh", Toast.LENGTH_SHORT).show();
            }
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Grid taps: the row id becomes selectedBookId and the position picks the book from the shared
     * section adapter.
     */
    private AdapterView.OnItemClickListener coverListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

            selectedBookId = id;

            // Without a signed-in user a tap opens the sign-in dialog instead of a preview.
            if (theApp.dataHelper.getActiveUser() == null) {
                loginAction();
            } else {
                // Checks the section list that the grids show before opening a preview from one.
                if (horizonList != null && horizonList.size() >= 1) {
                    preview_24(sectionBookAdapter.getItem(position));
                } else {
                    sectionBookAdapter.notifyDataSetChanged();
                }
            }
        }

    };


    /**
     * Reloads only the banners; the featured books are reloaded by MyTask.
     */
    @Override
    public void refreshCategory() {
        new BannerTask().execute("");
    }

    /**
     * Shows an alert crouton through theApp.
     */
    @Override
    public void noInternet() {
        theApp.crouton("No Internet Connection ", Style.ALERT);
    }

    @Override
    public void onEmpty() {
    }


    /**
     * With nobody signed in, opens dialog 0 through showDialog; otherwise asks to confirm logout,
     * warning that downloads will be cancelled when theApp.downloadList is non-empty.
     */
    void loginAction() {
        if (theApp.dataHelper.getActiveUser() == null) {
            showDialog(0);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder
                    .setMessage(
                            theApp.downloadList != null && theApp.downloadList.size() > 0 ? LOGOUT_WHILE_DOWNLOAD_IN_PROGRESS_QUESTION
                                    : LOGOUT_QUESTION).setPositiveButton(YES, logoutClickListener).setNegativeButton(
                    NO, logoutClickListener).show();
        }
    }

    /**
     * On Yes, cancels downloads first, starts clearing the stored library, signs out, clears the
     * in-memory library and rebuilds the action bar so the login item shows sign-in again; No does
     * nothing.
     */
    private final DialogInterface.OnClickListener logoutClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    theApp.canceAllDownload();
                    new ClearLibraryTask(theApp, StoreActivity.this).execute();
                    theApp.dataHelper.signOutNoffline();
                    theApp.getLibrary().clear();
                    prepareQuickActionBar();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    /**
     * Pull-to-refresh reloads featured books and banners; the spinner is stopped by the featured
     * request's success or error callback, and also by a banner load that returns banners.
     */
    @Override
    public void onRefresh() {
        // Initiate refresh
        this.task = new MyTask();
        this.task.execute();
        refreshCategory();

    }


    /**
     * Uses its worker thread only to wait one second and queue a Volley request; Volley calls the
     * listeners below on the main thread, which is why they can touch views. Because
     * doInBackground returns right after queueing, the task reaches FINISHED before the response
     * arrives.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            SystemClock.sleep(1000);
            isloading = true;

            String url = BASE_URL + URL_FEATURED;
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            // An empty array changes no list but still stops loading and reveals
                            // the stack.
                            if (response.length() > 0) {
                                // The grids show the featured list once; the card stack takes the
                                // new cards after the ones it still holds.
                                list.clear();
                                horizonList.clear();
                                // Each entry is read field by field and the Book is built only
                                // after every field parses, so a JSONException or ParseException
                                // drops just that entry.
                                for (int i = 0; i < response.length(); i++) {
                                    try {
                                        JSONObject newsObj = response.getJSONObject(i);

                                        Long bookID = newsObj.getLong("book_id");
                                        String title = newsObj.getString("title");
                                        String desc = newsObj.getString("desc");
                                        String link = newsObj.getString("link");
                                        String publish_date = newsObj.getString("date");
                                        // The date must match this pattern, or ParseException
                                        // skips the book.
                                        SimpleDateFormat sdf = new SimpleDateFormat(
                                                "yyyy-MM-dd HH:mm:ss");
                                        Date date = sdf.parse(publish_date);

                                        Long price = newsObj.getLong("book_price_android");
                                        Long masterbook_id = newsObj.getLong("masterbook_id");


                                        String masterbook_name = newsObj.getString("category");
                                        String author_name = newsObj.getString("author_name");
                                        String book_type = newsObj.getString("type_book");


                                        // The same Book goes into all three lists: appended to the
                                        // stack's list and to the freshly cleared grid lists.
                                        Book m = new Book(bookID, title, desc, link,
                                                date, price, masterbook_id, masterbook_name, author_name, book_type);
                                        bookFeaturedList.add(m);
                                        list.add(m);
                                        horizonList.add(m);

                                        String s = "Buku " + String.valueOf(offSet);
                                        offSet++;

                                    } catch (JSONException e) {
                                        Log.e(TAG,
                                                "JSON Parsing error: "
                                                        + e.getMessage());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Both adapters hold the lists filled above, so notifying them is
                                // what shows the new books.
                                featuredAdapter.notifyDataSetChanged();
                                sectionBookAdapter.notifyDataSetChanged();
                            }
                            // Runs for every success response, empty or not.
                            isloading = false;
                            swipeRefreshLayout.setRefreshing(false);
                            flingContainer.setVisibility(View.VISIBLE);
                            pbProgress.setVisibility(View.GONE);

                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request stops loading and the spinner but leaves the progress bar
                    // and the card stack's visibility as they were.
                    Toast.makeText(getApplicationContext(), "Cannot connect to server", Toast.LENGTH_SHORT).show();
                    isloading = false;
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            // Adding request to volley request queue
            MainApplication.getInstance().addToRequestQueue(req);


            return null;
        }

    }

    /**
     * Loads banners off the main thread; any exception from getBanner is printed and turns into a
     * null result.
     */
    class BannerTask extends AsyncTask<String, Integer, List<BannerResult>> {

        @Override
        protected List<BannerResult> doInBackground(String... params) {

            List<BannerResult> banners = null;

            try {

                banners = remoteBusiness.getBanner();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return banners;

        }

        @Override
        protected void onPostExecute(final List<BannerResult> result) {
            // Only a non-empty list replaces the pager adapters; null or empty leaves the pagers
            // as they were and does not stop the refresh spinner.
            if (result != null && result.size() >= 1) {

                // Each pager gets its own adapter over the same banner list, and each indicator
                // follows its own pager.
                bannerAdapter = new BannerAdapter(StoreActivity.this, result, vpBanner);
                sectionBannerAdapter = new BannerAdapter(StoreActivity.this, result, vp_section_banner_1);
                vpBanner.setAdapter(bannerAdapter);
                vp_section_banner_1.setAdapter(sectionBannerAdapter);
                cpiBanner.setViewPager(vpBanner);
                cpi_section_banner_1.setViewPager(vp_section_banner_1);


                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }


}
