/*
 * Shows the detail screen for one book passed in as a BookParcel extra: a cover pager, title,
 * category, author, a cleaned description and the price. It then starts a BookDetailTask that
 * relabels owned books. The buy button opens a confirm dialog that runs BuyTask, and the top-up
 * button shows an interstitial and runs TopUpTask. Task callbacks set isBusy and the progress
 * dialog, and postDefault handles each result by its error type. Tapping the cover fills a list of
 * preview pages and shows an overlay, which the action bar closes again. The flags isUserBuy and
 * isTopup, set by clicks, decide whether closing the interstitial ends the screen.
 */
package com.norvelix.wayangforce;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norvelix.helper.PreviewAdapter;
import com.norvelix.wayangforce.data.model.Book;
import com.norvelix.wayangforce.data.model.BookShelf;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.exception.DefaultException;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IBookDetailTask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.listener.IDownloadProgress;
import com.norvelix.wayangforce.listener.ILibraryTask;
import com.norvelix.wayangforce.model.DefaultResult;
import com.norvelix.wayangforce.orm.PreviewData;
import com.norvelix.wayangforce.orm.parcel.BookParcel;
import com.norvelix.wayangforce.task.BookDetailTask;
import com.norvelix.wayangforce.task.BuyTask;
import com.norvelix.wayangforce.task.LoginTask;
import com.norvelix.wayangforce.task.RegisterTask;
import com.norvelix.wayangforce.task.TopUpTask;
import com.norvelix.wayangforce.util.CryptoUtility;
import com.norvelix.wayangforce.util.Param;
import com.norvelix.wayangforce.view.CirclePageIndicator;
import com.norvelix.wayangforce.view.WFProgressBar;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.AsyncImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * Implements every task and progress callback interface itself, so each task below is handed this
 * activity as its listener.
 */
public class PreviewActivity extends GDActivity implements
		OnClickListener,
		IDefaultTask<ETask, DefaultResult>,
		ILibraryTask,
		IBookDetailTask, IDownloadProgress {

	public final static int BUY = 0;
	public final static int TOPUP = 1;

	/**
	 * Static and mutable; the cover pager reports this as its page count, so with 1 only page 0 is
	 * ever built.
	 */
	public static int PREVIEW_COUNT = 1;

	/**
	 * Kept as a field after onCreate installs it as the default uncaught exception handler.
	 */
	private CustomUncaughtExceptionHandler CUEH;

	private BookParcel bookParcel;
	/**
	 * Copied from the parcel once; used as the BuyTask argument, the download list key and the
	 * purchased check.
	 */
	private Long bookid;
	private ListView vp_preview;
	private TextView tv_more,tv_desc;
	private PreviewAdapter previewAdapter;

	private ProgressBar pbProgress = null;

	public RelativeLayout lay_preview;
	public LinearLayout lay_desc;
	public AsyncImageView preview,background;
	/**
	 * Filled in onCreate; a failed lookup is only printed, and the field keeps its initial value.
	 */
	String imei = "";
	/**
	 * Set by the pager's instantiateItem and reused by clickListener to build the preview page
	 * URLs, so a cover page must be built before the cover is tapped.
	 */
	public String dname;

	public int halaman = 0;

	/**
	 * Backing list shared with previewAdapter; clickListener appends the preview pages to it.
	 */
	private List<PreviewData> al = null;
	/**
	 * True while the preview overlay is shown, which makes any action bar item close the overlay
	 * instead of leaving.
	 */
	private boolean isPreview = false;
	/**
	 * Stops clickListener from adding the preview pages a second time on later taps.
	 */
	private boolean done = false;
	/**
	 * Tracks whether the description is expanded to 50 lines or collapsed to 4.
	 */
	private boolean isFullDesc = false;

	/**
	 * Set when the buy dialog is confirmed and cleared by top-up; read when leaving and when the
	 * interstitial closes.
	 */
	private boolean isUserBuy = false;
	/**
	 * Set by the top-up click and cleared in onAdClosed once the next ad has been requested.
	 */
	private boolean isTopup = false;


	private String screenName = PreviewActivity.class.getName();
	private String balance;
	/**
	 * Groups thousands with no decimals; in an English locale 15000 formats as "15,000".
	 */
	DecimalFormat rupiah = new DecimalFormat("#,##0");

	@Override
	protected void onResume() {
		super.onResume();
		MainApplication.getInstance().trackScreenView(screenName);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);

		// Installs the handler for the whole process, so uncaught exceptions on any thread reach
		// it from here on.
		CUEH = CustomUncaughtExceptionHandler.getHandler(
				MainApplication.context, getIntent().getFlags(), theApp);
		Thread.setDefaultUncaughtExceptionHandler(CUEH);

		try {
			// The device id lookup can throw, for example without the phone permission; the catch
			// lets creation go on.
			imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The launching intent must carry a BookParcel keyed by its class name; without extras
		// this line throws.
		bookParcel = (BookParcel) getIntent().getExtras().getParcelable(
				BookParcel.class.getName());
		bookid = bookParcel.getBookId();
		// The layout has to be set before any findViewById call below, including those inside
		// setValue.
		setActionBarContentView(R.layout.preview_nogallery);
		getActionBargd().setBackgroundResource(R.color.colorPrimary);
		MainApplication.getInstance().trackScreenView(screenName);
		getActionBargd()
				.setOnActionBarListener(new ActionBar.OnActionBarListener() {
					@Override
					public void onActionBarItemClicked(int position) {

					// A paid book not bought during this visit finishes at once. Otherwise a
					// loaded ad is shown and onAdClosed decides. For example, with a free book the
					// first test fails because the price is 0, the ad shows, and closing it
					// reaches the price == 0 branch and finishes.
					if (position == HOME_ITEM && !isPreview) {
                        if (!isUserBuy && bookParcel.getPrice() != 0){
                            finish();
                        }else if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            finish();
                        }
					} else if (isPreview) {
						// While the overlay is up, any action bar item hides it rather than
						// leaving the screen.
						lay_preview.setVisibility(View.GONE);
						isPreview = false;
					}
				}
				});

		setValue();		// call function setValue

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				// Buying a free book finishes. After a top-up the next ad is requested and the
				// flag cleared, so later closes fall back to the price rules. Any other close on a
				// free book finishes, and a paid book stays open.
				if (isUserBuy && bookParcel.getPrice() == 0) {
					finish();
				} else if (isTopup) {
					requestNewInterstitial();
					isTopup = false;
				} else if (bookParcel.getPrice()== 0){
					finish();
				}

			}
		});
		// Loads the first ad so isLoaded can be true by the time home or top-up is pressed; after
		// that, only the top-up branch of onAdClosed requests another.
		requestNewInterstitial();



		((Button) findViewById(R.id.buy_button)).setOnClickListener(this);
		((Button) findViewById(R.id.topup)).setOnClickListener(this);
		lay_preview = (RelativeLayout) findViewById(R.id.lay_preview);
		// The preview overlay stays hidden until the cover is tapped.
		lay_preview.setVisibility(View.GONE);

		vp_preview = (ListView) findViewById(R.id.vp_preview);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		al = new ArrayList<PreviewData>();
		previewAdapter = new PreviewAdapter(this, al);

		vp_preview.setAdapter(previewAdapter);

		// Restores the loaded flag so a recreated screen does not show the spinner again for an
		// image already loaded.
		if (savedInstanceState != null) {
			this.is_image_loaded = savedInstanceState.getBoolean("is_image_loaded");
		}

		pbProgress = (ProgressBar) findViewById(R.id.pb_progress);
		// The layout may not contain the spinner, so every use is guarded against null.
		if (pbProgress != null) {
			pbProgress.setVisibility(this.is_image_loaded ? View.INVISIBLE : View.VISIBLE);
		}
	}

	InterstitialAd mInterstitialAd;

	ViewPager pager = null;



	private void setValue() {

		// Sizes the cover pager from the display. Portrait 1080x1920 gives width 1080-540 = 540
		// and height 1920-960-213 = 747. Landscape 1920x1080 gives width 1920-960-320 = 640 and
		// height 1080-216 = 864.
		pager = (ViewPager) findViewById(R.id.cover_view);
        int height =  getWindowManager().getDefaultDisplay().getHeight();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        if(getResources().getConfiguration().orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE)
        {
		pager.setLayoutParams(new RelativeLayout.LayoutParams(
				width-width/2-width/6,
				height-height/5));
        }
        else
        {
        	pager.setLayoutParams(new RelativeLayout.LayoutParams(
    				width-width/2,
    				height-height/2-height/9));
        }

		// The name vector is empty; the page count comes from PREVIEW_COUNT, and each page builds
		// its own URL, so the vector is never read.
		pager.setAdapter(new ViewPagerAdapter(new Vector<String>()));
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		setTitle(bookParcel.getTitle());
		((TextView) findViewById(R.id.name_title)).setText(bookParcel.getTitle());
		((TextView) findViewById(R.id.name_category)).setText(bookParcel.getMasterBookName());
		((TextView) findViewById(R.id.name_pubs)).setText(bookParcel.getAuthorName().toUpperCase());

		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFullDesc){
					tv_desc.setMaxLines(50);
					tv_more.setText("HIDE");
					isFullDesc = true;
				} else{
					tv_desc.setMaxLines(4);
					tv_more.setText("MORE");
					isFullDesc = false;
				}
			}
		});

		lay_desc = (LinearLayout) findViewById(R.id.lay_desc);
		// Only items of type "book" show a description; tv_desc is assigned only in this branch,
		// and the MORE toggle relies on it.
		if (bookParcel.getBookType().equalsIgnoreCase("book")){
			lay_desc.setVisibility(View.VISIBLE);
			String desc = bookParcel.getDescription();
			// Lowercases, strips tags non-greedily, replaces a few entities and drops line breaks.
			// For example, "<p>Hello&nbsp;World</p>\n" becomes "hello world", and the next step
			// makes it "Hello world".
			desc = desc.toLowerCase().replaceAll("\\<.*?\\>", "").replace("&nbsp;", " ").replace("&quot;", " ")
			           .replace("&#39;","'").replace("&ndash;","-").replace("&lsquo;","").replaceAll("[\\n\\r]+","");
			// Guards charAt(0) against a description that became empty after cleaning.
			if (desc.length() > 0) {
				desc = Character.toUpperCase(desc.charAt(0)) + desc.substring(1);
			}
			tv_desc = (TextView) findViewById(R.id.name_desc);
			tv_desc.setText(desc);
		} else{
			lay_desc.setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.name_price)).setText(bookParcel.getPrice() > 0 ? "Rp. "+ rupiah.format(bookParcel.getPrice()) : "FREE");
		final Bundle bundle = getIntent().getExtras();
		// The caller supplies the buy button label; onPostExecute(Book) may later change it to
		// "Redownload".
		final String purchased = bundle.getString(MainActivity.PURCHASED);
		((Button) findViewById(R.id.buy_button)).setText(purchased);

		final User user = theApp.dataHelper.getActiveUser();
		// Sends the active user's name and the book id; the result comes back through
		// onPostExecute(Book).
		new BookDetailTask(
				theApp,
				user.getUname(), bookid, this)
				.execute();
	}

	/**
	 * True from a task's onPreExecute until it completes or is cancelled; while it is set, onClick
	 * ignores both buttons.
	 */
	boolean isBusy = false;

	// ============================================================
	// OnClickListener
	// ============================================================
	@Override
	public void onClick(View v) {
		if (!isBusy) {
			if (v.getId() == ((Button) findViewById(R.id.buy_button)).getId()) {
				// A book already in the app's download list gets an info message instead of the
				// dialog.
				if (theApp.inDownloadList(bookid)) {
					theApp.crouton("Download in progress", Style.INFO);
				} else {
					final LayoutInflater inflater = getLayoutInflater();
					Button btPositive = (Button) findViewById(R.id.button_positive);
					Button btNegative = (Button) findViewById(R.id.button_negative);
					TextView dialog_message = (TextView) findViewById(R.id.dialog_message);

					final String price;
					if (bookParcel.getPrice() > 0) {
						price = rupiah.format(bookParcel.getPrice());
					} else {
						price = "FREE";
					}

					balance = MainActivity.getBalance();
					final String mBalance = theApp.rupiah.format(Long.valueOf(balance));
					// The balance string from MainActivity is parsed as a long, and a non-numeric
					// value throws here. For example, balance 50000 and price 30000 leave 20000,
					// shown as "Final balance : 20,000", while price 60000 gives -10000 and the
					// "not enough" text.
					final Long sisaBalance = (Long.valueOf(balance) - bookParcel.getPrice());


					String sisa_balance ;
					if(sisaBalance >= 0){
						sisa_balance = "Final balance : " + rupiah.format(sisaBalance);
					}else{
						sisa_balance = "Your balance is not enough" ;
					}
					final CharSequence posButton = ((Button) findViewById(R.id.buy_button)).getText();
					final CustomDialog.Builder builder = new CustomDialog.Builder(this, "Let's Shop !", String.valueOf(posButton));

					// The dialog's confirm button reuses the buy button label; only "BUY" shows
					// the balance breakdown, and other labels get the short question.
					if(String.valueOf(posButton).equals("BUY")){
						builder.content("Are you sure want to "+((Button) findViewById(R.id.buy_button)).getText()+" this content ? \nYour balance : "+mBalance+"\nContent price : "+price+"\n-----------------------------\n"+sisa_balance)
								.negativeText("no")
								.positiveColor("#26A69A")
								.negativeColor("#FF343434")
								.titleColor("#FF1A1A1A")
								.titleTextSize(20)
								.contentTextSize(16);
					}else{
						builder.content("Are you sure want to "+((Button) findViewById(R.id.buy_button)).getText()+" this content ? ")
								.negativeText("no")
								.positiveColor("#26A69A")
								.negativeColor("#FF343434")
								.titleColor("#FF1A1A1A")
								.titleTextSize(20)
								.contentTextSize(16);
					}

					final CustomDialog ldialog = builder.build();
					ldialog.show();
					ldialog.setClickListener(new CustomDialog.ClickListener() {

						@Override
						public void onConfirmClick() {
							// Marks this visit as a purchase, which changes how home and
							// onAdClosed behave, before starting BuyTask with the id as a string.
							isUserBuy = true;
							new BuyTask(theApp, PreviewActivity.this).execute(new String[]{bookid + ""});
							ldialog.dismiss();
						}

						@Override
						public void onCancelClick() {
						}
					});

				}
			} else if (v.getId() == ((Button) findViewById(R.id.topup))
					.getId()) {
				// Top-up clears the purchase flag and sets isTopup so closing the ad reloads it
				// rather than finishing; TopUpTask runs whether or not an ad was ready.
				isUserBuy = false;
				isTopup = true;

				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
				//TopUpTask
				new TopUpTask(theApp, PreviewActivity.this).execute(new String[]{""});
			}
		}
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}



	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

			progressDialogDismiss();
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				new BuyTask(theApp, PreviewActivity.this)
						.execute(new String[] { bookid+"" });
				break;
			}
		}
	};

	/**
	 * Builds each page as an AsyncImageView wrapped in a centered LinearLayout; the wrapper is the
	 * page object, compared by identity in isViewFromObject.
	 */
	class ViewPagerAdapter extends PagerAdapter{
		Vector<String> imagename = new Vector<String>();
		ImageViewLoadListener imageViewLoadListener = null;

		public ViewPagerAdapter(Vector<String> names){
			this.imagename = names;
			imageViewLoadListener = new ImageViewLoadListener();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((LinearLayout) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return PREVIEW_COUNT;
		}

		private void pbProgressON(boolean on) {
			if (pbProgress != null) {
				pbProgress.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
			}
		}


		@Override
		public Object instantiateItem(View container, int position) {

			AsyncImageView iv = new AsyncImageView(PreviewActivity.this);
			iv.setBackgroundResource(R.drawable.image_shadow);
			iv.setAdjustViewBounds(true);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// instantiate

			dname = "e" + Param.makeNumber(bookParcel.getBookId().toString(), 8);
			// The URL ends in the page position, so page 0 loads "-0.jpg"; the background view
			// gets the same URL, so the last page built sets the background.
			String url = "http://www.preview-host.example/download/preview/"+dname+"/"+dname+"-"+position+".jpg";
			iv.setUrl(url);
			background = (AsyncImageView) findViewById(R.id.background_layout);
			background.setUrl(url);
			// Tapping a cover opens the preview overlay through clickListener.
			iv.setOnClickListener(clickListener);

			iv.setOnImageViewLoadListener(imageViewLoadListener);

			LinearLayout ll = new LinearLayout(PreviewActivity.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.addView(iv, lp);
			ll.setGravity(Gravity.CENTER);

			if(iv.isLoaded())
				pbProgress.setVisibility(View.INVISIBLE);
			((ViewPager) container).addView(ll, 0, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			return ll;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((LinearLayout) object);
		}

		@Override
		public void restoreState(Parcelable container, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		/**
		 * A single instance is shared by all pages; it keeps is_image_loaded and the spinner in
		 * step with each load.
		 */
		class ImageViewLoadListener implements AsyncImageView.OnImageViewLoadListener
		{
			public ImageViewLoadListener() {
			}

			@Override
			public void onLoadingStarted(AsyncImageView imageView) {
				// Each image is hidden while loading and shown again only when a load succeeds.
				imageView.setVisibility(View.INVISIBLE);
				is_image_loaded = false;
				pbProgressON(!is_image_loaded);
			}

			@Override
			public void onLoadingEnded(AsyncImageView imageView, Bitmap image) {
				imageView.setVisibility(View.VISIBLE);
				is_image_loaded = true;
				pbProgressON(!is_image_loaded);
			}

			@Override
			public void onLoadingLocallyEnded(AsyncImageView imageView, Bitmap image) {
				imageView.setVisibility(View.VISIBLE);
				is_image_loaded = true;
				pbProgressON(!is_image_loaded);
			}

			@Override
			public void onLoadingFailed(AsyncImageView imageView, Throwable error) {
				// A failed load still counts as finished so the spinner stops, but the image stays
				// invisible.
				is_image_loaded = true;
				pbProgressON(!is_image_loaded);
			}
		}
	}

	/**
	 * The first tap adds pages 0 to 4 to al, built from dname; later taps only show the overlay
	 * again.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			lay_preview.setVisibility(View.VISIBLE);

			if (!done) {
				// Always adds five pages, independent of PREVIEW_COUNT.
				for(int i=0;i<5;i++){
					PreviewData previewData = new PreviewData(
							"http://www.preview-host.example/download/preview/"+dname+"/"+dname+"-"+i+".jpg");

					Log.e("Preview URL","Server Error: http://www.preview-host.example/download/preview/"+dname+"/"+dname+"-"+i+".jpg");
					al.add(i, previewData);
				}
				done = true;
			}

			isPreview = true;
		}
	};

	private boolean is_image_loaded = false;
	@Override protected void onSaveInstanceState(Bundle outState) {
		// Saved so onCreate can restore the spinner state after the activity is recreated.
		outState.putBoolean("is_image_loaded", this.is_image_loaded);
		super.onSaveInstanceState(outState);
	}


	@Override
	public void onPostExecute(Book bookDetail) {
		TextView tvStatus = (TextView) findViewById(R.id.name_price);
		Button btnBuy = (Button) findViewById(R.id.buy_button);
		// An owned book shows "Purchased" in place of the price and "Redownload" on the button;
		// the new label also selects the short confirm text in onClick.
		if (bookDetail.isOwned()) {
			tvStatus.setText("Purchased");
			btnBuy.setText("Redownload");
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Only requests a collection; the catch keeps a failure from stopping onDestroy.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void releaseRef() {

		// Runs from onPause, so a progress dialog is closed whenever the screen leaves the
		// foreground.
		progressDialogDismiss();	// close active dialog box
	}

	@Override
	protected void onPause() {
		releaseRef();
		super.onPause();
	}

	@Override
	protected void submitLogin(String username, String password) {
		super.submitLogin(username, password);

		// The password is passed through CryptoUtility.md5 before being sent, and the result
		// returns through onPostExecute(ETask, DefaultResult).
		new LoginTask(theApp, PreviewActivity.this).execute(new String[] {
				username, CryptoUtility.md5(password) });
	}

	@Override
	protected void submitRegistration(String username, String password,
			String email) {
		super.submitRegistration(username, password, email);

		new RegisterTask(theApp, PreviewActivity.this).execute(new String[] {
				username, CryptoUtility.md5(password), email });
	}

	// ============================================================
	// IDefaultTask<ETask, DefaultResult>
	// ============================================================
	@Override
	public void onPreExecute(String title) {

		// This is the end of the chain: onPreExecute(ETask) passes "Loading..." to
		// onPreExecute(ETask, String), which calls this to show the dialog.
		isBusy = true;
		progressDialogShowing(title);
	}

	@Override
	public void onPreExecute(ETask t) {

		isBusy = true;

		switch (t) {
		// Library loads set isBusy but show no dialog.
		case Library:
			// no progress dialog for library loading
			break;
		default:
			onPreExecute(t, "Loading...");
		}
	}

	@Override
	public void onPreExecute(ETask t, String title) {
		isBusy = true;
		switch (t) {
		default:
			onPreExecute(title);
			break;
		}
	}

	@Override
	public void onCancelLibraryTask(String reason) {

		// There is no dialog to dismiss here, since Library tasks never show one.
		isBusy = false;
		theApp.crouton(reason, Style.ALERT);
		signout();
	}

	@Override
	public void onCancel(ETask t, DefaultResult r) {

		isBusy = false;
		progressDialogDismiss();
		signout();
	};

	@Override
	public void onCancel(ETask t, String reason) {

		isBusy = false;
		progressDialogDismiss();

		// Reasons of 0 or 1 characters are dropped silently; longer ones raise an alert and sign
		// out.
		if (reason.length() > 1) {
			switch (t) {
			default:
				theApp.crouton(reason, Style.ALERT);
				signout();
				break;
			}
		}
	}

	@Override
	public void onPostExecute(ETask t, DefaultResult r) {

		switch (t) {
		case Library:
			break;
		}

		// A null result skips postDefault but still clears the dialog and isBusy.
		if (r != null) {
			postDefault(t, r);
		}
		progressDialogDismiss();
		isBusy = false;
	}

	/**
	 * Error type 0 means success. Top-up opens WAPTopUpActivity with the message as its link and
	 * returns before any crouton. A successful buy shows its own crouton and starts the download,
	 * and the other error types pick an alert style and prefix.
	 */
	void postDefault(ETask t, DefaultResult r) {
		Style ct = Style.ALERT;

		boolean bInterceptCrouton = false;

		String message = r.getErrorStatement();
		switch (r.getErrorType()) {
		case 0:
			if (t == ETask.TopUp) {
				Intent topupActivity = new Intent(PreviewActivity.this,
						WAPTopUpActivity.class);
				topupActivity.putExtra("topuplink", message);
				startActivity(topupActivity);
				return;
			}

			Crouton.cancelAllCroutons();
			ct = Style.CONFIRM;

			// A successful login or registration closes the login dialog.
			if (t == ETask.Login || t == ETask.Register) {
				getLoginDialog().dismiss();
			}
			if (t == ETask.Buy) {
				bInterceptCrouton = true;

				String croutonAlert;

				// Reads the label from the launching intent, not from the current button, so the
				// wording follows what the caller passed in.
				String purchase =  getIntent().getExtras().getString(MainActivity.PURCHASED) ;

				if(purchase.toLowerCase().contains("redownload")) croutonAlert = "Redownloading";
				else croutonAlert = "Purchase Success!";

				theApp.crouton(croutonAlert+"<br>Please wait until the download is completed", ct);

				// If the download does not start, the custom crouton is not kept, and "Download in
				// progress" is shown as info at the end.
				if (!theApp.download(theApp, bookid, message)) {
					bInterceptCrouton = false;
					ct = Style.INFO;
					message = "Download in progress";
				} else {
					theApp.downloadList.put(bookid, r);
					Log.d("wf_debug","1 can download "+message);
					Log.d("wf_debug","2 tombol can download "+String.valueOf(((Button)findViewById(R.id.buy_button)).getText()));
					// Purchase tracking runs only while the button still reads BUY, ignoring case,
					// so redownloads are not tracked.
					if (String.valueOf(((Button)findViewById(R.id.buy_button)).getText()).equalsIgnoreCase("BUY")) {
						MainApplication.getInstance().trackPurchasing(bookParcel.getBookId().toString(), bookParcel.getTitle(), bookParcel.getBookType(), bookParcel.getAuthorName(), bookParcel
								.getPrice());
						Log.d("wf_debug","3Tracking");
					}
					((Button) findViewById(R.id.buy_button)).setText(PURCHASED);
					// Leaves the switch with bInterceptCrouton still true, so the generic crouton
					// below is skipped.
					break;
				}
			}

			break;
		case DefaultException.ERR_SESSION:
			ct = Style.ALERT;
			// A session error signs the user out and still shows the message as an alert.
			signout();
			break;

		case DefaultException.ERR_TIMEOUT:
			ct = Style.ALERT;
			message = "Timeout" + "<br>" + message;
			break;

		case DefaultException.ERR_:
			ct = Style.ALERT;
			message = "Error" + "<br>" + message;
			break;
		}

		// Every path that does not set bInterceptCrouton shows exactly one crouton with the chosen
		// style.
		if (!bInterceptCrouton){
			theApp.crouton(message, ct);
		}
	}

	@Override
	public void onPostExecute(Vector<BookShelf> book) {

		isBusy = false;
		progressDialogDismiss();

		try {
			// Stores the library, then labels the button from the library's purchased check; any
			// exception is printed and the label stays as it was.
			theApp.setLibary(book);
			String buy = theApp.isPurchased(bookid) ? GDActivity.PURCHASED : GDActivity.BUY;
			((Button) findViewById(R.id.buy_button)).setText(buy);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// ============================================================
	// IDownloadProgress
	// ============================================================
	@Override
	public void setProgress(int value, String path) {
	}

	@Override
	public WFProgressBar getDownloadBar() {
		// This screen has no download bar, so it returns null.
		return null;
	}

	@Override
	public void update(String info) {
		// Download progress messages are shown as confirmation croutons and logged.
		theApp.crouton(info, Style.CONFIRM);
		Log.d("wf_debug","4 update "+info);

	}

	@Override
	public void onError(String info) {
		// Download errors are shown as alert croutons and logged.
		theApp.crouton(info, Style.ALERT);
		Log.d("wf_debug","5 on error "+info);

	}
}
