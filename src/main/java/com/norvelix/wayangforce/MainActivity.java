/*
 * Home screen of a book store app, built on a GreenDroid activity that also supplies inherited
 * members such as theApp and the login dialog. On create it inflates the store layout and wires
 * six horizontal book sections, a news strip, a swipeable featured card stack, a banner pager and
 * a hidden store grid. It then posts a MyTask run whose Volley request fills the lists the
 * adapters already hold. Account work (login, register, balance, top-up, clear library) runs in
 * task classes that report back through the IDefaultTask callbacks, and postDefault turns those
 * results into labels, dialogs and action bar changes. A floating action menu, a Firebase-driven
 * custom ad banner, a rating prompt counted in shared preferences and a cover-cache cleaner that
 * deletes old, unlisted files complete the screen.
 */
package com.norvelix.wayangforce;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.norvelix.helper.FeaturedAdapter;
import com.norvelix.helper.HomeNewsAdapter;
import com.norvelix.helper.News;
import com.norvelix.helper.SectionBookAdapter;
import com.norvelix.wayangforce.business.remote.RemoteBusiness;
import com.norvelix.wayangforce.data.model.UserLocation;
import com.norvelix.wayangforce.exception.DefaultException;
import com.norvelix.wayangforce.gcm.QuickstartPreferences;
import com.norvelix.wayangforce.gcm.RegistrationIntentService;
import com.norvelix.wayangforce.library.IRefreshCategory;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.BannerResult;
import com.norvelix.wayangforce.model.DefaultResult;
import com.norvelix.wayangforce.orm.Book;
import com.norvelix.wayangforce.orm.parcel.BookParcel;
import com.norvelix.wayangforce.task.BalanceTask;
import com.norvelix.wayangforce.task.ClearLibraryTask;
import com.norvelix.wayangforce.task.LoginTask;
import com.norvelix.wayangforce.task.RegisterTask;
import com.norvelix.wayangforce.task.TopUpTask;
import com.norvelix.wayangforce.util.Constant;
import com.norvelix.wayangforce.util.CryptoUtility;
import com.norvelix.wayangforce.view.CirclePageIndicator;
import com.norvelix.wayangforce.view.News_preview;
import com.norvelix.wayangforce.view.adapter.BannerAdapter;
import com.norvelix.wayangforce.view.adapter.StoreCoverAdapter;
import com.victor.loading.book.BookLoading;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

import greendroid.app.GDActivity;
import greendroid.graphics.drawable.ActionBarDrawable;
import greendroid.widget.ActionBarItem;
import greendroid.widget.AsyncImageView;
import greendroid.widget.NormalActionBarItem;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;
import org.miscwidgets.widget.Panel;

import uk.me.lewisdeane.ldialogs.CustomDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

public class MainActivity extends GDActivity implements SearchResult, IDefaultTask<ETask, DefaultResult>, IRefreshCategory,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * loginAction uses the second prompt whenever theApp.downloadList holds at least one entry and
     * this one otherwise, so the wording warns that confirming also cancels downloads.
     */
    private final String LOGOUT_QUESTION = "Are you sure you want to logout?";
    private final String LOGOUT_WHILE_DOWNLOAD_IN_PROGRESS_QUESTION = "Download is currently in progress.\n"
            + "Do you want to logout and cancel the download?";
    private final String YES = "Yes";
    private final String NO = "No";
    private final String SEARCH = "search";
    private final String OK = "OK";
    private final String CANCEL = "Cancel";
    /**
     * Remote calls through this singleton run only inside BannerTask.doInBackground here, which
     * keeps that network work off the main thread.
     */
    protected RemoteBusiness remoteBusiness = RemoteBusiness.getInstance();
    /**
     * Starts at -1 and is written into the saved-state bundle under the BOOKS key by
     * onSaveInstanceState.
     */
    private long selectedCategoryId = -1;
    boolean islastest = true;
    /**
     * Wraps horizonListAdd1. listListenerAdd1 reads the tapped news item back from this adapter by
     * row position, so the adapter and that list must stay paired.
     */
    private HomeNewsAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Rows 1 to 6 show the server sections whose section_id is 1 to 6, matched by the switch
     * statements in MyTask. listViewAdd1 shows the news strip.
     */
    private TwoWayView listViewHorizontal1;
    private TwoWayView listViewHorizontal2;
    private TwoWayView listViewHorizontal3;
    private TwoWayView listViewHorizontal4;
    private TwoWayView listViewHorizontal5;
    private TwoWayView listViewHorizontal6;
    private TwoWayView listViewAdd1;

    /**
     * Section headings, each filled with section_name from the response for the matching
     * section_id.
     */
    private TextView tvSection1;
    private TextView tvSection2;
    private TextView tvSection3;
    private TextView tvSection4;
    private TextView tvSection5;
    private TextView tvSection6;

    /**
     * Each "more" label is routed through moreListener by its view id.
     */
    private TextView tvMore1;
    private TextView tvMore2;
    private TextView tvMore3;
    private TextView tvMore4;
    private TextView tvMore5;
    private TextView tvMore6;

    /**
     * prepareList creates these list instances once and hands them to the section adapters. MyTask
     * adds into them and onRefresh clears them in place, so assigning new lists would leave the
     * adapters showing the old ones.
     */
    private List<Book> horizonList1;
    private List<Book> horizonList2;
    private List<Book> horizonList3;
    private List<Book> horizonList4;
    private List<Book> horizonList5;
    private List<Book> horizonList6;
    private List<News> horizonListAdd1;

    /**
     * Inputs for the app-indexing Thing built by getAction. onCreate sets them before onStart
     * reads them.
     */
    private Uri mUrl;
    private String mTitle;
    private String mDescription;

    /**
     * Reused by every "more" and discover navigation; each handler assigns a fresh Intent before
     * starting it.
     */
    private Intent morePreview;
    private TextView textUsername;
    private String jsonResponse;

    private TextView progressText;
    private BookLoading bookLoading;

    /**
     * Backing list for storeCoverAdapter. refreshList, search and prepareGrid replace it together
     * with the adapter, and coverListener treats an empty list as nothing to open.
     */
    private ArrayList<Book> books;
    ArrayList<Book> list;
    private StoreCoverAdapter storeCoverAdapter;
    private SectionBookAdapter sectionBookAdapter1;
    private SectionBookAdapter sectionBookAdapter2;
    private SectionBookAdapter sectionBookAdapter3;
    private SectionBookAdapter sectionBookAdapter4;
    private SectionBookAdapter sectionBookAdapter5;
    private SectionBookAdapter sectionBookAdapter6;
    /**
     * Holds the section_id of the section currently being parsed, which the inner book loop uses
     * to pick the target list.
     */
    private int sectionId;
    private String sectionName;

    /**
     * Static, so the last balance string survives activity recreation. It holds the raw amount
     * from the balance result, is formatted only when displayed, and is reset to "0" on logout.
     */
    public static String balance = "0";
    public static final String BOOKS = "BOOKS";

    private TextView textBalance;
    private RelativeLayout loadingLayout;
    private ScrollView scrollView;
    /**
     * Most recent home-data load. onRefresh starts a new one only when this one reports FINISHED.
     */
    private MyTask task;
    /**
     * Set to 1 once a search string is submitted from searchAction.
     */
    private int MODE_SEARCH;

    /**
     * Opens the discover screen for the section whose "more" label was tapped. tv_more_1 to
     * tv_more_6 each pass a section address whose section number matches the label's digit, always
     * at page 1.
     */
    private View.OnClickListener moreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_more_1:
                    morePreview = new Intent(MainActivity.this, DiscoverActivity.class);
                    morePreview.putExtra("url", "http://books.example/development/mobile/store/section/1/1");
                    startActivity(morePreview);
                    break;
                case R.id.tv_more_2:
                    morePreview = new Intent(MainActivity.this, DiscoverActivity.class);
                    morePreview.putExtra("url", "http://books.example/development/mobile/store/section/2/1");
                    startActivity(morePreview);
                    break;
                case R.id.tv_more_3:
                    morePreview = new Intent(MainActivity.this, DiscoverActivity.class);
                    morePreview.putExtra("url", "http://books.example/development/mobile/store/section/3/1");
                    startActivity(morePreview);
                    break;
                case R.id.tv_more_4:
                    morePreview = new Intent(MainActivity.this, DiscoverActivity.class);
                    morePreview.putExtra("url", "http://books.example/development/mobile/store/section/4/1");
                    startActivity(morePreview);
                    break;
                case R.id.tv_more_5:
                    morePreview = new Intent(MainActivity.this, DiscoverActivity.class);
                    morePreview.putExtra("url", "http://books.example/development/mobile/store/section/5/1");
                    startActivity(morePreview);
                    break;
                case R.id.tv_more_6:
                    morePreview = new Intent(MainActivity.this, DiscoverActivity.class);
                    morePreview.putExtra("url", "http://books.example/development/mobile/store/section/6/1");
                    startActivity(morePreview);
                    break;
            }
        }
    };

    /**
     * Builds the news detail address by appending the tapped item's getThumbnail() value to the
     * news base address. It then opens News_preview with that address and the item's title.
     */
    private AdapterView.OnItemClickListener listListenerAdd1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            String URL_NEWS = "http://www.books.example/development/mobile/getnews/news/";
            String URL_NEWS_DETAIL = adapter.getItem(i).getThumbnail();
            String url = URL_NEWS + URL_NEWS_DETAIL;

            Intent newsPreview = new Intent(MainActivity.this, News_preview.class);
            newsPreview.putExtra("urlnews", url);
            newsPreview.putExtra("title", adapter.getItem(i).getTitle());
            startActivity(newsPreview);
        }
    };

    /**
     * Store grid taps: a guest is sent to login first. With a logged-in user, the book at the
     * tapped position is previewed only while the grid's book list is non-empty; otherwise the
     * adapter is simply told to redraw.
     */
    private AdapterView.OnItemClickListener coverListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            selectedBookId = l;

            if (theApp.dataHelper.getActiveUser() == null)
                loginAction();
            else if (books != null && books.size() >= 1)
                preview_24((Book) storeCoverAdapter.getItem(i));
            else
                storeCoverAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The same gate applies to this row and to the five section listeners below it. With no active
     * user the login dialog opens; otherwise the book at the tapped row opens in the preview
     * screen.
     */
    private AdapterView.OnItemClickListener coverListenerSection1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            selectedBookId = l;

            if (theApp.dataHelper.getActiveUser() == null)
                loginAction();
            else
                preview_24(sectionBookAdapter1.getItem(i));
        }
    };

    private AdapterView.OnItemClickListener coverListenerSection2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            selectedBookId = l;

            if (theApp.dataHelper.getActiveUser() == null)
                loginAction();
            else
                preview_24(sectionBookAdapter2.getItem(i));
        }
    };

    private AdapterView.OnItemClickListener coverListenerSection3 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            selectedBookId = l;

            if (theApp.dataHelper.getActiveUser() == null)
                loginAction();
            else
                preview_24(sectionBookAdapter3.getItem(i));
        }
    };

    private AdapterView.OnItemClickListener coverListenerSection4 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            selectedBookId = l;

            if (theApp.dataHelper.getActiveUser() == null)
                loginAction();
            else
                preview_24(sectionBookAdapter4.getItem(i));
        }
    };

    private AdapterView.OnItemClickListener coverListenerSection5 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            selectedBookId = l;

            if (theApp.dataHelper.getActiveUser() == null)
                loginAction();
            else
                preview_24(sectionBookAdapter5.getItem(i));
        }
    };

    private AdapterView.OnItemClickListener coverListenerSection6 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            selectedBookId = l;

            if (theApp.dataHelper.getActiveUser() == null)
                loginAction();
            else
                preview_24(sectionBookAdapter6.getItem(i));
        }
    };

    /**
     * Long.MIN_VALUE until a cover is tapped. Every cover listener stores the tapped row id here
     * before choosing between login and preview.
     */
    Long selectedBookId = Long.MIN_VALUE;
    /**
     * Rebuilt on each prepareQuickActionBar call, which first removes the old instances so
     * repeated calls do not stack items.
     */
    ActionBarItem infoItem = null;
    ActionBarItem loginitem = null;
    ActionBarItem libitem = null;
    ActionBarItem searchitem = null;

    /**
     * When true, the next balance result, successful or failed, opens the account menu via
     * showBalance. showBalance clears it at once, and onRefresh and logout reset it, so only the
     * top-up button's path sets it.
     */
    private boolean isShowBalance = false;
    /**
     * Guards registerReceiver against registering the same receiver twice. onPause sets it back to
     * false after unregistering.
     */
    private boolean isReceiverRegistered;

    /**
     * MyTask joins this with "index/0/1/" to form the request it sends.
     */
    private String BASE_URL = "http://books.example/development/mobile/store/";
    private String URL_FEATURED = "featured";

    /**
     * Cell width in pixels from sizing(). It is 0 until sizing runs and is rounded before being
     * passed to the adapters.
     */
    float item_width;
    /**
     * Holds the data object of the last tapped featured card.
     */
    Object selectedBookIdFeatured = Long.MIN_VALUE;

    BannerAdapter sectionBannerAdapter = null;
    ViewPager vp_section_banner_1 = null;
    CirclePageIndicator cpi_section_banner_1 = null;

    /**
     * Log tag for the Volley and Play services messages.
     */
    private String TAG = MainActivity.class.getSimpleName();

    /**
     * Reported to the application's screen tracking on each onStart and onResume.
     */
    private String screenName = MainActivity.class.getName();

    private int offSet = 0;
    private boolean done = false;
    int gridview_index = 0;

    public static int conterAds = 0;

    /**
     * First visible grid position from the previous scroll callback, compared with the new one to
     * tell the scroll direction.
     */
    private int mPreviousVisibleItem;

    public Panel leftpanel;

    /**
     * Non-null exactly while the splash dialog is up. removeSplashScreen clears it, and
     * onRetainNonConfigurationInstance checks it to decide whether the next instance reshows the
     * splash.
     */
    protected Dialog mSplashDialog;
    /**
     * Backed by the app_settings file, which holds the rating counter, the receive_notification
     * flag and the stored registration id. The editor field below writes to the same file.
     */
    private SharedPreferences sp;
    CheckBox cb_notif;

    private RelativeLayout backgroundFloat;
    private FloatingActionButton library, topup, search, news;
    private FloatingActionMenu menu;
    /**
     * Bound by ButterKnife.inject in prepareFeatured, so it is null before that call.
     */
    @InjectView(R.id.featuredView)
    SwipeFlingAdapterView flingContainer;

    /**
     * Installed as the process-wide default handler in onCreate.
     */
    private CustomUncaughtExceptionHandler CUEH;
    private SharedPreferences.Editor editor;
    private FeaturedAdapter featuredAdapter;
    /**
     * Shared with featuredAdapter. MyTask appends to it, onRefresh clears it, and each swiped-away
     * card removes index 0.
     */
    private List<Book> bookFeaturedList;
    private ArrayList<String> al;
    private LinearLayout accountLayout;
    /**
     * Both animations end by setting accountLayout's final visibility, because the animation alone
     * does not change it.
     */
    private Animation showAnim, hideAnim;
    /**
     * Rating-prompt counter, read from preferences when the splash closes. The rating dialogs
     * write asked + 1 back on decline.
     */
    int asked;
    /**
     * Scratch array reused for the ad settings list and the four-entry account list.
     */
    String[] items;

    /**
     * Built in onCreate with the app-indexing API, connected in onStart and disconnected in
     * onStop.
     */
    private GoogleApiClient mClient;
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Every floating button first runs cekToogleMenu, which collapses the open menu, and then
     * navigates. The top-up button requests the balance with isShowBalance set, so the account
     * menu appears when the result arrives; a guest gets the login dialog instead.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.library_float:
                    cekToogleMenu();
                    startActivity(new Intent(MainActivity.this, MyBookShelfActivity_newrack.class));
                    break;
                case R.id.news_float:
                    cekToogleMenu();
                    startActivity(new Intent(MainActivity.this, news_activity.class));
                    break;
                case R.id.topup_float:
                    cekToogleMenu();
                    if (theApp.dataHelper.getActiveUser() != null) {
                        isShowBalance = true;
                        infoAction();
                    } else {
                        loginAction();
                    }
                    break;
                case R.id.search_float:
                    cekToogleMenu();
                    morePreview = new Intent(MainActivity.this, DiscoverActivity.class);
                    morePreview.putExtra("url", "discover");
                    startActivity(morePreview);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles rows of the tools list. Row 0 confirms and then starts a top-up; row 1 confirms and
     * then clears cached covers older than one millisecond; row 2 closes the dialog and opens an
     * email composer pre-filled with device and app version details.
     */
    AdapterView.OnItemClickListener tools_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            if (pos == 0) {
                DialogInterface.OnClickListener tools_topup = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                tools_dialog.dismiss();
                                new TopUpTask(theApp, MainActivity.this)
                                        .execute("");
                                break;
                            default:
                                break;
                        }
                    }
                };

                AlertDialog.Builder ab_clear = new AlertDialog.Builder(
                        new ContextThemeWrapper(MainActivity.this, R.style.Dialog));
                ab_clear.setTitle("Top Up");
                ab_clear.setMessage("Top up account ?");
                ab_clear.setPositiveButton("Yes", tools_topup);
                ab_clear.setNegativeButton("Cancel", tools_topup);
                ab_clear.show();
            } else if (pos == 1) {
                DialogInterface.OnClickListener ab_clear_listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Passing "1" makes CleanCover's age limit one millisecond, so
                                // nearly every eligible cover file is deleted.
                                new CleanCover().execute(1 + "");
                                tools_dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                };

                AlertDialog.Builder ab_clear = new AlertDialog.Builder(
                        new ContextThemeWrapper(MainActivity.this, R.style.Dialog));
                ab_clear.setTitle("Clear Cache");
                ab_clear.setMessage("Are you sure? We periodically do this anyway");
                ab_clear.setPositiveButton("Yes", ab_clear_listener);
                ab_clear.setNegativeButton("Cancel", ab_clear_listener);
                ab_clear.show();
            } else if (pos == 2) {
                tools_dialog.dismiss();

                // getPackageInfo can throw NameNotFoundException, and startActivity throws when no
                // app handles the send intent. Both cases end in the catch, and nothing is sent.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    // The rfc822 type limits the chooser to apps that handle email messages.
                    i.setType("message/rfc822");
                    i.putExtra(
                            Intent.EXTRA_TEXT,
                            "\n\nOS : "
                                    + Build.VERSION.RELEASE
                                    + "("
                                    + android.os.Build.VERSION.SDK_INT
                                    + ")\nDevice : "
                                    + Build.MANUFACTURER
                                    + " "
                                    + Build.MODEL
                                    + "\nWayang Force for Android : "
                                    + getPackageManager().getPackageInfo(
                                    getPackageName(), 0).versionName
                                    + "("
                                    + getPackageManager().getPackageInfo(
                                    getPackageName(), 0).versionCode
                                    + ")\n\n");
                    i.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{"support@books.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "[Wayang Force Android] - ");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * tools_adapter and tools feed tools_dialog, which showBalance rebuilds each time.
     * close_dialog and the tools handlers dismiss it.
     */
    ListAdapter tools_adapter;
    ListView tools;
    Dialog tools_dialog;
    String imei = "";

    /* THEME - Store */
    private GridView gvStoreCover = null;
    /**
     * position holds the grid's first visible item so onConfigurationChanged can scroll back to it
     * after reapplying the column setup.
     */
    int position = 0, columnWidth;
    /**
     * Column count from sizing(); it is 0 until sizing runs.
     */
    int numColumns;
    /**
     * Screen density copied from MainApplication in prepareGrid. It scales the grid spacing and
     * the 160-unit cell width in sizing.
     */
    float density;
    /**
     * Pull-to-refresh wrapper around the store grid; both pull directions rebuild the grid through
     * refreshList. setupActivity_24 hides it after setup.
     */
    private PullToRefreshGridView mStorePtrGridView;
    private TextView footer, tv_category;
    public static String appVersion;
    private Button bt_fresh, bt_bestseller;
    Button clear_cache;

    /* THEME - Store */
    private HashMap<String, Object> currentUrl = null;
    /**
     * Category title, carried through the retained state so a configuration change restores it.
     */
    String currentCategoryName = "";
    /* THEME - Banner */
    BannerAdapter bannerAdapter = null;
    /**
     * Top banner pager, its page indicator, and the pixel height worked out by setBanner.
     */
    ViewPager vpBanner = null;
    CirclePageIndicator cpiBanner = null;
    int banner_height = 0;
    /**
     * Reference banner width per orientation and the banner height at that width. setBanner keeps
     * this aspect ratio when it scales the banner to the screen.
     */
    final float banner_original_width_portrait = 768f;
    final float banner_original_width_landscape = 1024f;
    final float banner_original_height = 200f;

    /**
     * True from MyTask.onPreExecute until the response or error listener runs.
     */
    private boolean isloading = false;

    /**
     * A fixed id, so each sendNotification call replaces the previous notification instead of
     * adding another.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Static so other screens can read it through getUserLocation.
     */
    public static UserLocation userLocation;

    /**
     * The positive button opens the app's Play Store listing; any other button does nothing.
     */
    DialogInterface.OnClickListener homeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.norvelix.wayangforce"));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Logout confirmation. It cancels downloads first, then clears the library task, signs the
     * user out, empties the in-memory library, and rebuilds the action bar and floating menu for a
     * guest.
     */
    final DialogInterface.OnClickListener logoutClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    theApp.canceAllDownload();
                    new ClearLibraryTask(theApp, MainActivity.this).execute();
                    theApp.dataHelper.signOutNoffline();
                    theApp.getLibrary().clear();
                    prepareQuickActionBar();
                    initFloatingMenu();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reacts only to cb_notif. It stores the checked state as receive_notification in app_settings
     * with a synchronous commit and confirms the change in a crouton.
     */
    CompoundButton.OnCheckedChangeListener occl = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == cb_notif) {
                if (isChecked) {
                    editor.putBoolean("receive_notification", true);
                    editor.commit();
                    theApp.crouton("Notification enabled.", Style.INFO);
                } else {
                    editor.putBoolean("receive_notification", false);
                    editor.commit();
                    theApp.crouton("Notification disabled.", Style.INFO);
                }
            }
        }
    };

    /**
     * The positive button starts a top-up request, whose result comes back through postDefault.
     */
    DialogInterface.OnClickListener userInfoClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    new TopUpTask(theApp, MainActivity.this).execute("");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The neutral button adds one to the counter, so the prompt can return on a later launch. The
     * negative and positive buttons store 1098, which is above the 1 to 5 window that
     * showSplashScreen prompts in, so the prompt stops for good.
     */
    DialogInterface.OnClickListener ratingListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEUTRAL:
                    editor.putInt("rating", asked + 1);
                    editor.commit();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    editor.putInt("rating", 1098);
                    editor.commit();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    Intent rate = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.norvelix.wayangforce"));
                    startActivity(rate);
                    editor.putInt("rating", 1098);
                    editor.commit();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called from onCreate, onResume, logout and the failure handlers. Each call rebuilds the
     * action bar items and, for a logged-in user, starts a balance request, so every resume
     * refreshes the balance labels.
     */
    private void prepareQuickActionBar() {
        getActionBargd().removeItem(infoItem);
        getActionBargd().removeItem(loginitem);
        getActionBargd().removeItem(libitem);
        getActionBargd().removeItem(searchitem);

        // The info, search and library items are created, but only the login item is added to the
        // bar below.
        infoItem = getActionBargd()
                .newActionBarItem(NormalActionBarItem.class)
                .setDrawable(new ActionBarDrawable(this, R.drawable.iinfo, -1, -1));
        searchitem =
                getActionBargd()
                        .newActionBarItem(NormalActionBarItem.class)
                        .setDrawable(
                                new ActionBarDrawable(this,
                                        R.drawable.drw_search, -1, -1));
        libitem =
                getActionBargd()
                        .newActionBarItem(NormalActionBarItem.class)
                        .setDrawable(
                                new ActionBarDrawable(this,
                                        R.drawable.drw_library, -1, -1));
        // The icon is chosen from the active user at call time, which is why the method reruns
        // after login and logout.
        loginitem =
                getActionBargd()
                        .newActionBarItem(NormalActionBarItem.class)
                        .setDrawable(
                                new ActionBarDrawable(
                                        this,
                                        theApp.dataHelper.getActiveUser() == null ? R.drawable.drw_sign_in
                                                : R.drawable.drw_sign_out,
                                        -1, -1));
        if (theApp.dataHelper.getActiveUser() != null)
            infoAction();
        addActionBarItem(loginitem, R.id.login_action_item_id);
    }

    /**
     * Opens the book preview. The book travels as a BookParcel under that class's name, with a
     * PURCHASED or BUY flag taken from theApp.isPurchased for its id.
     */
    private void preview_24(Book book) {
        Intent intent = new Intent(MainActivity.this, PreviewActivity.class);
        intent.putExtra(BookParcel.class.getName(), new BookParcel(book));
        intent.putExtra(PURCHASED,
                theApp.isPurchased(book.getBookId()) ? PURCHASED : BUY);
        startActivity(intent);
    }

    /**
     * Reads the first visible position, reapplies the column count and spacing, and scrolls back
     * to that position before calling the superclass. The grid reference is fetched again if the
     * field is still null.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        if (gvStoreCover == null)
            gvStoreCover = mStorePtrGridView.getRefreshableView();

        position = gvStoreCover.getFirstVisiblePosition();
        gvStoreCover.setNumColumns(numColumns);
        // Spacing is the store_grid_vspacing integer resource scaled by density and truncated to
        // int; for example, 8 at density 1.5 gives 12 pixels.
        gvStoreCover.setVerticalSpacing((int) (getResources().getInteger(R.integer.store_grid_vspacing) * density));
        gvStoreCover.setSelection(position);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds a completed VIEW action around a Thing made from mTitle, mDescription and mUrl.
     * onStart and onStop each build one from the same fields, so the start and end calls describe
     * the same page.
     */
    public Action getAction() {
        Thing object = new Thing.Builder()
                .setName(mTitle)
                .setDescription(mDescription)
                .setUrl(mUrl)
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * mClient is built in onCreate, which runs before onStart, so it exists when it is connected
     * and handed to the indexing start call.
     */
    @Override
    public void onStart() {
        super.onStart();
        mClient.connect();
        MainApplication.getInstance().trackScreenView(screenName);
        AppIndex.AppIndexApi.start(mClient, getAction());
    }

    /**
     * Ends the indexing action before disconnecting the client it uses.
     */
    @Override
    public void onStop() {
        AppIndex.AppIndexApi.end(mClient, getAction());
        mClient.disconnect();
        super.onStop();
    }

    /**
     * Moves the whole task to the background instead of finishing this activity, so Back alone
     * never reaches onDestroy and its cover cleanup.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before registerReceiver below, which registers whatever this field holds. On
        // receipt it only reads the token-sent flag.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences
                        .getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
            }
        };

        registerReceiver();

        // Starts the registration service only when Play services are available. Otherwise
        // checkPlayServices may show a fix-up dialog or finish the activity.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        getWindow().setFormat(PixelFormat.RGBA_8888);

        // The handler receives this launch's intent flags and theApp, then replaces the default
        // handler for all threads.
        CUEH = CustomUncaughtExceptionHandler.getHandler(MainApplication.context, this.getIntent().getFlags(), theApp);
        Thread.setDefaultUncaughtExceptionHandler(CUEH);

        sp = getSharedPreferences("app_settings", MODE_PRIVATE);
        editor = sp.edit();
        // Built here so onStart, which always follows onCreate, can connect it.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        mUrl = Uri.parse("http://www.books.example/index.php/");
        mTitle = "Wayang Force";
        mDescription = "Wayang e-Reader adalah sebuah aplikasi yang digunakan untuk membaca majalah, " +
                "buku, komik, dan koran di smartphone dan tablet Anda.";

        prepareQuickActionBar();
        theApp.activeActivity = this;

        // This named preferences file is emptied every time the screen is created, so anything
        // stored in it lasts only until the next creation of this activity.
        SharedPreferences ebookdroid = getSharedPreferences("com.norvelix.wayangforce_preferences", MODE_PRIVATE);
        SharedPreferences.Editor ebookdroidEditor = ebookdroid.edit();

        ebookdroidEditor.clear();
        ebookdroidEditor.commit();

        // A non-null value means the activity is being recreated after a configuration change. The
        // splash reappears only if it was up at that moment, and the store query and category name
        // carry over; a fresh start always shows the splash.
        MyStateSaver data = (MyStateSaver) getLastNonConfigurationInstance();
        if (data != null) {
            if (data.showSplashScreen) showSplashScreen();
            if (data.currentUrl != null) currentUrl = data.currentUrl;
            currentCategoryName = data.categoryname;
        } else
            showSplashScreen();


        // Must precede setupFooter and every findViewById below, because it sets the store layout
        // as the content view.
        setupActivity_24();

        if (theApp.dataHelper.getActiveUser() != null) {
            infoAction();
        }

        setupFooter();

        // An empty stored registration id triggers a C2DM registration request.
        final String regId = sp.getString("c2dm_regid", "");

        if (regId == "")
            C2DMReceiver.registerC2DM(this);

        // The home button greets the active user, or "Guest", and offers to open the Play Store
        // listing.
        getActionBargd().mHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name;
                if (theApp.dataHelper.getActiveUser() == null) {
                    name = "Guest";
                } else {
                    name = theApp.dataHelper.getActiveUser().getUname();
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this, "Hello, " + name, "SURE");
                builder.content("Visit our google play page")
                        .negativeText("LATER")
                        .positiveColor("#26A69A")
                        .negativeColor("#FF343434")
                        .titleColor("#FF1A1A1A")
                        .titleTextSize(20)
                        .contentTextSize(16);
                CustomDialog customDialog = builder.build();
                customDialog.show();
                customDialog.setClickListener(new CustomDialog.ClickListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.norvelix.wayangforce"));
                        startActivity(intent);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });

        // Listens to the "ads" child node. Each change to it reruns the callback and refreshes the
        // custom banner.
        Firebase mRef = new Firebase("https://FIREBASE_APP_ID.firebaseio.com");

        Firebase childRef = mRef.child("ads");
        childRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The node is read as a map of strings with the keys title, desc, img_url,
                // detail_url and ads_client.
                Map<String, String> map = snapshot.getValue(Map.class);

                String title = map.get("title");
                String desc = map.get("desc");
                String img_url = map.get("img_url");
                String detail_url = map.get("detail_url");
                final String adsClient = map.get("ads_client");
                final LinearLayout lvcustomBanner = (LinearLayout) findViewById(R.id.lv_custom_banner);
                final LinearLayout buttonSponsored = (LinearLayout) findViewById(R.id.button_sponsored);

                // Re-set on every data change. The sponsored button offers to hide the banner for
                // this screen instance, or shows an information dialog about advertising.
                buttonSponsored.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        items = new String[2];
                        items[0] = "Hide This";
                        items[1] = "About Wayang Ads";
                        final CustomListDialog.Builder builder = new CustomListDialog.Builder(MainActivity.this, "Setting", items);
                        builder.titleColor("#000000")
                                .titleTextSize(20)
                                .itemTextSize(16);
                        CustomListDialog customListDialog = builder.build();
                        customListDialog.show();
                        customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
                            @Override
                            public void onListItemSelected(int i, String[] strings, String s) {
                                switch (i) {
                                    case 0:
                                        lvcustomBanner.setVisibility(View.GONE);
                                        break;
                                    case 1:
                                        CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this, "About Wayang Ads ", "OK");
                                        builder.content("Are you interested put advertising in our apps ? , contact us to get price information.\n\nEmail : marketing@books.example")
                                                .positiveColor("#26A69A")
                                                .negativeColor("#FF343434")
                                                .titleColor("#FF1A1A1A")
                                                .titleTextSize(20)
                                                .contentTextSize(16);
                                        CustomDialog customDialog = builder.build();
                                        customDialog.show();
                                        customDialog.setClickListener(new CustomDialog.ClickListener() {
                                            @Override
                                            public void onConfirmClick() {
                                            }

                                            @Override
                                            public void onCancelClick() {
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                    }
                });

                // A title equal to "kosong" hides the banner; any other title shows it and fills
                // it through cekPromo.
                if (title.equals("kosong")) {
                    lvcustomBanner.setVisibility(View.GONE);
                } else {
                    lvcustomBanner.setVisibility(View.VISIBLE);
                    cekPromo(title, img_url, detail_url, desc, adsClient);
                }
            }

            @Override
            public void onCancelled(FirebaseError error) {

            }
        });

        // The menu starts hidden. The delayed runnable shows it 300 ms later and installs the jump
        // animations for later show and hide calls.
        menu = (FloatingActionMenu) findViewById(R.id.menu);
        menu.setClosedOnTouchOutside(false);
        menu.hideMenu(true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                menu.showMenu(true);
                menu.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.jump_from_down));
                menu.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.jump_to_down));
            }
        }, 300);

        // The panel animated together with the menu. It starts gone and becomes visible only when
        // showAnim ends.
        accountLayout = (LinearLayout) findViewById(R.id.accountLayout);
        accountLayout.setVisibility(View.GONE);

        showAnim = AnimationUtils.loadAnimation(this, R.anim.jump_from_down);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                accountLayout.setVisibility(View.VISIBLE);
            }
        });

        hideAnim = AnimationUtils.loadAnimation(this, R.anim.jump_to_down);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                accountLayout.setVisibility(View.GONE);
            }
        });

        // Dimming backdrop behind the open menu. Tapping it runs the same toggle as the menu
        // button: it fades over 300 ms and sets its visibility when the fade ends.
        backgroundFloat = (RelativeLayout) findViewById(R.id.background_float);
        backgroundFloat.setVisibility(View.GONE);
        backgroundFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu.isOpened()) {
                    accountLayout.setAnimation(hideAnim);
                    accountLayout.startAnimation(hideAnim);

                    backgroundFloat.animate().alpha(0f).setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    backgroundFloat.setVisibility(View.GONE);
                                }
                            });

                    menu.toggle(false);
                } else {
                    accountLayout.setAnimation(showAnim);
                    accountLayout.startAnimation(showAnim);

                    backgroundFloat.animate().alpha(1f).setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    backgroundFloat.setVisibility(View.VISIBLE);
                                }
                            });

                    menu.toggle(true);
                }
            }
        });

        // Same open/close sequence as cekToogleMenu. An open menu gets the panel slid out, the
        // backdrop faded to 0 and the menu closed; a closed menu gets the reverse.
        menu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu.isOpened()) {
                    accountLayout.setAnimation(hideAnim);
                    accountLayout.startAnimation(hideAnim);

                    backgroundFloat.animate().alpha(0f).setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    backgroundFloat.setVisibility(View.GONE);
                                }
                            });

                    menu.toggle(false);
                } else {
                    accountLayout.setAnimation(showAnim);
                    accountLayout.startAnimation(showAnim);

                    backgroundFloat.animate().alpha(1f).setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    backgroundFloat.setVisibility(View.VISIBLE);
                                }
                            });

                    menu.toggle(true);
                }
            }
        });

        initFloatingMenu();
        createCustomAnimation();

        // swipeRefreshLayout is looked up in setupActivity_24, so this line has to come after that
        // call.
        swipeRefreshLayout.setOnRefreshListener(this);
        // Hides the menu again. MyTask's response listener shows it once the data has been parsed.
        menu.hideMenu(true);
        // Posting defers the first load until the refresh layout has been laid out, so the spinner
        // can appear as the load starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                task = new MyTask();
                task.execute();
            }
        });
    }

    /**
     * Looks up the four floating buttons again and enables top-up only for a logged-in user. It is
     * called after login, logout and on resume so the enabled state follows the session.
     */
    void initFloatingMenu() {
        library = (FloatingActionButton) findViewById(R.id.library_float);
        topup = (FloatingActionButton) findViewById(R.id.topup_float);
        search = (FloatingActionButton) findViewById(R.id.search_float);
        news = (FloatingActionButton) findViewById(R.id.news_float);

        if (theApp.dataHelper.getActiveUser() == null) {
            topup.setEnabled(false);
        } else {
            topup.setEnabled(true);
        }

        library.setOnClickListener(clickListener);
        topup.setOnClickListener(clickListener);
        search.setOnClickListener(clickListener);
        news.setOnClickListener(clickListener);
    }

    /**
     * Swaps the menu icon with a quick shrink and regrow. Both axes scale from 1.0 to 0.2 in 50
     * ms, then back to 1.0 in 150 ms once the shrink ends, under an overshoot interpolator with
     * tension 2.
     */
    private void createCustomAnimation() {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(menu.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(menu.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(menu.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(menu.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        // The image changes when the regrow starts, while the icon is at its smallest: an open
        // menu gets the arrow drawable, a closed one gets the close icon.
        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                menu.getMenuIconView().setImageResource(menu.isOpened()
                        ? R.drawable.yellowarrowleft : R.drawable.ic_close);
            }
        });

        set.play(scaleOutX).with(scaleOutY);
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));

        menu.setIconToggleAnimatorSet(set);
    }

    /**
     * Fills the custom banner views from the ad data. The image opens the ad's detail page and
     * reports each tap to the application's ad tracking, with the title, the client and a fixed
     * slot label.
     */
    void cekPromo(final String title, String img_url, final String detail_url, String desc, final String adsClient) {
        AsyncImageView image = (AsyncImageView) findViewById(R.id.iv_custom_banner);
        TextView titleText = (TextView) findViewById(R.id.tv_title_custom_banner);
        TextView descText = (TextView) findViewById(R.id.tv_desc_custom_banner);

        titleText.setText(title);
        descText.setText(desc);

        image.setDefaultImageResource(R.drawable.placeholder);
        image.setUrl(img_url);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getInstance().trackAds("test", title, adsClient, "BANNER_HOME_2");
                Intent newsPreview = new Intent(MainActivity.this, News_preview.class);
                newsPreview.putExtra("urlnews", detail_url);
                newsPreview.putExtra("title", title);
                startActivity(newsPreview);
            }
        });
    }

    /**
     * Posts a notification with the app icon, the given title and description, and a tap action
     * that opens News_preview for detail_url.
     */
    public void sendNotification(String title, String desc, String img_url, String detail_url) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.icon);

        Intent newsPreview = new Intent(this, News_preview.class);
        newsPreview.putExtra("urlnews", detail_url);
        newsPreview.putExtra("title", title);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, newsPreview, 0);
        builder.setContentIntent(pendingIntent);

        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                R.drawable.icon));

        builder.setContentTitle(title);
        builder.setContentText(desc);

        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Toggles the floating menu along with its account panel and dim backdrop: an open menu
     * collapses, a closed one expands. The backdrop's visibility changes only when its 300 ms fade
     * ends.
     */
    void cekToogleMenu() {
        if (menu.isOpened()) {
            accountLayout.setAnimation(hideAnim);
            accountLayout.startAnimation(hideAnim);

            backgroundFloat.animate().alpha(0f).setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            backgroundFloat.setVisibility(View.GONE);
                        }
                    });

            menu.toggle(false);
        } else {
            accountLayout.setAnimation(showAnim);
            accountLayout.startAnimation(showAnim);

            backgroundFloat.animate().alpha(1f).setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            backgroundFloat.setVisibility(View.VISIBLE);
                        }
                    });

            menu.toggle(true);
        }
    }

    /**
     * Rebuilds the action bar and floating buttons first, so they match a login or logout made on
     * another screen, then re-registers the receiver that onPause dropped.
     */
    @Override
    protected void onResume() {
        prepareQuickActionBar();
        initFloatingMenu();
        super.onResume();
        registerReceiver();
        MainApplication.getInstance().trackScreenView(screenName);
    }

    /**
     * Dismisses any task progress dialog and unregisters the receiver, clearing the flag so the
     * next onResume registers it again.
     */
    @Override
    protected void onPause() {
        progressDialogDismiss();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;

        super.onPause();
    }

    /**
     * Runs on a configuration change. A showing splash is closed here and flagged, so the next
     * instance's onCreate reopens it; the store query map and category name are passed along too.
     */
    @SuppressWarnings("deprecation")
    @Override
    public Object onRetainNonConfigurationInstance() {
        MyStateSaver data = new MyStateSaver();
        if (mSplashDialog != null) {
            data.showSplashScreen = true;
            removeSplashScreen();
        }

        data.currentUrl = currentUrl;
        data.categoryname = currentCategoryName;

        return data;
    }

    /**
     * Does nothing while the last task has not reached FINISHED, or before the first one exists.
     * It clears the section, news and featured lists in place so the new response appends from
     * index 0. It then refreshes the balance and avatar without opening the account menu.
     */
    @Override
    public void onRefresh() {
        if (task != null) {
            if (task.getStatus() == AsyncTask.Status.FINISHED) {
                swipeRefreshLayout.setRefreshing(true);
                horizonList1.clear();
                horizonList2.clear();
                horizonList3.clear();
                horizonList4.clear();
                horizonList5.clear();
                horizonList6.clear();
                horizonListAdd1.clear();
                bookFeaturedList.clear();
                isShowBalance = false;

                if (theApp.dataHelper.getActiveUser() != null) {
                    infoAction();
                }

                setupFooter();

                task = new MainActivity.MyTask();
                task.execute();
            }
        }
    }

    /**
     * Loads the home screen data. The background step sleeps one second, queues one Volley GET and
     * returns at once, so the task can reach FINISHED before the response arrives. The response
     * and error listeners then fill the shared lists and update the views.
     */
    class MyTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Expects current and total as the two progress values; for example, 3 of 12 gives 25.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            int current = progress[0];
            int total = progress[1];
            float percentage = 100.0f * current / total;
            progressText.setText((int) percentage);
        }

        /**
         * Starts the book animation, shows "Loading" and hides the menu for the duration of the
         * load.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bookLoading.start();
            progressText.setText("Loading");
            menu.hideMenu(true);
            isloading = true;
        }

        @Override
        protected Void doInBackground(Void... params) {

            SystemClock.sleep(1000);

            String url =
                    "http://www.books.example/json/getbook11.php?mid=-1&sid=1&order=newest&key=&typeBook=news&idx=0&jdx=10&did=1" +
                            "&pkgnm=" +
                            getApplicationContext().getPackageName();

            String urlF = BASE_URL + URL_FEATURED;

            String urlN = BASE_URL + "index/0/1/";

            // Volley delivers both listeners on the main thread, which is why they can touch views
            // and adapters directly.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    urlN, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, response.toString());

                            // Parsing json
                            try {

                                // The response must hold a data object with featured, section and
                                // news arrays. A missing key throws JSONException, and control
                                // jumps to the catch below.
                                JSONObject data = response.getJSONObject("data");

                                JSONArray featured = data.getJSONArray("featured");
                                JSONArray section = data.getJSONArray("section");
                                JSONArray news = data.getJSONArray("news");

                                // Each news entry becomes a News item inserted at index k. Because
                                // onRefresh clears the list first, k equals the current size and
                                // the insert appends in server order.
                                for (int k = 0; k < news.length(); k++) {
                                    JSONObject newsObj = news.getJSONObject(k);

                                    String rank = newsObj.getString("news_id");
                                    String title = newsObj.getString("title");
                                    // Capitalizing runs before the tags are stripped, so a word
                                    // attached to a tag stays lower case. For example, "HELLO
                                    // <b>WORLD</b>" becomes "hello <b>world</b>", then "Hello
                                    // <b>world</b>", then "Hello world". The non-greedy pattern
                                    // removes each tag separately, and only the listed entities
                                    // are replaced.
                                    title = WordUtils.capitalize(title.toLowerCase()).
                                            replaceAll("\\<.*?\\>", "").
                                            replace("&nbsp;", " ").
                                            replace("&quot;", " ").
                                            replace("&#39;", "'").
                                            replace("&ndash;", "-").
                                            replace("&lsquo;", "");
                                    String posted_by = newsObj.getString("posted_by");
                                    String posted_date = newsObj.getString("tanggal");
                                    // A date that does not match this pattern is logged and left
                                    // null; the item is still added.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = null;
                                    try {
                                        date = sdf.parse(posted_date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String desc = newsObj.getString("desc");
                                    // Descriptions are lowercased and cleaned, and then only their
                                    // first character is raised: "<p>GOOD BOOK</p>" gives "Good
                                    // book".
                                    desc = desc.toLowerCase().
                                            replaceAll("\\<.*?\\>", "").
                                            replace("&nbsp;", " ").
                                            replace("&quot;", " ").
                                            replace("&#39;", "'").
                                            replace("&ndash;", "-").
                                            replace("&lsquo;", "");
                                    // The length check keeps charAt(0) from failing on a
                                    // description that is empty after cleaning.
                                    if (desc.length() > 0)
                                        desc = Character.toUpperCase(desc.charAt(0)) + desc.substring(1);

                                    // The image_url value fills the link, content and link-detail
                                    // fields of News alike.
                                    String link = newsObj.getString("image_url");
                                    String content = link;
                                    String link_detail = link;
                                    String urlProfile = "";
                                    String author_id = "";

                                    News m = new News(rank, title, posted_by, date,
                                            desc, link, content, link_detail, urlProfile, author_id);

                                    horizonListAdd1.add(k, m);

                                }

                                // Featured books keep their title as sent; only the description is
                                // lowercased and cleaned.
                                for (int i = 0; i < featured.length(); i++) {
                                    JSONObject newsObj = featured.getJSONObject(i);
                                    Long bookID = newsObj.getLong("book_id");
                                    String title = newsObj.getString("title");
                                    String desc = newsObj.getString("desc").toLowerCase().
                                            replaceAll("\\<.*?\\>", "").
                                            replace("&nbsp;", " ").
                                            replace("&quot;", " ").
                                            replace("&#39;", "'").
                                            replace("&ndash;", "-").
                                            replace("&lsquo;", "");

                                    String link = newsObj.getString("link");
                                    String publish_date = newsObj.getString("date");

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = null;
                                    try {
                                        date = sdf.parse(publish_date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // getLong throws JSONException when a field is missing or not
                                    // numeric, which stops parsing of the rest of the response.
                                    Long price = newsObj.getLong("book_price_android");
                                    Long masterbook_id = newsObj.getLong("masterbook_id");
                                    String masterbook_name = newsObj.getString("category");
                                    String author_name = newsObj.getString("author_name");
                                    String book_type = newsObj.getString("type_book");

                                    Book m = new Book(bookID, title, desc, link,
                                            date, price, masterbook_id, masterbook_name,
                                            author_name, book_type);

                                    bookFeaturedList.add(i, m);

                                }

                                // Sections are routed by section_id, not by array order. An id
                                // outside 1 to 6 sets no heading, and its books are parsed but
                                // dropped.
                                for (int i = 0; i < section.length(); i++) {

                                    JSONObject sectiondetail = section.getJSONObject(i);

                                    int section_id = sectiondetail.getInt("section_id");
                                    String section_name = sectiondetail.getString("section_name");
                                    Long total_book = sectiondetail.getLong("total_book");

                                    JSONArray book_data = sectiondetail.getJSONArray("book");

                                    sectionId = section_id;

                                    switch (sectionId) {
                                        case 1:
                                            tvSection1.setText(section_name);
                                            break;
                                        case 2:
                                            tvSection2.setText(section_name);
                                            break;
                                        case 3:
                                            tvSection3.setText(section_name);
                                            break;
                                        case 4:
                                            tvSection4.setText(section_name);
                                            break;
                                        case 5:
                                            tvSection5.setText(section_name);
                                            break;
                                        case 6:
                                            tvSection6.setText(section_name);
                                            break;
                                    }

                                    // Each book in a section is inserted at its array index into
                                    // the list that sectionId selects.
                                    for (int j = 0; j < book_data.length(); j++) {
                                        JSONObject newsObj = book_data.getJSONObject(j);
                                        Long bookID = newsObj.getLong("book_id");
                                        String title = newsObj.getString("title");
                                        String desc = newsObj.getString("desc").toLowerCase().
                                                replaceAll("\\<.*?\\>", "").
                                                replace("&nbsp;", " ").
                                                replace("&quot;", " ").
                                                replace("&#39;", "'").
                                                replace("&ndash;", "-").
                                                replace("&lsquo;", "");
                                        String link = newsObj.getString("link");
                                        String publish_date = newsObj.getString("date");

                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = null;
                                        try {
                                            date = sdf.parse(publish_date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        Long price = newsObj.getLong("book_price_android");
                                        Long masterbook_id = newsObj.getLong("masterbook_id");
                                        String masterbook_name = newsObj.getString("category");
                                        String author_name = newsObj.getString("author_name");
                                        String book_type = newsObj.getString("type_book");

                                        Book m = new Book(bookID, title, desc, link,
                                                date, price, masterbook_id, masterbook_name,
                                                author_name, book_type);
                                        switch (sectionId) {
                                            case 1:
                                                horizonList1.add(j, m);
                                                break;
                                            case 2:
                                                horizonList2.add(j, m);
                                                break;
                                            case 3:
                                                horizonList3.add(j, m);
                                                break;
                                            case 4:
                                                horizonList4.add(j, m);
                                                break;
                                            case 5:
                                                horizonList5.add(j, m);
                                                break;
                                            case 6:
                                                horizonList6.add(j, m);
                                                break;
                                        }
                                    }
                                }

                                // These lines run only after all three arrays parse: they stop the
                                // spinner, reveal the featured cards, hide the loading layer and
                                // scroll to the top. A JSONException skips them, but the adapter
                                // notifications below still run and show whatever was added before
                                // the failure.
                                isloading = false;
                                swipeRefreshLayout.setRefreshing(false);
                                flingContainer.setVisibility(View.VISIBLE);
                                loadingLayout.setVisibility(View.GONE);
                                scrollView.pageScroll(0);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Shows the parse error text in a themed dialog.
                                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.Dialog));
                                builder.setMessage("Error JSON : " + e.getMessage()).show();
                            }
                            featuredAdapter.notifyDataSetChanged();
                            sectionBookAdapter1.notifyDataSetChanged();
                            sectionBookAdapter2.notifyDataSetChanged();
                            sectionBookAdapter3.notifyDataSetChanged();
                            sectionBookAdapter4.notifyDataSetChanged();
                            sectionBookAdapter5.notifyDataSetChanged();
                            sectionBookAdapter6.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                            menu.showMenu(true);
                        }
                    }, new Response.ErrorListener() {

                // On a network or server failure, stops the spinner and the book animation and
                // shows a tap hint. Tapping the animation reruns MyTask through bookLoading's
                // click listener.
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    theApp.crouton("Failed,", Style.ALERT);
                    isloading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    bookLoading.stop();
                    progressText.setText("Tap for reload");
                }
            });
            // The request joins the application's shared queue; doInBackground returns right after
            // adding it.
            MainApplication.getInstance().addToRequestQueue(jsonObjReq);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches banners through remoteBusiness off the main thread. An exception is logged and
     * yields null.
     */
    class BannerTask extends AsyncTask<String, Integer, List<BannerResult>> {
        @Override
        protected List<BannerResult> doInBackground(String... params) {
            List<BannerResult> banners = null;
            try {
                banners = remoteBusiness.getBanner();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return banners;
        }

        @Override
        protected void onPostExecute(List<BannerResult> result) {

            // A null or empty result leaves the banner pager without an adapter. Otherwise a new
            // adapter is set and the indicator is attached to the pager.
            if (result != null && result.size() >= 1) {
                bannerAdapter = new BannerAdapter(MainActivity.this, result, vpBanner);
                vpBanner.setAdapter(bannerAdapter);
                cpiBanner.setViewPager(vpBanner);
            }
        }
    }


    /**
     * The activity-level scroll callbacks are empty; the store grid uses its own listener set in
     * prepareGrid.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    public static UserLocation getUserLocation() {
        return userLocation;
    }

    /**
     * Lazily reads the package version name into the static field. If the lookup fails, the field
     * stays null and null is returned.
     */
    public static String getAppVersion() {
        // a screen other than this one may register first
        if (appVersion == null) try {
            appVersion = MainApplication.context.getPackageManager().getPackageInfo(MainApplication.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Static accessor for the last balance string.
     */
    public static String getBalance() {
        return balance;
    }

    /**
     * Shows a non-cancelable dialog with a splash image. After 3000 ms it closes the dialog and,
     * when online, updates the rating counter or shows the rating prompt.
     */
    protected void showSplashScreen() {
        mSplashDialog = new Dialog(this, R.style.SplashScreen) {
            protected void onCreate(Bundle savedInstanceState) {
                Window window = getWindow();
                window.setFormat(PixelFormat.RGBA_8888);
                window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
                super.onCreate(savedInstanceState);
            }
        };
        mSplashDialog.getWindow().setFormat(PixelFormat.RGBA_8888);
        mSplashDialog.setContentView(R.layout.splashscreen);
        // The splash image is chosen once, from the orientation at this moment. A missing asset is
        // logged, and the dialog shows without the image.
        int orientation = getResources().getConfiguration().orientation;
        ImageView splashimage = (ImageView) mSplashDialog.findViewById((R.id.splashdrawable));
        try {
            String s1 = "";
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                s1 = "splashscreenland.png";
            else
                s1 = "splashscreenportrait.png";
            Drawable d = Drawable.createFromStream(getAssets().open(s1), s1);
            splashimage.setBackgroundDrawable(d);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        mSplashDialog.setCancelable(false);
        mSplashDialog.show();

        // An offline user with a session goes straight to the library screen while the splash is
        // still up.
        if (!theApp.isOnline() && theApp.dataHelper.getActiveUser() != null)
            libraryAction();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeSplashScreen();

                if (theApp.isOnline()) {
                    // Counter trace: the first online launch reads 0 and stores 1 without
                    // prompting. Later launches prompt while the value is 1 to 5, and each decline
                    // adds one, so a user who always declines sees five prompts and none once the
                    // value reaches 6. Rating the app stores 1098, which also ends the prompts.
                    asked = sp.getInt("rating", 0);
                    if (asked == 0) {
                        editor.putInt("rating", asked + 1);
                        editor.commit();
                    } else if (asked > 0 && asked < 6)
                        ratingSystem();
                }
            }
        }, 3000);
    }

    /**
     * Does nothing when no splash is up, and clears the field so the retained-state check sees the
     * splash as closed.
     */
    protected void removeSplashScreen() {
        if (mSplashDialog != null) {
            mSplashDialog.dismiss();
            mSplashDialog = null;
        }
    }

    /**
     * Inflates the store layout under the action bar and wires every view the screen uses: the
     * loading layer, ad view, banner, featured cards, section lists and the hidden store grid.
     * prepareFeatured must run before anything touches flingContainer.
     */
    private void setupActivity_24() {
        setActionBarContentView(R.layout.layout_store);
        getActionBargd().setBackgroundResource(R.color.colorPrimary);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_store_main);
        scrollView = (ScrollView) findViewById(R.id.scrollViewMain);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        bookLoading = (BookLoading) findViewById(R.id.bookloading);
        progressText = (TextView) findViewById(R.id.progressText);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Tapping the loading animation starts a new MyTask; this is the retry path after the
        // error listener.
        bookLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                task = new MyTask();
                task.execute();
            }
        });

        // false means the banner is sized and BannerTask is started as well.
        setBanner(false);
        prepareFeatured();
        prepareList();

        String version = null;
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version name also fills the static appVersion and the footer label.
        version = pInfo.versionName;
        appVersion = version;
        footer = (TextView) findViewById(R.id.footer_store);
        footer.setText("Wayang Force" + "\n" + "Version " + version);

        // The grid is fully prepared and then hidden; the home screen shows the sections and
        // featured cards instead.
        prepareGrid();
        mStorePtrGridView.setVisibility(View.GONE);
    }

    /**
     * Draws a round avatar with the user's initial on a random material colour, or "?" for a
     * guest. The colour changes on every call, including each refresh and each successful balance
     * result.
     */
    private void setupFooter() {
        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getRandomColor();


        String initial;
        if (theApp.dataHelper.getActiveUser() == null) {
            initial = "?";
        } else {
            // The builder's toUpperCase setting turns an initial such as "a" into "A".
            initial = theApp.dataHelper.getActiveUser().getUname().substring(0, 1);
        }

        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(initial, color);

        ImageView image = (ImageView) findViewById(R.id.iv_profile_picture);
        image.setImageDrawable(drawable);

    }

    /**
     * Sizes the top banner to the screen width while keeping the reference aspect ratio. It then
     * binds the page indicators and, unless justValidate is set, starts BannerTask.
     */
    private void setBanner(boolean justValidate) {
        vpBanner = (ViewPager) findViewById(R.id.vp_bannerStore);
        float banner_width = convertDpToPixel(getWindowManager().getDefaultDisplay().getWidth(), this);
        // Example: if the converted width is 1536 in portrait, the ratio against 768 is 2.0, and
        // the height handed to convertPixelsToDp is 200 × 2.0 = 400. In landscape the reference
        // width is 1024 instead.
        float size_ratio = banner_width / (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? banner_original_width_portrait : banner_original_width_landscape);
        banner_height = (int) convertPixelsToDp(banner_original_height * size_ratio, this);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, banner_height);
        vpBanner.setLayoutParams(rllp);
        cpiBanner = (CirclePageIndicator) findViewById(R.id.cpi_bannerStore);

        cpi_section_banner_1 = (CirclePageIndicator) findViewById(R.id.cpi_section_banner_1);

        if (!justValidate) {
            new MainActivity.BannerTask().execute("");
        }

    }

    /**
     * Binds the injected views, sets the static balance and a guest name on the labels, and
     * attaches the featured adapter over bookFeaturedList. The card stack stays hidden until the
     * first response parses.
     */
    private void prepareFeatured() {

        // Must run before flingContainer is used below, since this call assigns that field.
        ButterKnife.inject(this);

        al = new ArrayList<>();
        al.add("http://www.books.example/wayangcover/45051_big.jpg");
        al.add("http://www.books.example/wayangcover/45051_big.jpg");
        al.add("http://www.books.example/wayangcover/45051_big.jpg");
        al.add("http://www.books.example/wayangcover/45051_big.jpg");
        al.add("http://www.books.example/wayangcover/45051_big.jpg");
        al.add("http://www.books.example/wayangcover/45051_big.jpg");
        al.add("http://www.books.example/wayangcover/45051_big.jpg");
        al.add("http://www.books.example/wayangcover/45051_big.jpg");

        bookFeaturedList = new ArrayList<>();

        textBalance = (TextView) findViewById(R.id.tv_balance);
        textBalance.setText(balance);

        textUsername = (TextView) findViewById(R.id.tv_username);
        textUsername.setText("GUEST");

        featuredAdapter = new FeaturedAdapter(this, bookFeaturedList);
        flingContainer.setAdapter(featuredAdapter);
        flingContainer.setVisibility(View.GONE);

        // Each swipe removes the top card from the shared list. While a card is dragged,
        // swipe-to-refresh is disabled so the same gesture does not start a reload.
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                Log.d("LIST", "removed object!");
                bookFeaturedList.remove(0);
                featuredAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                featuredAdapter.notifyDataSetChanged();
                Log.d("LIST", "notified");
            }

            // Drag progress drives the two indicator alphas: -0.4 gives the right indicator 0.4
            // and the left 0, and +0.7 does the reverse. Refresh is allowed again only when
            // progress returns to exactly zero or a card leaves.
            @Override
            public void onScroll(float scrollProgressPercent) {
                View view = flingContainer.getSelectedView();
                view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);

                if (scrollProgressPercent == 0.0f)
                    swipeRefreshLayout.setEnabled(true);
                else
                    swipeRefreshLayout.setEnabled(false);
            }

        });

        // Tapping a card requires a session. With one, the card at the tapped position opens in
        // preview while the list still holds books.
        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                selectedBookIdFeatured = dataObject;
                if (theApp.dataHelper.getActiveUser() == null)
                    loginAction();
                else {
                    if (bookFeaturedList != null && bookFeaturedList.size() >= 1) {
                        preview_24(featuredAdapter.getItem(itemPosition));
                    } else featuredAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Finds the six section rows, the news strip, the headings and the "more" labels. It creates
     * the lists that MyTask fills and binds one adapter and one listener per row.
     */
    private void prepareList() {
        listViewHorizontal1 = (TwoWayView) findViewById(R.id.listViewSection1);
        listViewHorizontal2 = (TwoWayView) findViewById(R.id.listViewSection2);
        listViewHorizontal3 = (TwoWayView) findViewById(R.id.listViewSection3);
        listViewHorizontal4 = (TwoWayView) findViewById(R.id.listViewSection4);
        listViewHorizontal5 = (TwoWayView) findViewById(R.id.listViewSection5);
        listViewHorizontal6 = (TwoWayView) findViewById(R.id.listViewSection6);
        listViewAdd1 = (TwoWayView) findViewById(R.id.listViewAdd1);

        tvMore1 = (TextView) findViewById(R.id.tv_more_1);
        tvMore2 = (TextView) findViewById(R.id.tv_more_2);
        tvMore3 = (TextView) findViewById(R.id.tv_more_3);
        tvMore4 = (TextView) findViewById(R.id.tv_more_4);
        tvMore5 = (TextView) findViewById(R.id.tv_more_5);
        tvMore6 = (TextView) findViewById(R.id.tv_more_6);

        tvMore1.setOnClickListener(moreListener);
        tvMore2.setOnClickListener(moreListener);
        tvMore3.setOnClickListener(moreListener);
        tvMore4.setOnClickListener(moreListener);
        tvMore5.setOnClickListener(moreListener);
        tvMore6.setOnClickListener(moreListener);

        tvSection1 = (TextView) findViewById(R.id.tv_section_1);
        tvSection2 = (TextView) findViewById(R.id.tv_section_2);
        tvSection3 = (TextView) findViewById(R.id.tv_section_3);
        tvSection4 = (TextView) findViewById(R.id.tv_section_4);
        tvSection5 = (TextView) findViewById(R.id.tv_section_5);
        tvSection6 = (TextView) findViewById(R.id.tv_section_6);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = new ArrayList<>();

        // These instances are the ones MyTask and onRefresh work on; the adapters below keep
        // references to them.
        horizonList1 = new ArrayList<>();
        horizonList2 = new ArrayList<>();
        horizonList3 = new ArrayList<>();
        horizonList4 = new ArrayList<>();
        horizonList5 = new ArrayList<>();
        horizonList6 = new ArrayList<>();
        horizonListAdd1 = new ArrayList<>();

        // The cell width is item_width rounded, which is 0 unless sizing has already run.
        sectionBookAdapter1 = new SectionBookAdapter(this, horizonList1, Math.round(item_width));
        sectionBookAdapter2 = new SectionBookAdapter(this, horizonList2, Math.round(item_width));
        sectionBookAdapter3 = new SectionBookAdapter(this, horizonList3, Math.round(item_width));
        sectionBookAdapter4 = new SectionBookAdapter(this, horizonList4, Math.round(item_width));
        sectionBookAdapter5 = new SectionBookAdapter(this, horizonList5, Math.round(item_width));
        sectionBookAdapter6 = new SectionBookAdapter(this, horizonList6, Math.round(item_width));

        adapter = new HomeNewsAdapter(this, horizonListAdd1);
        listViewAdd1.setAdapter(adapter);
        listViewAdd1.setItemMargin(6);
        listViewAdd1.setOnItemClickListener(listListenerAdd1);

        listViewHorizontal1.setAdapter(sectionBookAdapter1);
        listViewHorizontal1.setOnItemClickListener(coverListenerSection1);
        listViewHorizontal1.setItemMargin(6);

        listViewHorizontal2.setAdapter(sectionBookAdapter2);
        listViewHorizontal2.setOnItemClickListener(coverListenerSection2);
        listViewHorizontal2.setItemMargin(6);

        listViewHorizontal3.setAdapter(sectionBookAdapter3);
        listViewHorizontal3.setOnItemClickListener(coverListenerSection3);
        listViewHorizontal3.setItemMargin(6);

        listViewHorizontal4.setAdapter(sectionBookAdapter4);
        listViewHorizontal4.setOnItemClickListener(coverListenerSection4);
        listViewHorizontal4.setItemMargin(6);

        listViewHorizontal5.setAdapter(sectionBookAdapter5);
        listViewHorizontal5.setOnItemClickListener(coverListenerSection5);
        listViewHorizontal5.setItemMargin(6);

        listViewHorizontal6.setAdapter(sectionBookAdapter6);
        listViewHorizontal6.setOnItemClickListener(coverListenerSection6);
        listViewHorizontal6.setItemMargin(6);

        Button news = (Button) findViewById(R.id.button_discover_news);
        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, news_activity.class));
            }
        });

    }

    /**
     * Picks a column count that fits cells of about 160 density units, then stretches the cells to
     * fill the width. For example, at 1080 px and density 3 a cell is 480 px; 1080 / 480 + 0.4 =
     * 2.65 rounds to 3 columns, so each cell becomes 360 px.
     */
    public void sizing() {
        float display_width = getWindowManager().getDefaultDisplay().getWidth();
        item_width = 160f;
        item_width = item_width * density;
        // Adding 0.4 before rounding rounds up any fraction of 0.1 or more: 2.1 columns of space
        // gives 3, while 2.05 gives 2.
        numColumns = Math.round(display_width / item_width + 0.4f);
        item_width = display_width / numColumns;
    }

    /**
     * Rebuilds the grid from scratch with a new empty list and a new adapter on the current query,
     * then ends the pull-to-refresh gesture.
     */
    private void refreshList() {
        books = new ArrayList<Book>();
        gvStoreCover.setAdapter(storeCoverAdapter = new StoreCoverAdapter(this, this,
                books, "getbook11.php", currentUrl, Math.round(item_width)));
        mStorePtrGridView.onRefreshComplete();
    }

    /**
     * Sets up the store grid: density, both refresh callbacks, the tap listener, a default query
     * when none was retained, the cover adapter, the column layout and a scroll listener.
     */
    private void prepareGrid() {
        density = MainApplication.density;

        mStorePtrGridView = (PullToRefreshGridView) findViewById(R.id.gv_store);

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

        if (gvStoreCover != null)
            gvStoreCover.setOnItemClickListener(coverListener);

        books = new ArrayList<Book>();
        // A map with fewer than two entries counts as no query and is replaced by the default:
        // newest order, all book types, idx 0, jdx 10, an empty key and the package name.
        if (currentUrl == null || currentUrl.size() < 2) {
            currentUrl = new HashMap<String, Object>();
            currentUrl.put("mid", -1);
            currentUrl.put("sid", 1);
            currentUrl.put("order", "newest");
            currentUrl.put("key", "");
            currentUrl.put("typeBook", "all");
            currentUrl.put("idx", 0);
            currentUrl.put("jdx", 10);
            currentUrl.put("did", 1);
            currentUrl.put("pkgnm", getApplicationContext().getPackageName());
        }
        gvStoreCover.setAdapter(storeCoverAdapter = new StoreCoverAdapter(this,
                getApplicationContext(), books, "getbook11.php",
                currentUrl, Math.round(item_width)));

        gvStoreCover.setNumColumns(numColumns);
        gvStoreCover.setSelection(position);
        gvStoreCover.setVerticalSpacing((int) (getResources().getInteger(R.integer.store_grid_vspacing) * density));

        // While the grid flings, cover images in the visible cells are paused; any other scroll
        // state resumes them.
        gvStoreCover.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                searchAsyncImageViews(view, scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // A rising first-visible index means the user is scrolling down and hides the
                // menu; a falling one shows it; no change leaves it alone.
                if (firstVisibleItem > mPreviousVisibleItem) {
                    menu.hideMenu(true);
                } else if (firstVisibleItem < mPreviousVisibleItem) {
                    menu.showMenu(true);
                }
                mPreviousVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * Looks only at the grid's current child views, and skips any child without the cover image
     * view.
     */
    private void searchAsyncImageViews(ViewGroup vg, boolean pause) {
        int counter = vg.getChildCount();
        for (int i = 0; i < counter; i++) {
            AsyncImageView aiv = (AsyncImageView) vg.getChildAt(i).findViewById(R.id.iv_storecover_cover);
            if (aiv != null) aiv.setPaused(pause);
        }
    }

    /**
     * Stores the title for the retained state even when the category label view is absent.
     */
    private void changeCategoryTitle(String categoryTitle) {
        currentCategoryName = categoryTitle;
        if (tv_category != null) tv_category.setText(categoryTitle);
    }

    /**
     * Only the category id goes into the bundle; the store query travels through
     * onRetainNonConfigurationInstance instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(BOOKS, selectedCategoryId);
    }

    /**
     * Dispatches by the id given when the item was added to the bar.
     */
    private void handleActionBarItemClick(ActionBarItem item, int position) {
        switch (item.getItemId()) {
            case R.id.info_action_item_id:
                infoAction();
                break;

            case R.id.login_action_item_id:
                loginAction();
                break;

            case R.id.library_action_item_id:
                libraryAction();
                break;
            case R.id.search_action_item_id:
                searchAction();
                break;
        }
    }

    /**
     * Always reports the click as handled.
     */
    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        handleActionBarItemClick(item, position);
        return true;
    }

    /**
     * Starts a keyword search. The label and the retained category name show the key, and a new
     * query map carrying the key backs a fresh grid adapter; the other parameters match the
     * default query.
     */
    private void search(String key) {
        tv_category.setText("Search: " + key);
        currentCategoryName = "Search: " + key;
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

        gvStoreCover.setAdapter(storeCoverAdapter = new StoreCoverAdapter(this,
                getApplicationContext(), books, "getbook11.php",
                currentUrl, Math.round(item_width)));
    }

    /**
     * A guest gets the login dialog, id 0. A logged-in user gets a logout confirmation whose text
     * warns about running downloads.
     */
    void loginAction() {
        if (theApp.dataHelper.getActiveUser() == null) {
            showDialog(0);
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this, "Hello " + theApp.dataHelper.getActiveUser().getUname(), "LOGOUT");
            builder.content((theApp.downloadList != null) && (theApp.downloadList.size() > 0) ? LOGOUT_WHILE_DOWNLOAD_IN_PROGRESS_QUESTION : LOGOUT_QUESTION)
                    .negativeText("CANCEL")
                    .positiveColor("#26A69A")
                    .negativeColor("#26A69A")
                    .titleColor("#FF1A1A1A")
                    .titleTextSize(20)
                    .contentTextSize(16);
            CustomDialog customDialog = builder.build();
            customDialog.show();
            customDialog.setClickListener(new CustomDialog.ClickListener() {
                @Override
                public void onConfirmClick() {
                    // Confirming logs out the same way as logoutClickListener, and also zeroes the
                    // static balance, resets the name and balance labels, and clears the
                    // account-menu flag.
                    theApp.canceAllDownload();
                    new ClearLibraryTask(theApp, MainActivity.this).execute();
                    theApp.dataHelper.signOutNoffline();
                    theApp.getLibrary().clear();
                    isShowBalance = false;
                    isReceiverRegistered = false;
                    balance = "0";
                    textUsername.setText("GUEST");
                    textBalance.setText(balance);
                    prepareQuickActionBar();
                    initFloatingMenu();
                }

                @Override
                public void onCancelClick() {
                }
            });

        }
    }

    void libraryAction() {
        startActivity(new Intent(this, MyBookShelfActivity_newrack.class));
    }

    /**
     * The balance result reaches postDefault as ETask.Balance, where isShowBalance decides whether
     * the account menu opens.
     */
    void infoAction() {
        new BalanceTask(theApp, this).execute();
    }

    /**
     * Asks for a keyword in a single-line dialog. OK runs a search, except for two reserved
     * inputs.
     */
    void searchAction() {
        LinearLayout ll = new LinearLayout(this);
        final EditText input = new EditText(this);

        input.setSingleLine(true);
        input.setMaxLines(1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        lp.setMargins(10, 10, 10, 10);
        ll.addView(input, lp);
        new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.Dialog))
                .setTitle(SEARCH)
                .setView(ll)
                .setPositiveButton(OK,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                String search = input.getText().toString();
                                // "wf:devs" shows a credits dialog instead of searching, and
                                // "wf:crash" does nothing.
                                if (search.equals("wf:devs")) {
                                    new AlertDialog.Builder(
                                            new ContextThemeWrapper(
                                                    MainActivity.this,
                                                    R.style.Dialog))
                                            .setTitle(
                                                    "Wayang Force for Android")
                                            .setMessage(
                                                    "Developers :"
                                                            + "\nAlex Doe"
                                                            + "\nSam Roe"
                                                            + "\nJamie Poe"
                                                            + "\nChris Loe"
                                                            + "\nPat Moe"
                                                            + "\nRobin Noe"
                                                            + "\n\nGraphic Designer :"
                                                            + "\nKim Zoe"
                                                            + "\n\nProject Manager :"
                                                            + "\nLee Foe").show();
                                } else if (!search.equals("wf:crash")) {
                                    MODE_SEARCH = 1;
                                    search(input.getText().toString());
                                }
                            }
                        })
                .setNegativeButton(CANCEL,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
    }

    /**
     * Starts a cover cleanup with the configured lifespan as the age limit. The task runs on after
     * this activity is gone and reports through theApp.
     */
    @Override
    protected void onDestroy() {
        new CleanCover().execute(Constant.cover_lifespan + "");
        System.gc();
        super.onDestroy();
    }

    /**
     * Deletes cover files in dir older than deadLine milliseconds and returns the bytes removed,
     * or 0 when none. A file is kept if its name is not a number, it is a directory, its number is
     * a book id known to the data helper, or its path contains ".tile.".
     */
    private Double cleanCover(File dir, long deadLine) {
        Double size = null;
        File[] listFile = dir.listFiles();
        // Sorts newest first by modification time; the deletion pass below does not depend on this
        // order.
        Arrays.sort(listFile, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                    return -1;
                } else if (((File) o1).lastModified() < ((File) o2)
                        .lastModified()) {
                    return +1;
                } else {
                    return 0;
                }
            }
        });

        Date date1 = new Date();
        List<Long> bookids = theApp.dataHelper.getAllBookId();
        for (int i = 0; i < listFile.length; i++) {
            try {
                // Names that do not parse as a long are skipped before any other check.
                Long.valueOf(listFile[i].getName());
            } catch (NumberFormatException nfe) {
                continue;
            }
            // Example with deadLine equal to one day: a file named 123, last changed two days ago,
            // that is not a directory and not in the book id list is deleted, and its length is
            // added to the total.
            if (!listFile[i].isDirectory()
                    && !bookids.contains(Long.valueOf(listFile[i]
                    .getName()))
                    && !listFile[i].getAbsolutePath()
                    .contains(".tile.")
                    && date1.getTime() - listFile[i].lastModified() > deadLine) {
                // The total starts as null, so the first deleted file's length becomes the
                // starting value.
                if (size == null)
                    size = new Double(listFile[i].length());
                else
                    size += listFile[i].length();

                listFile[i].delete();
                listFile[i] = null;
            }
        }

        int count = 0;
        for (int i = 0; i < listFile.length; i++)
            if (listFile[i] != null) count++;

        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When nothing was deleted, size is still null and becomes 0 here, so callers always get a
        // number.
        if (size == null) size = 0d;
        return size;
    }

    /**
     * Background cover cleanup over the app's document folder on external storage. The first
     * parameter is the age limit in milliseconds as a string, and the freed size is shown in a
     * crouton when the task ends.
     */
    class CleanCover extends AsyncTask<String, Integer, Double> {
        /**
         * Bytes removed by the current run; reset in onPreExecute and filled by core.
         */
        Double size = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            size = null;
        }

        /**
         * Applies the same selection rules as cleanCover but writes the total into the size field
         * instead of returning it. A missing directory is treated as empty.
         */
        private void core(File dir, long deadLine) {
            File[] listFile = dir.listFiles();
            // listFiles() returns null when the directory does not exist yet
            if (listFile == null) listFile = new File[0];
            Arrays.sort(listFile, new Comparator<Object>() {
                public int compare(Object o1, Object o2) {
                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2)
                            .lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });

            Date date1 = new Date();
            int count[] = {0};
            List<Long> bookids = theApp.dataHelper.getAllBookId();
            for (int i = 0; i < listFile.length; i++) {
                try {
                    Long.valueOf(listFile[i].getName());
                } catch (NumberFormatException nfe) {
                    continue;
                }
                if (!listFile[i].isDirectory()
                        && !bookids.contains(Long.valueOf(listFile[i]
                        .getName()))
                        && !listFile[i].getAbsolutePath()
                        .contains(".tile.")) {
                    {
                        long diff = date1.getTime()
                                - listFile[i].lastModified();
                        // diff is how many milliseconds ago the file last changed; only files
                        // strictly older than the limit are removed.
                        if (diff > deadLine) {
                            if (size == null)
                                size = new Double(listFile[i].length());
                            else
                                size += listFile[i].length();

                            listFile[i].delete();
                            listFile[i] = null;

                        }
                    }
                }
            }

            for (int i = 0; i < listFile.length; i++)
                if (listFile[i] != null) count[0]++;

            try {
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (size == null) size = 0d;
        }

        @Override
        protected Double doInBackground(String... params) {
            // Long.valueOf throws NumberFormatException on a non-numeric argument; the callers
            // shown pass "1" or the configured lifespan.
            Long deadLine = Long.valueOf(params[0]);
            File directory = new File(Environment
                    .getExternalStorageDirectory() + "/.wayangforce/.document/");
            core(directory, deadLine);
            return size;
        }

        /**
         * Converts bytes to megabytes with two decimals: 3,145,728 bytes gives "3.00", and no
         * deletions give "0.00".
         */
        @Override
        protected void onPostExecute(Double result) {
            NumberFormat formatter = new DecimalFormat("#0.00");
            savedSize = result;
            theApp.crouton("We saved " + formatter.format((savedSize / 1024) / 1024) + " MB of your data", Style.INFO);
            super.onPostExecute(result);
        }
    }

    /**
     * Last freed size reported by CleanCover.
     */
    Double savedSize = null;

    /**
     * Lets the superclass handle the login form, then sends the user name with the MD5 of the
     * password. postDefault handles the results tagged ETask.Login.
     */
    @Override
    protected void submitLogin(String username, String password) {
        super.submitLogin(username, password);
        new LoginTask(theApp, this).execute(username, CryptoUtility.md5(password));
    }

    /**
     * Same pattern for registration: the name and email go with the MD5 of the password.
     */
    @Override
    protected void submitRegistration(String username, String password,
                                      String email) {
        super.submitRegistration(username, password, email);
        new RegisterTask(theApp, this).execute(username,
                CryptoUtility.md5(password), email);
    }

    /**
     * Shows the progress dialog with the given text; onPostExecute and both cancel callbacks
     * dismiss it.
     */
    @Override
    public void onPreExecute(String message) {
        progressDialogShowing(message);
    }

    /**
     * Tasks that supply no text get "Please Wait".
     */
    @Override
    public void onPreExecute(ETask t) {
        onPreExecute(t, "Please Wait");
    }

    /**
     * ClearLibrary runs with no dialog, and Login and Register use fixed texts. Every other task
     * shows the message it was given.
     */
    @Override
    public void onPreExecute(ETask t, String message) {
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
                break;
        }
    }

    /**
     * The dialog is dismissed first for every task. ClearLibrary and Library results, and null
     * results, stop there; all others go to postDefault.
     */
    @Override
    public void onPostExecute(ETask t, DefaultResult result) {
        progressDialogDismiss();
        switch (t) {
            case ClearLibrary:
                break;
            case Library:
                break;
            default:
                if (result == null)
                    break;
                postDefault(t, result);
                break;
        }
    }


    /**
     * A task cancelled with a result signs the user out without rebuilding the bar.
     */
    @Override
    public void onCancel(ETask t, DefaultResult r) {
        progressDialogDismiss();
        signout();
    }

    /**
     * A task cancelled with a message shows it as an alert, signs the user out, and rebuilds the
     * action bar and floating buttons for a guest.
     */
    @Override
    public void onCancel(ETask t, String message) {
        progressDialogDismiss();
        switch (t) {
            default:
                break;
        }
        theApp.crouton(message, Style.ALERT);
        signout();
        prepareQuickActionBar();
        initFloatingMenu();
    }

    /**
     * Turns a task result into UI. Error type 0 means success, and the DefaultException codes
     * select the failure handling. A crouton with the message, possibly prefixed, is shown at the
     * end unless a branch returns early or the failure was already shown through gtoast.
     */
    void postDefault(ETask t, DefaultResult result) {
        Style style = Style.ALERT;
        boolean catastrophe = false;
        String message = result.getErrorStatement();
        switch (result.getErrorType()) {
            case 0:
                // A successful top-up carries the top-up link in the message and opens it in
                // WAPTopUpActivity, with no crouton.
                if (t == ETask.TopUp) {
                    Intent i = new Intent(this, WAPTopUpActivity.class);
                    i.putExtra("topuplink", message);
                    startActivity(i);
                    return;
                }
                // A successful balance result carries the amount as a numeric string, which
                // becomes the static balance and is shown as "Rp. " plus theApp.rupiah's
                // formatting. The user name and avatar are refreshed too; Long.valueOf throws on a
                // non-numeric amount.
                if (t == ETask.Balance) {
                    String username = theApp.dataHelper.getActiveUser()
                            .getUname();
                    String totalAmount = message;
                    balance = totalAmount;
                    textBalance.setText("Rp. "
                            + theApp.rupiah.format(Long.valueOf(balance)));
                    textUsername.setText(theApp.dataHelper.getActiveUser()
                            .getUname());
                    setupFooter();
                    if (isShowBalance)
                        showBalance(username, totalAmount);
                    return;
                }
                // Any other success clears pending croutons and confirms. Login and register also
                // close the login dialog and rebuild the menus for the new session.
                Crouton.cancelAllCroutons();
                style = Style.CONFIRM;
                if (t == ETask.Login || t == ETask.Register) {
                    getLoginDialog().dismiss();
                    initFloatingMenu();
                    prepareQuickActionBar();
                }
                break;
            // An expired session signs the user out and rebuilds the bar and menu for a guest; the
            // message is still shown.
            case DefaultException.ERR_SESSION:
                signout();
                prepareQuickActionBar();
                initFloatingMenu();
                break;
            // The "<br>" separates a heading from the message in the crowton text.
            case DefaultException.ERR_:
                message = "Error" + "<br>" + message;
                // When the account menu was requested, a failed balance still opens it with "-",
                // which ListAdapter shows as a need for an internet connection.
                if (t == ETask.Balance && isShowBalance) {
                    showBalance(theApp.dataHelper.getActiveUser().getUname(),
                            "-");
                }
                break;
            case DefaultException.ERR_TIMEOUT:
                message = "Timeout" + "<br>" + message;
                if (t == ETask.Balance && isShowBalance) {
                    showBalance(theApp.dataHelper.getActiveUser().getUname(),
                            "-");
                }
                break;
            // An offline result keeps the message unchanged.
            case DefaultException.ERR_OFFLINE:
                if (t == ETask.Balance && isShowBalance) {
                    showBalance(theApp.dataHelper.getActiveUser().getUname(),
                            "-");
                }
                break;
            // Unknown error codes on login or register are shown through gtoast instead of a
            // crouton.
            default:
                if (t == ETask.Login || t == ETask.Register) {
                    gtoast(message);
                    catastrophe = true;
                }
                break;
        }
        if (!catastrophe) theApp.crouton(message, style);
    }

    /**
     * State handed to the next instance across a configuration change through the retained
     * non-configuration object.
     */
    private class MyStateSaver {
        public boolean showSplashScreen = false;
        private HashMap<String, Object> currentUrl = null;
        private String categoryname = "";
    }

    /**
     * Takes a View so it can serve as a click handler. It does nothing when the tools dialog was
     * never built or is already hidden.
     */
    public void close_dialog(View v) {
        if (tools_dialog != null) {
            if (tools_dialog.isShowing())
                tools_dialog.dismiss();
        }
    }

    /**
     * Click handler for a tools row's action button, keyed by row index: 0 starts a top-up, 1 a
     * cover cleanup with a one-millisecond limit, 2 a support email. Every path dismisses
     * tools_dialog.
     */
    class myClickListener implements View.OnClickListener {
        int idx;

        public myClickListener(int pos) {
            idx = pos;
        }

        @Override
        public void onClick(View v) {
            if (idx == 0) {
                new TopUpTask(theApp, MainActivity.this)
                        .execute("");
                tools_dialog.dismiss();
            } else if (idx == 1) {
                new CleanCover().execute(1 + "");
                tools_dialog.dismiss();
            } else if (idx == 2) {

                tools_dialog.dismiss();

                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(
                            Intent.EXTRA_TEXT,
                            "\n\nOS : "
                                    + Build.VERSION.RELEASE
                                    + "("
                                    + android.os.Build.VERSION.SDK_INT
                                    + ")\nDevice : "
                                    + Build.MANUFACTURER
                                    + " "
                                    + Build.MODEL
                                    + "\nWayang Force for Android : "
                                    + getPackageManager().getPackageInfo(
                                    getPackageName(), 0).versionName
                                    + "("
                                    + getPackageManager().getPackageInfo(
                                    getPackageName(), 0).versionCode
                                    + ")\n\n");
                    i.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{"support@books.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "[Wayang Force Android] - ");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fixed three-row adapter for the account tools list: the balance with a top-up button, clear
     * cache, and contact. showBalance supplies username and totalAmount.
     */
    class ListAdapter extends BaseAdapter {
        String username, totalAmount;

        public ListAdapter(String user, String amount) {
            username = user;
            totalAmount = amount;
        }

        @Override
        public int getCount() {
            // The row count is fixed. getItem and getItemId return placeholders because each row
            // is built from its position alone.
            return 3;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup arg2) {

            ViewHolder holder;
            // A recycled view brings its holder in its tag, so lookups are skipped on reuse.
            if (convertView == null) {

                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) MainActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.tools_item, null);

                holder.title = (TextView) convertView
                        .findViewById(R.id.tools_title);
                holder.subtitle = (TextView) convertView
                        .findViewById(R.id.tools_subtitle);
                holder.wrapper = (LinearLayout) convertView
                        .findViewById(R.id.tools_username_wrapper);
                holder.global_wrapper = (RelativeLayout) convertView
                        .findViewById(R.id.tools_global_wrapper);
                holder.action = (Button) convertView
                        .findViewById(R.id.action_info);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.global_wrapper.setFocusable(false);
            holder.global_wrapper.setFocusableInTouchMode(false);
            // A new listener is set on each bind, so a recycled row's button acts for its current
            // position.
            holder.action.setOnClickListener(new MainActivity.myClickListener(pos));

            if (pos == 0) {
                holder.action.setText("Top Up");
                holder.title.setText(username);
                // "-" marks an unknown balance. Any other value must be numeric for Long.valueOf
                // and is shown as "IDR " plus the rupiah format.
                if (!totalAmount.equals("-"))
                    holder.subtitle.setText("IDR "
                            + theApp.rupiah.format(Long.valueOf(totalAmount)));
                else
                    holder.subtitle
                            .setText("Need internet connection to display balance");
            } else if (pos == 1 || pos == 2) {
                holder.action.setText("Clear");
                if (pos == 1) {
                    holder.title.setText("Clear Cache");
                    holder.subtitle
                            .setText("Saving more storage size without losing any data");
                } else if (pos == 2) {
                    // Row 2 first gets "Clear" from the shared branch and is then relabelled
                    // "Email".
                    holder.action.setText("Email");
                    holder.title.setText("Contact Us");
                    holder.subtitle
                            .setText("Send us an email with any questions you have");
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView subtitle;
            LinearLayout wrapper;
            RelativeLayout global_wrapper;
            Button action;
        }
    }

    /**
     * Older search path: it sets the labels on the main thread, builds the query map in the
     * background step, and swaps in a new grid adapter afterwards. search(String) does the same
     * work in one synchronous call.
     */
    @Deprecated
    class SearchTask extends AsyncTask<String, String, String> {
        String key = "";

        public SearchTask(String key) {
            this.key = key;
        }

        @Override
        protected void onPreExecute() {
            tv_category.setText("Search: " + key);
            currentCategoryName = "Search: " + key;
        }

        @Override
        protected String doInBackground(String... params) {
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
            gvStoreCover.setAdapter(storeCoverAdapter = new StoreCoverAdapter(MainActivity.this,
                    getApplicationContext(), books, "getbook11.php",
                    currentUrl, Math.round(item_width)));
        }
    }

    @Override
    public void onError(String message) {
        theApp.crouton(message, Style.ALERT);
    }

    @Override
    public void update(String message) {
        theApp.crouton(message, Style.CONFIRM);
    }

    /**
     * Reports no results only while the cover adapter is still empty.
     */
    @Override
    public void onEmpty() {
        if (storeCoverAdapter.getCount() < 1) {
            theApp.crouton("Your search had no results", Style.INFO);
        }
    }

    /**
     * Empty, so a category refresh request has no effect here.
     */
    @Override
    public void refreshCategory() {
    }

    @Override
    public void noInternet() {
        theApp.crouton("No Internet Connection ", Style.ALERT);
    }

    /**
     * Rating dialog. Confirming opens the Play Store listing and stores 1098, which is outside the
     * 1 to 5 prompt window; declining stores asked + 1 and closes the dialog.
     */
    public void ratingSystem() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, "Hello Dear", "I LOVE IT !");
        builder.content("Do you love Wayang Force ?, c'mon rate our app")
                .negativeText("MAY BE LATER")
                .positiveColor("#26A69A")
                .negativeColor("#FF343434")
                .titleColor("#FF1A1A1A")
                .titleTextSize(20)
                .contentTextSize(16);
        final CustomDialog customDialog = builder.build();
        customDialog.show();
        customDialog.setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void onConfirmClick() {
                Intent rate = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.norvelix.wayangforce"));
                startActivity(rate);
                editor.putInt("rating", 1098);
                editor.commit();
            }

            @Override
            public void onCancelClick() {
                editor.putInt("rating", asked + 1);
                editor.commit();
                customDialog.dismiss();
            }
        });
    }

    /**
     * Opens the account menu. It first rebuilds tools_dialog around the three-row ListAdapter for
     * the given user and amount, keeping it for the handlers that dismiss it. It then shows a
     * four-entry settings list whose choices start a top-up, a one-millisecond cover cleanup, a
     * support email or a rating dialog.
     */
    void showBalance(String username, String totalAmount) {
        try {

            View checkBoxView = View.inflate(this, R.layout.information, null);
            // Cleared at once, so later balance results only update the labels.
            isShowBalance = false;

            tools_adapter = new ListAdapter(username, totalAmount);
            tools = (ListView) checkBoxView.findViewById(R.id.lv_tools);
            tools.setAdapter(tools_adapter);
            tools_dialog = new Dialog(this);
            tools_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            tools_dialog.setContentView(checkBoxView);
            items = new String[4];
            items[0] = "Top Up";
            items[1] = "Clear Cache";
            items[2] = "Report";
            items[3] = "Rate Apps";

            final CustomListDialog.Builder builder = new CustomListDialog.Builder(MainActivity.this, "Settings", items);
            builder.titleColor("#000000")
                    .titleTextSize(20)
                    .itemTextSize(16);
            CustomListDialog customListDialog = builder.build();
            customListDialog.show();
            customListDialog.setListClickListener(new CustomListDialog.ListClickListener() {
                @Override
                public void onListItemSelected(int i, String[] strings, String s) {
                    // The index matches the items array: 0 top-up, 1 clear cache, 2 report by
                    // email, 3 rating dialog. The email branch catches and logs version-lookup and
                    // launch failures.
                    switch (i) {
                        case 0:
                            new TopUpTask(theApp, MainActivity.this)
                                    .execute("");
                            break;
                        case 1:
                            new CleanCover().execute(1 + "");
                            break;
                        case 2:
                            try {
                                Intent j = new Intent(Intent.ACTION_SEND);
                                j.setType("message/rfc822");
                                j.putExtra(
                                        Intent.EXTRA_TEXT,
                                        "\n\nOS : "
                                                + Build.VERSION.RELEASE
                                                + "("
                                                + android.os.Build.VERSION.SDK_INT
                                                + ")\nDevice : "
                                                + Build.MANUFACTURER
                                                + " "
                                                + Build.MODEL
                                                + "\nWayang Force for Android : "
                                                + getPackageManager().getPackageInfo(
                                                getPackageName(), 0).versionName
                                                + "("
                                                + getPackageManager().getPackageInfo(
                                                getPackageName(), 0).versionCode
                                                + ")\n\n");
                                j.putExtra(Intent.EXTRA_EMAIL,
                                        new String[]{"support@books.example"});
                                j.putExtra(Intent.EXTRA_SUBJECT, "[Wayang Force Android] - ");
                                startActivity(j);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            String name;
                            if (theApp.dataHelper.getActiveUser() == null) {
                                name = "Guest";
                            } else {
                                name = theApp.dataHelper.getActiveUser().getUname();
                            }
                            CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this, "Hello, " + name, "SURE");
                            builder.content("Do you love Wayang Force ?, rate our app")
                                    .negativeText("LATER")
                                    .positiveColor("#26A69A")
                                    .negativeColor("#FF343434")
                                    .titleColor("#FF1A1A1A")
                                    .titleTextSize(20)
                                    .contentTextSize(16);
                            CustomDialog customDialog = builder.build();
                            customDialog.show();
                            customDialog.setClickListener(new CustomDialog.ClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=com.norvelix.wayangforce"));
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes a View so a layout click handler can reach the inherited forgot_password flow.
     */
    public void forgot_password(View v) {
        forgot_password();
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-fixable problem shows the
     * platform's error dialog with PLAY_SERVICES_RESOLUTION_REQUEST, and anything else is logged
     * and finishes the activity. Both failure cases return false, so onCreate skips the
     * registration service.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Created in onCreate before the first registerReceiver call, and registered through
     * LocalBroadcastManager for the registration-complete action.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Registers only while the flag is clear. Trace: onCreate registers and sets the flag, the
     * following onResume skips, onPause unregisters and clears it, and the next onResume registers
     * again.
     */
    private void registerReceiver() {
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
            isReceiverRegistered = true;
        }
    }


}
