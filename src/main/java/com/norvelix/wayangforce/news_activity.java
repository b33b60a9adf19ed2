/*
 * Shows a scrolling list of feed articles under a parallax hero image, with a horizontal strip of
 * authors whose feeds can be picked. On start it queues two JSON requests: one fills the author
 * strip, the other loads the first ten feed entries. Each later page asks the feed service for ten
 * more entries than already held, appending only the new ones, until fifty are loaded. Picking an
 * author clears the list, posts device and user details to a server, and then restarts paging from
 * zero on that author's feed. The shared offSet, isloading and task fields coordinate the
 * background tasks, the request callbacks and the scroll handlers.
 */
package com.norvelix.wayangforce;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norvelix.helper.News;
import com.norvelix.helper.SwipeListAdapter;
import com.norvelix.wayangforce.orm.AuthorNews;
import com.norvelix.wayangforce.view.News_preview;
import com.norvelix.wayangforce.view.adapter.AuthorNewsAdapter;
import com.pnikosis.materialishprogress.ProgressWheel;

import greendroid.app.GDActivity;
import greendroid.widget.AsyncImageView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.WordUtils;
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
import org.lucasr.twowayview.TwoWayView;

/**
 * Acts as its own refresh listener (pull-to-refresh reloads a page) and scroll listener (sticky
 * title, parallax image, author panel toggling and paging).
 */
public class news_activity extends GDActivity implements
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	private String TAG = MainActivity.class.getSimpleName();
	/**
	 * Assigned but not read by any method here; feed pages are fetched through googleService
	 * instead.
	 */
	private String URL_GET_NEWS = "http://portal.example/development/mobile/getnews/get/";
	 private ListView listView;

	protected String kota;
	private LinearLayout categoriesList;
	private TwoWayView listViewAuthor;
	/**
	 * Starts true so onScroll does not request a page before the first response arrives; each
	 * response or error callback sets it back to false.
	 */
	private boolean isloading = true;
	/**
	 * Counts the entries loaded from the current feed and is also the index of the next entry to
	 * read from a response; it is reset to 0 when an author is picked, and paging stops at 50.
	 */
	private int offSet = 0;
	private int index = 0;
	private int lastIndex = 0;
	/**
	 * Footer label text, switched between loading, end-of-feed and reload messages.
	 */
	public String status = "Loading More";

	// THE PROGRESSWHEEL LAYOUT
	private ProgressWheel mImageView;
	// THE LOADING FOOTER LAYOUT
	private View footer;
	private TextView footerText;

	private Context context = null;
	private RelativeLayout stickyView;
	private View stickyViewSpacer;
	private Animation hideAnim;
	private Animation showAnim;

	/**
	 * Base query for the feed service; MyTask appends the entry count and the feed address in
	 * urlFeed.
	 */
	private String googleService = "https://ajax.googleapis.com/ajax/services/feed/load?v=2.0";
	private String urlFeed = "http://portal.example/rss/&num=50";
	/**
	 * Image URL and HTML content of the entry being parsed; as fields they carry over from one
	 * entry to the next until reassigned.
	 */
	private String rank = "";
	private String content = "";

	private SwipeListAdapter adapter;
	private AuthorNewsAdapter authorAdapter;
	private List<News> newsList;
	private List<AuthorNews> authorData;
	private String product_id;
	private String authorId;

	private ImageView progressBar;
	private AsyncImageView heroImageView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RelativeLayout authorLayout;
	private MyTask task;
    private TaskGetAuthor taskAuthor;
	private TextView newsAuthorTitle;
	private makePostRequest makePostreq;
	private ViewGroup hiddenPanel;

	private String url;
	private String urlProfilePicture;
	/**
	 * First visible list position recorded at the previous scroll-state change, used to tell the
	 * scroll direction.
	 */
	private int mLastFirstVisibleItem;
	/**
	 * True after the first visible position last grew, false after it last shrank; cekAuthorList
	 * hides the author panel when true and shows it when false.
	 */
	private boolean isScrollingUp=true;
	protected Double latitude;
	protected Double longitude;

	private String screenName = news_activity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both orientations get the same action bar background.
		setActionBarContentView(R.layout.activity_news_activity);
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			getActionBargd().setBackgroundResource(R.color.colorPrimary);
		} else {
			getActionBargd().setBackgroundResource(R.color.colorPrimary);
		}

		 quickActionBar();
		 
		listView = (ListView) findViewById(R.id.listView);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		heroImageView = (AsyncImageView) findViewById(R.id.heroImageView);
		heroImageView.setDefaultImageResource(R.drawable.placeholder);
		
		// The title bar is a separate view placed over the list; onScroll moves it to track the
		// placeholder inside the list header so it sticks at the top once the header scrolls away.
		stickyView = (RelativeLayout) findViewById(R.id.layout_title_line);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listHeader = inflater.inflate(R.layout.listview_header, null);
         
        stickyViewSpacer = listHeader.findViewById(R.id.stickyViewPlaceholder);
        // The footer shows a spinner and a status label and doubles as a tap-to-reload button.
        footer = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        mImageView = (ProgressWheel) footer.findViewById(R.id.iv_loading_news);
        footerText = (TextView) footer.findViewById(R.id.footer_text);
        mImageView.setVisibility(View.VISIBLE);
        status = "Loading More";
	    footerText.setText(status);
		MainApplication.getInstance().trackScreenView(screenName);

		// Location values sent with the post request; they stay fixed here, so every post carries
		// zero coordinates.
		latitude = 0.0;
		longitude = 0.0;
		kota = "Disable";

		listView.addFooterView(footer);
		// The header is not selectable and takes list position 0, which is why item clicks
		// subtract one to reach the adapter.
		listView.addHeaderView(listHeader, null, false);
		listView.setDivider(null);

		// Tapping the footer starts a new page request without checking whether a previous task is
		// still running.
		footer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				status = "Loading More";
			    footerText.setText(status);
				mImageView.setVisibility(View.VISIBLE);
				task = new MyTask();
				task.execute();
				
			}
		});

		newsAuthorTitle = (TextView) findViewById(R.id.tv_news_title);
		// The same list object is shared by the adapter and the task callbacks, so adding to or
		// clearing it followed by notifyDataSetChanged updates the view.
		newsList = new ArrayList<News>();
		adapter = new SwipeListAdapter(this, newsList);
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(false);
		listView.setOnScrollListener(this);
		
		// Filled by TaskGetAuthor; MyTask also reads its first entry to pick a default author when
		// none is chosen yet.
		authorData = new ArrayList<AuthorNews>();
		listViewAuthor = (TwoWayView) findViewById(R.id.listViewSectionAuthor);
		listViewAuthor.setHorizontalScrollBarEnabled(false);
		authorAdapter = new AuthorNewsAdapter(this, authorData);
		listViewAuthor.setAdapter(authorAdapter);	
		listViewAuthor.setItemMargin(6);
		listViewAuthor.setOnItemClickListener(authorListener);
		
        hiddenPanel = (ViewGroup) findViewById(R.id.authorLayout);
        // Visibility is only switched at animation end, so the panel stays visible while sliding
        // out and becomes visible once sliding in finishes.
        hideAnim = AnimationUtils.loadAnimation(this,R.anim.slide_down_out);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {		 
             @Override
             public void onAnimationStart(Animation animation) {}	 

             @Override
             public void onAnimationRepeat(Animation animation) {}
     
             @Override
             public void onAnimationEnd(Animation animation) {
           	hiddenPanel.setVisibility(View.GONE);
           }
        });
        
        showAnim = AnimationUtils.loadAnimation(this,R.anim.slide_up_in);
        showAnim.setAnimationListener(new Animation.AnimationListener() {		 
             @Override
             public void onAnimationStart(Animation animation) {}	 
	
             @Override
             public void onAnimationRepeat(Animation animation) {}
     
             @Override
             public void onAnimationEnd(Animation animation) {
            	 hiddenPanel.setVisibility(View.VISIBLE);
           }
        });

        
		// OPEN THE SELECTED NEWS IN THE PREVIEW ACTIVITY
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Log.v("Module Item Trigger", "Module item was triggered");

				// Position 0 is the header, so adapter index is pos - 1; for example the first
				// article at list position 1 maps to item 0.
				String url = adapter.getItem(pos - 1).getDetail();

				Intent i = new Intent(news_activity.this, News_preview.class);
				i.putExtra("urlnews", url);
				i.putExtra("title", adapter.getItem(pos-1).getTitle());
				startActivity(i);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(this);
		// Posting the start defers both requests until the layout has been attached; authors and
		// news load in parallel, so news may arrive before the author list.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				taskAuthor = new TaskGetAuthor();
				taskAuthor.execute();
				task = new MyTask();
				task.execute();
			}
		});

	}
	
    
    /**
     * Switching authors: the list is emptied, the author's feed and images become the current ones
     * and offSet returns to 0 so paging starts over; makePostRequest then launches the first page
     * when it finishes.
     */
    private AdapterView.OnItemClickListener authorListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View v, int position, long id) {
			newsList.clear();		
			adapter.notifyDataSetChanged();
			product_id=authorAdapter.getItem(position).getAuthorId();
			urlFeed=authorAdapter.getItem(position).getLinkFeed();
			urlProfilePicture=authorAdapter.getItem(position).getProfilePicture();
			newsAuthorTitle.setText(authorAdapter.getItem(position).getAuthorName() + " update");
			heroImageView.setUrl(authorAdapter.getItem(position).getProfileBackground());
			authorId=authorAdapter.getItem(position).getAuthorId();
			offSet=0;
			MainApplication.getInstance().trackEvent("news", "view", authorAdapter.getItem(position).getAuthorName(), 1L);
		 	makePostreq = new makePostRequest();
			makePostreq.execute();
        	
		}
	};

	private void quickActionBar() {
	}

	/**
	 * Direction is checked only when the scroll state changes, not on every scroll frame, by
	 * comparing the first visible position with the one stored last time.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            Log.i("a", "scrolling stopped...");
        }

        if (view.getId() == listView.getId()) {
            final int currentFirstVisibleItem = listView
                    .getFirstVisiblePosition();

            // Position grew: cekAuthorList runs once, or twice when the previous change also grew.
            if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                final boolean wasScrollingUp=isScrollingUp;
                isScrollingUp = true;
                //scrolling up
                if(wasScrollingUp == isScrollingUp){
                	cekAuthorList();
                }
                cekAuthorList();
            } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                // Position shrank: the panel check runs only if the previous change was also a
                // shrink, so the first reversal just records the new direction.
                final boolean wasScrollingUp=isScrollingUp;
                isScrollingUp = false;
            	//scrolling down
                if(wasScrollingUp == isScrollingUp){
                	cekAuthorList();
                }
            }

            // Stored for the next comparison.
            mLastFirstVisibleItem = currentFirstVisibleItem;
        }
		
	}
	
	/**
	 * Starts an animation only when it would change the panel's state, so repeated calls while
	 * already hidden or shown do nothing.
	 */
	void cekAuthorList(){
		
        if (isScrollingUp && hiddenPanel.getVisibility() == View.VISIBLE) {
        	hiddenPanel.setAnimation(hideAnim);	
        	hiddenPanel.startAnimation(hideAnim);
        } else if (!isScrollingUp && hiddenPanel.getVisibility() == View.GONE) {
            hiddenPanel.setAnimation(showAnim);
        	hiddenPanel.startAnimation(showAnim);
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	        // Only while the header is at the top: the first child is then the header, and its top
	        // offset (zero or negative) drives the sticky title and parallax.
	        if(listView.getFirstVisiblePosition() == 0){
	            int top = 0;
	            View firstChild = listView.getChildAt(0);
	            if(firstChild != null){
	                top = firstChild.getTop();
	            }
	 
	            int viewTopY = stickyViewSpacer.getTop();
	            // The title follows the placeholder but never goes above 0; e.g. placeholder top
	            // 300 and header top -100 give y = 200, while header top -400 gives 0.
	            stickyView.setY(Math.max(0, viewTopY+top));
	            // The hero image moves at half the scroll speed; header top -100 puts it at y =
	            // -50.
	            heroImageView.setY(top * 0.5f);
	        }

		// Load the next page once the last item becomes visible
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& !isloading) {
			// Once 50 entries have been loaded from this feed, paging ends and the footer shows
			// the end message instead of requesting more.
			if (offSet == 50) {
				status = "That's all for now!";
			    footerText.setText(status);
				mImageView.setVisibility(View.INVISIBLE);
			} else {
				// A task reaches FINISHED right after queuing its request, so this check does not
				// wait for the response; isloading is what holds paging back until the callback
				// runs.
				if (task.getStatus() == AsyncTask.Status.FINISHED) {
					mImageView.setVisibility(View.VISIBLE);
					task = new MyTask();
					task.execute();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainApplication.getInstance().trackScreenView(screenName);
	}

	/**
	 * Builds the feed request for the next page in the background and lets the response callback
	 * parse and append entries.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs off the main thread; the listener and error callbacks given to the request run
		 * later when the response arrives.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Sleep for 1 second to show refreshing
			// indicator
			SystemClock.sleep(1000);
			isloading = true;
			// The service is asked for all entries up to the next page, not just the new ones;
			// e.g. offSet 10 gives num=20, and the loop below skips the ten already held.
			index = offSet + 10;
			if (offSet == 0) {
				url = googleService + "&num=10&q=" + urlFeed;
			} else {
				url = googleService + "&num=" + index + "&q=" + urlFeed;
			}

			JsonObjectRequest jsonObjReq = new JsonObjectRequest(
					Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								JSONObject response_data = response
										.getJSONObject("responseData");
								JSONObject feed = response_data
										.getJSONObject("feed");

								// Parsing json
								String posted_by = feed.getString("title");
								JSONArray entries = feed
										.getJSONArray("entries");
								// Reads from index offSet onward, inserts each entry at the same
								// index and advances offSet, so entries already in the list are
								// not added again; if the response has fewer than offSet entries
								// nothing is added.
								while (offSet < entries.length()) {
										JSONObject newsObj = entries
												.getJSONObject(offSet);
										String title = newsObj
												.getString("title");
										// Titles are lower-cased and then each word capitalised,
										// e.g. "BIG NEWS today" becomes "Big News Today".
										title = WordUtils.capitalize(title.toLowerCase());
										String posted_date = newsObj
												.getString("publishedDate");
										posted_date.replace(" +0000", "");

										// A date that does not match this pattern leaves dateObj
										// null, and the news item is built with a null date.
										SimpleDateFormat curFormater = new SimpleDateFormat(
												"EEE, dd MMM yyyy HH:mm:ss ZZ", Locale.ENGLISH);
										Date dateObj = null;
										try {
											dateObj = curFormater
													.parse(posted_date);
										} catch (ParseException e) {
											e.printStackTrace();
										}
										String desc = newsObj.getString(
												"contentSnippet")
												.replace("\n", "")
												.replace("\r", "").trim();
										String link = newsObj
												.getString("author");
										String link_detail = newsObj
												.getString("link");
										// When media groups exist the image becomes the url of the
										// last content item in the last group, since each
										// iteration overwrites rank.
										try {
											JSONArray media_group = newsObj
													.getJSONArray("mediaGroups");
											for (int dua = 0; dua < media_group
													.length(); dua++) {
												JSONObject media_gambar = media_group
														.getJSONObject(dua);
												JSONArray contents = media_gambar
														.getJSONArray("contents");
												for (int tiga = 0; tiga < contents
														.length(); tiga++) {
													JSONObject isi_data = contents
															.getJSONObject(tiga);
													String thumbnail = isi_data
															.getString("url");
													rank = thumbnail;
												}
											}
										} catch (JSONException e) {
											// No media groups: take the first image source from the content, if it has one
											content = newsObj
													.getString("content");
											String html = content;
											String srcPrefix = "src=\"";
											// If src=" is absent indexOf gives -1, so startIndex
											// becomes 5, which is below the prefix length and
											// yields an empty image. Example: for <img
											// src="a.jpg"> the prefix starts at 5, startIndex is
											// 10, endIndex is 15 and the image is "a.jpg".
											int startIndex = html
													.indexOf(srcPrefix)
													+ srcPrefix.length();
											int endIndex = html.indexOf("\"",
													startIndex + 1);
											rank = startIndex < srcPrefix.length() || endIndex < 0 ? "" : html.substring(startIndex,
													endIndex);
										}
										// Before any author is picked, the first author in the
										// strip becomes the default, provided the author list has
										// already loaded.
										if(urlProfilePicture==null && !authorData.isEmpty()) {
											urlProfilePicture=authorData.get(0).getProfilePicture();
											newsAuthorTitle.setText(authorData.get(0).getAuthorName() + " update");
											heroImageView.setUrl(authorData.get(0).getProfileBackground());
											authorId=authorData.get(0).getAuthorId();
										}
										// Each item carries the author picture and id current at
										// parse time.
										News news = new News(rank, title,
												posted_by, dateObj, desc,
												link, content, link_detail, urlProfilePicture, authorId);
										// adding the news to news array
										newsList.add(offSet, news);
										offSet = offSet + 1;
								}

							} catch (JSONException e) {
								// A parse error shows a dialog, but entries added before the error
								// stay in the list and the code after this block still refreshes
								// the adapter and clears isloading.
								e.printStackTrace();
								AlertDialog.Builder prompt = new AlertDialog.Builder(
										new ContextThemeWrapper(news_activity.this,
												R.style.Dialog));
								prompt.setMessage(
										"Error JSON : " + e.getMessage())
										.show();
							}

							// notifying list adapter about data changes
							// so that it renders the list view with updated data
							
							adapter.notifyDataSetChanged();
							status = "Loading More";
							isloading = false;
							// Adds the running offSet after every response, so lastIndex
							// accumulates the totals rather than holding a single count.
							lastIndex = lastIndex + offSet;
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed request switches the footer to a reload prompt; tapping the
							// footer then retries.
							status = "Reload";
							Toast.makeText(getApplicationContext(),"Cannot connect to server", Toast.LENGTH_SHORT).show();
							footerText.setText(status);
							mImageView.setVisibility(View.INVISIBLE);
							isloading = false;
						}
					});

			// Adding request to request queue
			MainApplication.getInstance().addToRequestQueue(jsonObjReq);
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			// Runs as soon as the request is queued, so the refresh spinner stops before the data
			// arrives; the list is shown again after two seconds, undoing the hide from
			// makePostRequest.
			swipeRefreshLayout.setRefreshing(false);
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.setVisibility(View.VISIBLE);
				}
			}, 2000);
		}
		
	}

	@Override
	public void onRefresh() {
		// Ignored while the previous task has not finished queuing its request, and before any
		// task has been created.
		if (task != null && task.getStatus() == AsyncTask.Status.FINISHED) {
			task= new MyTask();
			task.execute();
		}

	}
	
    
    /**
     * Sends device id, selected author id, device model, location and an encoded user id as a form
     * post, then starts the first page of the new feed once done; the server reply is only logged.
     */
    public class makePostRequest extends AsyncTask<String, Void, String> {
    	 
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the list and shows the refresh spinner until MyTask's onPostExecute restores
            // them.
            swipeRefreshLayout.setRefreshing(true);
            listView.setVisibility(View.INVISIBLE);
        }
 
        @Override
        protected String doInBackground(String... arg0) {
        	HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://www.portal.example/development/mobile/features/get_rss/");
            // Post body
            
            String device_name = Build.MANUFACTURER + " " + Build.MODEL;
            // Formatted as "lat , lon|kota", e.g. "0.0 , 0.0|Disable" with the defaults set in
            // onCreate.
            String location = latitude + " , " + longitude + "|" + kota ;
            
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID); 
            
            String user_name;
            // Without an active user the id sent is "-1".
            if(theApp.dataHelper.getActiveUser()==null){
            	user_name="-1";
            }else{
                user_name=theApp.dataHelper.getActiveUser().getUname();
                // Encode each character as its position in the alphabet
            	String result = "";
            	    for (int i = 0; i < user_name.length(); i++) {
            	      char letter = user_name.charAt(i);
            	        if (!result.isEmpty())
            	          result+=" ";
            	        // Each character becomes its alphabet position (char + 1 - 97), so 'a'
            	        // gives 1 and 'c' gives 3; characters outside a-z give other numbers,
            	        // including zero or negatives.
            	        int numericValue = (letter + 1) - 97 ;
            	        result+=String.valueOf( numericValue );
            	     }
            	    // The numbers were joined with spaces and the spaces are now removed, so "abc"
            	    // gives "1 2 3" and then "123".
            	    String username_newtoken=result.replaceAll("\\s+","");
            	    user_name=username_newtoken;
            }
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(5);
            nameValuePair.add(new BasicNameValuePair("device_id", android_id));
            nameValuePair.add(new BasicNameValuePair("product_id", product_id));
            nameValuePair.add(new BasicNameValuePair("device_name", device_name));
            nameValuePair.add(new BasicNameValuePair("location", location));
            nameValuePair.add(new BasicNameValuePair("user_id", user_name));
 
            // Encoding POST data
            Log.d("POST", "awal isi parameter post");
            try {
                // If encoding fails the post is sent without a body.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                Log.d("POST", "encode");
            } catch (UnsupportedEncodingException e) {
                // log exception
                e.printStackTrace();
                Log.d("POST",e.getMessage());
            }
 
            // Making HTTP request
            try {
                // Network and protocol errors are only printed; onPostExecute still loads the feed
                // either way.
                HttpResponse response = httpclient.execute(httppost);
                Log.d("POST", "response server = "+response.toString());
                HttpEntity httpEntity = response.getEntity();
                String s_response = EntityUtils.toString(httpEntity);
                Log.d("POST", "Response HTTPentity ="+s_response);
            } catch (ClientProtocolException e) {
                // Log exception
                e.printStackTrace();
            } catch (IOException e) {
                // Log exception
                e.printStackTrace();
            }
            return null;
        }
 
        @Override
        protected void onPostExecute(String result) {
        	// Page loading starts only after the post finishes, so the new feed is requested with
        	// offSet already reset to 0.
        	task= new MyTask();
			task.execute();
        }
    }
    
    /**
     * Fetches the author catalogue in the background and fills authorData from the response
     * callback.
     */
    class TaskGetAuthor extends AsyncTask<Void, Void, Void> {
    	@Override
    	protected Void doInBackground(Void... params) {
    		SystemClock.sleep(1000);
    		// Sets the shared paging flag, which the response or error callback clears.
    		isloading = true;
    		String url="http://portal.example/development/mobile/features/discover/";
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(
					Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								try {
									
									JSONArray entries = response
											.getJSONArray("data");
									// Authors are read from the second element of the data array,
									// inside its product array; a shorter array throws and shows
									// the error dialog.
									JSONObject obj_entries=entries.getJSONObject(1);
									JSONArray obj_product=obj_entries.getJSONArray("product");	

									// Each author is inserted at its index; a missing field stops
									// the loop, keeping the authors added so far.
									for (int i = 0; i < obj_product.length(); i++) {
	
									  JSONObject newsObj = obj_product.getJSONObject(i);
									  String company_id=newsObj.getString("company_id");
									  String author_id=newsObj.getString("product_id");
									  String author_name=newsObj.getString("author_name");
									  String link_feed=newsObj.getString("link_feed");
									  String profile_picture=newsObj.getString("profile_picture");
									  String profile_background=newsObj.getString("profile_background");
									  
									  AuthorNews author = new AuthorNews(company_id, author_id, author_name, link_feed, profile_picture, profile_background);
									  authorData.add(i,author);
									}
	
								} catch (JSONException e) {
									e.printStackTrace();
									AlertDialog.Builder prompt = new AlertDialog.Builder(
											new ContextThemeWrapper(news_activity.this,
													R.style.Dialog));
									prompt.setMessage(
											"Error JSON : " + e.getMessage())
											.show();
								}

								// The adapter is refreshed even after a parse error, showing
								// whatever authors were added.
								authorAdapter.notifyDataSetChanged();
								status = "Loading More";
								isloading = false;
							}
						}, new Response.ErrorListener() {
								 @Override
								 public void onErrorResponse(VolleyError error) {
									 // A failed author request also changes the news footer to the
									 // reload prompt, although the footer reload only retries the
									 // news request.
									 status = "Reload";
									 Toast.makeText(getApplicationContext(),"Cannot connect to server", Toast.LENGTH_SHORT).show();
									 footerText.setText(status);
									 mImageView.setVisibility(View.INVISIBLE);
									 isloading = false;
									}
							});

			// Adding request to request queue
			MainApplication.getInstance().addToRequestQueue(jsonObjReq);
    		return null;
    	}
    }

}
