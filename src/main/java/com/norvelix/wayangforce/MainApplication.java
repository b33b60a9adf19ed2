/*
 * Serves as the application object that other code reaches through getInstance. onCreate opens the
 * DataHelper database, stores the application context and device id, sets up the reader's logging,
 * settings and cache managers, and computes grid sizing. Only after that does it publish the
 * instance, so the static accessors return null until onCreate has run. Each user's files live in
 * a hidden folder on external storage, named by an md5 of the username. Downloads go to
 * DownloadIntentService with a DownloadResultReceiver that is given this object as an IUpdate. Its
 * update and onError pass messages on to the active activity.
 */
package com.norvelix.wayangforce;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.esotericsoftware.wildcard.Paths;
import com.firebase.client.Firebase;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;
import com.norvelix.wayangforce.business.remote.RemoteBusiness;
import com.norvelix.wayangforce.data.model.BookShelf;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.database.DataHelper;
import com.norvelix.wayangforce.library.IUpdate;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.DefaultResult;
import com.norvelix.wayangforce.receiver.DownloadResultReceiver;
import com.norvelix.wayangforce.services.DownloadIntentService;
import com.norvelix.wayangforce.util.CryptoUtility;
import com.norvelix.wayangforce.util.FileUtility;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

import greendroid.app.GDActivity;
import greendroid.app.GDApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.ebookdroid.common.bitmaps.BitmapManager;
import org.ebookdroid.common.cache.CacheManager;
import org.ebookdroid.common.log.EmergencyHandler;
import org.ebookdroid.common.log.LogContext;
import org.ebookdroid.common.settings.SettingsManager;

public class MainApplication extends GDApplication implements IUpdate {
	public static final int DIALOG_LOGIN = 1;
	public static final int DIALOG_REGISTRATION = 2;
	public static String APP_VERSION, APP_PACKAGE;
	public static boolean useColorDebug = false;
	// background
	public static int gridview_background = 0xffffffff, convertview_background = 0xff00ff00, imageview_background = 0xffff00ff;
	public static final String TAG = MainApplication.class.getSimpleName();
	public static File EXT_STORAGE;
	public static String nm = "";
	/**
	 * Set in onCreate and read by isOnline and getAppContext, so it is null until onCreate has
	 * run.
	 */
	public static Context context;
	public DataHelper dataHelper;
	/**
	 * Holds the book ids that inDownloadList checks. Each entry counts as size one, so the cache
	 * holds at most 10 and evicts the least recently used first. download reads this cache but
	 * never adds to it.
	 */
	public LruCache<Long, DefaultResult> downloadList = new LruCache<Long, DefaultResult>(10);
	
	/**
	 * Device id read in onCreate, or "xxx" when the telephony service returns null. It stays empty
	 * if reading the id throws.
	 */
	public String imei = "";
	private static MainApplication mInstance;
	private IUpdate iUpdate = null;
	/**
	 * Shelf entries are replaced through setLibary and scanned on a worker thread by
	 * ValidateWFFileTask. The field is volatile so that other threads see the replaced vector.
	 */
	private volatile Vector<BookShelf> bookshelfs = new Vector<BookShelf>();
	/**
	 * Cache of purchased book ids kept by isPurchased. It is rebuilt from the database whenever a
	 * requested id is missing from it.
	 */
	private volatile ArrayList<String> purchasedList = new ArrayList<String>();
	public RemoteBusiness remoteBusiness = RemoteBusiness.getInstance();
	private RequestQueue mRequestQueue;
	private Tracker mTracker;
	private Tracker mEcommerceTracker;
	/**
	 * Groups thousands with the default locale's separator and shows no decimals, so 15000.4
	 * becomes 15,000 where the separator is a comma.
	 */
	public DecimalFormat rupiah = new DecimalFormat("#,##0");
	/**
	 * Target for croutons and for update and onError calls. update and onError use it directly, so
	 * it must be set before they run.
	 */
	public GDActivity activeActivity = null;

	/**
	 * Creates the screen and event tracker from its XML config on first use. The method is
	 * synchronized so that concurrent callers share one instance.
	 */
	public synchronized Tracker getDefaultTracker() {
		if (mTracker == null) { 
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this); 
			mTracker = analytics.newTracker(R.xml.app_tracker);
		}
		return mTracker;
	}
	
	/**
	 * Separate tracker with its own XML config, used for promotion and purchase hits and created
	 * once in the same way.
	 */
	public synchronized Tracker getEcommerceTracker() { 
		if (mEcommerceTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mEcommerceTracker = analytics.newTracker(R.xml.ecommerce_tracker);
		}
		return mEcommerceTracker;
	}

	public void trackScreenView(String screenName) {
		Tracker t = getDefaultTracker();
		// Set screen name.
		t.setScreenName(screenName);
		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());
		// Sends the queued hits now instead of waiting for the next scheduled dispatch.
		GoogleAnalytics.getInstance(this).dispatchLocalHits();
	}
	
	/**
	 * A null exception is ignored. Otherwise a non-fatal hit is sent, described by the library's
	 * parser using the current thread name.
	 */
	public void trackException(Exception e) {
		if (e != null) { 
			Tracker t = getDefaultTracker(); 
			t.send(new HitBuilders.ExceptionBuilder().setDescription(new StandardExceptionParser(this, null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build()); 
		} 
	}
	
	public void trackEvent(String category, String action, String label, long value) {
		Tracker t = getDefaultTracker();

		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	}
	
	/**
	 * Sends a promotion click event on the ecommerce tracker. The promotion id and the category
	 * are fixed, while the name, creative and position come from the arguments.
	 */
	public void trackAds(String adsID, String adsName, String adsClient, String adsPosition) {
		Tracker t = getEcommerceTracker();
		Promotion promotion = new Promotion().setId("ADS_BETA").setName(adsName).setCreative(adsClient).setPosition(adsPosition);
        ProductAction promoClickAction = new ProductAction("click");
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().addPromotion(promotion).setProductAction(promoClickAction).setCategory("BETA_ADS").setAction("click").setLabel("WAYANG ADS");
       
		t.send(builder.build());
	}
	
	/**
	 * Records a purchase of one unit at bookPrice, which is also used as the transaction revenue.
	 */
	public void trackPurchasing(String bookID, String bookName,
			String bookType, String authorName, double bookPrice) {
		Tracker t = getEcommerceTracker();
		
		Product product = new Product().setId(bookID).setName(bookName).setCategory(bookType).setBrand(authorName).setPrice(bookPrice).setQuantity(1);
		long date = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = sdf.format(date);
		// The transaction id is the current day as eight digits, year then month then day, so all
		// purchases on one day share an id.
		dateString = dateString.replaceAll("-", "");
		ProductAction productAction = new ProductAction("purchase").setTransactionId(dateString).setTransactionAffiliation("Store").setTransactionRevenue(bookPrice);
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory("PEMBELIAN_ANDROID").setAction("Purchase").addProduct(product).setProductAction(productAction);
		
		// The currency is set on the tracker itself, so it also applies to later hits sent through
		// this tracker.
		t.set("&cu", "IDR"); 
		t.send(builder.build());
	}
	
	/**
	 * Returns true only when there is an active network that is connected or connecting. It relies
	 * on the context set in onCreate.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	/**
	 * Deletes the .cache files directly inside the active user's document folder. With no active
	 * user, getuserdir is empty and the document root itself is cleared. An exception from one
	 * delete is printed and the loop goes on to the remaining files.
	 */
	public void clearwf() {
		String path = Environment.getExternalStorageDirectory() + "/.wayangforce/.document/" + getuserdir();
		Paths paths;
		File[] files_internal;

		paths = new Paths(path, "*.cache");
		files_internal = paths.getFiles();
		for (File f_i : files_internal) {
			try {
				f_i.delete(); // delete document
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setNM(String nm) {
		User user = dataHelper.getActiveUser();
		if (user != null) {
			String s = CryptoUtility.md5(nm + user.getUname().toLowerCase()) + ".cache";
		}
	}

	/**
	 * Returns the md5 of the lowercased username written twice, followed by a slash, or an empty
	 * string when no user is active. setUserStorage builds the same folder name without the slash.
	 */
	public String getuserdir() {
		User user = dataHelper.getActiveUser();
		if (user != null) {
			return CryptoUtility.md5(user.getUname().toLowerCase() + user.getUname().toLowerCase()) + "/";
		}
		return "";
	}

	/**
	 * Starts folder creation on a background thread and returns at once, so the home activity may
	 * open before the folders exist.
	 */
	@Override
	public Class<?> getHomeActivityClass() { // create the storage directories on a new thread
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				createStorage();
			}
		}).start();
		
		return MainActivity.class;
	}

	/**
	 * Creates the user's folder under the same hash as getuserdir, together with any missing
	 * parent folders.
	 */
	public void setUserStorage(String username) {
		String path = Environment.getExternalStorageDirectory() + "/.wayangforce/.document/" + CryptoUtility.md5(username.toLowerCase() + username.toLowerCase());
		File userstorage = new File(path);

		userstorage.mkdirs();
	}
	
	/**
	 * Makes the document and cover folders; mkdirs leaves folders that already exist untouched.
	 */
	public void createStorage() {
		File wayangforcestorage = new File(Environment.getExternalStorageDirectory() + "/.wayangforce/.document/");
		wayangforcestorage.mkdirs();
		
		File wayangforcecover = new File(Environment.getExternalStorageDirectory() + "/.wayangforce/.cover/");
		wayangforcecover.mkdirs();
				
	}
	
	@Override
	public Intent getMainApplicationIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_url)));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Reading the device id can throw, for example when the phone permission is missing. The
		// error is printed and startup continues.
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();

			imei = (imei == null ? "xxx" : imei);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The database is opened early because getuserdir, isPurchased and the download methods
		// all query it.
		dataHelper = new DataHelper(this);
		dataHelper.open();
		context = getApplicationContext();
		// Removes any leftover document.wf from the app's private storage at every start, as
		// onTerminate also does.
		context.deleteFile("document.wf");
		EmergencyHandler.init(this);
		LogContext.init(this);
		SettingsManager.init(this);
		CacheManager.init(this);
		Firebase.setAndroidContext(this);
		sizing();
        // Published last, so getInstance returns null until all the setup above is done.
        mInstance = this;
        
	}

	public static synchronized MainApplication getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	/**
	 * A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
	 * requests.
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	/**
	 * Does nothing if no request was ever queued, since the queue is only created on first use.
	 */
	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	float item_width;
	public static float density;
	int numColumns, columnWidth;

	/**
	 * Chooses a column count for items about 160 dp wide, then widens the items to fill the
	 * display. For a 1080 px display at density 2, items are 320 px and 1080 / 320 = 3.375; adding
	 * 0.4 and rounding gives 4 columns of 270 px each.
	 */
	public void sizing() {
		DisplayMetrics metrics = new DisplayMetrics();
		float display_width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		item_width = 160f;
		item_width = item_width * density;
		numColumns = Math.round(display_width / item_width + 0.4f);
		item_width = display_width / numColumns;
	}

	public static Context getAppContext() {
		return MainApplication.context;
	}

	/**
	 * Closes the database and deletes document.wf. Android may never call this on a device, which
	 * is why onCreate also deletes the file.
	 */
	@Override
	public void onTerminate() {

		dataHelper.close();
		context.deleteFile("document.wf");

		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees the cached bitmaps when the system runs low on memory.
		BitmapManager.clear("on Low Memory: ");
	}

	/**
	 * Builds the download request from the active user's name (URL-encoded), the request key and
	 * the book id. It needs an active user, which download checks before calling it.
	 */
	private String getUrl(long id) {
		User user = dataHelper.getActiveUser();
		String s = CryptoUtility.md5("<SALT_PREFIX>" + id + "<SALT_SUFFIX>") + ".pdf";
		return "https://www.bookstore.example/json/android_download_book.php?unm=" + Uri.encode(user.getUname()) + "&uky=" + user.getReqkey() + "&bid=" + id;
	}

	/**
	 * Scans a snapshot of the cache keys, so the check does not change the cache's access order. A
	 * null or empty list gives false.
	 */
	public boolean inDownloadList(Long bid) {
		if (downloadList != null) {
			if (downloadList.size() > 0) {
				for (Long inWaiting_bid : downloadList.snapshot().keySet()) {
					if (inWaiting_bid.equals(bid))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns false when no user is active or the bid is already listed. Otherwise it starts
	 * DownloadIntentService with the user folder, book id, title, URL, username and a receiver,
	 * and returns true. The iUpdate passed here replaces the stored one that canceAllDownload
	 * later uses.
	 */
	public boolean download(IUpdate iUpdate, long bid, String title) {
		if (dataHelper.getActiveUser() == null)
			return false;
		if (downloadList != null) {
			if (!inDownloadList(bid)) {
				this.iUpdate = iUpdate;
				Intent downloadIntentService = new Intent(this, DownloadIntentService.class);
				downloadIntentService.setAction("START");

				String theURL = getUrl(bid);
				downloadIntentService.putExtra("userdir", getuserdir());
				downloadIntentService.putExtra("bid", bid);
				downloadIntentService.putExtra("title", title);
				downloadIntentService.putExtra("url", theURL);
				downloadIntentService.putExtra("username", dataHelper.getActiveUser().getUname());
				// new Handler() binds to the calling thread's Looper, so download must be called
				// from a thread that has one, such as the main thread.
				downloadIntentService.putExtra("receiver", new DownloadResultReceiver(this.iUpdate, bid, title, context, new Handler(), this));

				startService(downloadIntentService);
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends a clearall request to the service with a receiver for bid -1. It then empties the
	 * local download list at once, without waiting for the service to finish.
	 */
	public void canceAllDownload() {
		Intent clearAllDownloadService = new Intent(this, DownloadIntentService.class);
		clearAllDownloadService.setAction("clearall");
		clearAllDownloadService.putExtra("receiver", new DownloadResultReceiver(iUpdate, -1L, ".<br>.", context, new Handler(), this));

		startService(clearAllDownloadService);
		downloadList.evictAll();
	}

	public Vector<BookShelf> getLibrary() {
		return bookshelfs;
	}

	public void setLibary(Vector<BookShelf> bookshelfs) {
		this.bookshelfs = bookshelfs;
	}

	/**
	 * Returns true straight from the cached list when the id is there. On a miss, it rebuilds the
	 * list from the database string of entries separated by ";", keeping the part before "@" of
	 * each entry that contains "@". For "12@a;15;20@b" the list becomes 12 and 20, so 15 counts as
	 * not purchased.
	 */
	public boolean isPurchased(Long bid) {
		if (purchasedList == null || !purchasedList.contains(bid.toString())) {
			String[] _bids = dataHelper.getBookshelfId().split(";");
			purchasedList = new ArrayList<String>();
			for (String _bid : _bids) {
				if (_bid.split("@").length > 1)
					purchasedList.add(_bid.split("@")[0]);
			}
			return purchasedList.contains(bid.toString());
		}
		return true;
	}

	/**
	 * Removes repeated entries separated by ";", keeps first occurrences in their order and always
	 * ends with a semicolon. For example, "a;b;a" gives "a;b;", and an empty string gives ";".
	 */
	public String compactRemovedData(String data) {
		String[] datas = data.split(";");
		String result = "";
		ArrayList<String> dtlist = new ArrayList<String>();
		for (String str : datas)
			if (!dtlist.contains(str))
				dtlist.add(str);

		for (String str : dtlist)
			result += "" + str + ";";

		return result;
	}

	/**
	 * Shows the message, parsed as HTML, at the bottom centre of the active activity. Nothing is
	 * shown when no activity is set.
	 */
	public void crouton(String message, Style style) {
		if (activeActivity != null) {
			Crouton c = Crouton.makeText(activeActivity, Html.fromHtml(message), style);
			c.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			c.show();
		}
	}

	/**
	 * Passes IUpdate messages to the active activity unless it is finishing; onError below does
	 * the same for errors.
	 */
	@Override
	public void update(String message) {
		if (!activeActivity.isFinishing())
			activeActivity.update(message);
	}

	@Override
	public void onError(String message) {
		if (!activeActivity.isFinishing())
			activeActivity.onError(message);
	}

	/**
	 * Compares the .wf files in the user's folder with the bookshelf list and deletes or
	 * rearranges them. It reports start and end to the given IDefaultTask, tagged ValidateWFFile.
	 */
	class ValidateWFFileTask extends AsyncTask<Void, Void, Void> {
		final ETask eTask = ETask.ValidateWFFile;
		IDefaultTask<ETask, Void> iTask;
		/**
		 * A file exactly this many bytes longer than its listed size is left untouched.
		 */
		private final int additional_byte = 100;
		
		public ValidateWFFileTask(IDefaultTask<ETask, Void> iTask) {
			this.iTask = iTask;
		}

		@Override
		protected void onPreExecute() {
			iTask.onPreExecute(eTask);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A null user means a guest; getuserdir then points the scan at the document root.
			User user = dataHelper.getActiveUser();
			String storagePath = Environment.getExternalStorageDirectory() + "/.wayangforce/.document/" + getuserdir();
			Paths paths = new Paths(storagePath, "*.wf");
			File[] wfFiles = paths.getFiles();
			ArrayList<String> wfFilenames = new ArrayList<String>();
			for (File wfFile : wfFiles) {
				wfFilenames.add(wfFile.getName());
			}
			HashMap<String, BookShelf> kvFileBookshelfs = new HashMap<String, BookShelf>();
			for (BookShelf bookShelf : bookshelfs) {
				kvFileBookshelfs.put(bookShelf.getBookid() + ".wf", bookShelf);
			}

			for (String wfFilename : wfFilenames) {
				if (kvFileBookshelfs.containsKey(wfFilename)) { 
					// wf filename is available in bookshelf
					File theFile = new File(storagePath + wfFilename);
					// For a listed size of 5000, a 5000-byte file is deleted for a guest or passed
					// to FileUtility.rearrange for a user. A 5100-byte file is kept as it is, and
					// a file of any other length is deleted.
					if (theFile.length() == (kvFileBookshelfs.get(wfFilename).getFilesize())) {
						if (user == null) // guest: delete wayangforce file
							theFile.delete();
						else
							FileUtility.rearrange(user.getUname(), wfFilename);
					} else if (theFile.length() != (kvFileBookshelfs.get(wfFilename).getFilesize() + additional_byte)) {
						theFile.delete();
						// delete wayangforce file
					}

				} else {
					// Files whose name matches no book id on the shelf are deleted.
					new File(storagePath + wfFilename).delete();
					// delete wayangforce file
				}
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			iTask.onPostExecute(eTask, result);
		}
	}

	/**
	 * Lists mount points from /proc/mounts, looking only at lines that mention vfat or /mnt. It
	 * keeps the primary external storage path, plus vold block devices that are not secure, asec
	 * or obb mounts, device-mapper devices or tmpfs. It returns an empty array when nothing
	 * matches, and null when reading or parsing fails, because every exception is swallowed.
	 */
	public static String[] getStorageDirectoriesTotal() {
		String[] dirs = null; 
        BufferedReader bufReader = null;

        try {
               bufReader = new BufferedReader(new FileReader("/proc/mounts"));
               ArrayList<String> list = new ArrayList<String>();
               String line;
               while ((line = bufReader.readLine()) != null) {
                   if (line.contains("vfat") || line.contains("/mnt")) {
                         StringTokenizer tokens = new StringTokenizer(line, " ");
                         // Each line starts with the device and then the mount point, separated by
                         // spaces.
                         tokens.nextToken(); //device
                         String mount = tokens.nextToken(); //mount point
                         if (mount.equals(Environment.getExternalStorageDirectory().getPath())) {
                             list.add(mount);
                         } else {
                            if (line.contains("/dev/block/vold")) {
                                if (!line.contains("/mnt/secure") 
                                    && !line.contains("/mnt/asec") 
                                    && !line.contains("/mnt/obb") 
                                    && !line.contains("/dev/mapper") 
                                    && !line.contains("tmpfs")){ 
                                    // if is SDCard
                                    list.add(mount);
                                }
                           }
                         }
                    }
               }

               dirs = new String[list.size()];
               for (int i=0; i<list.size(); i++) {
                      dirs[i] = list.get(i).toString();
               }
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } catch (Throwable e) {

        } finally {
               try {
                     if (bufReader != null) {
                    	 bufReader.close();
                     }
               } catch (IOException e) {

               }
        }
        return dirs;
	}
	
	
	
}
