/*
 * Shows the store's news in a pull-to-refresh list. The first load is posted to the refresh
 * layout, and each pull clears the list and loads it again. loadNews fetches XML through the
 * application's shared Volley queue, parses each item into a News object added to the list behind
 * the adapter, and then refreshes the view. Tapping a row opens News_preview with a URL built from
 * that item's thumbnail field and with the item's title. A spinning image sits at the bottom of
 * the list as its footer.
 */
package com.norvelix.wayangforce;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norvelix.helper.News;
import com.norvelix.helper.SwipeListAdapter;
import com.norvelix.wayangforce.view.News_preview;

import de.neofonie.mobile.app.android.widget.crouton.Style;

import greendroid.app.GDActivity;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class NewsListActivity extends GDActivity implements SwipeRefreshLayout.OnRefreshListener {

    private String TAG = MainActivity.class.getSimpleName();
    private String URL_GET_NEWS = "http://bookstore.example/development/mobile/getnews/get/";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private SwipeListAdapter adapter;
    private List<News> newsList;
    private boolean isloading = true;
    private ImageView footer;
    private RotateAnimation rotate=null;
    private String url1;
    private XmlPullParser parser;
    private int offSet = 0;
    public String status = "Loading More...";
    private Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.activity_news_activity);

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            getActionBargd().setBackgroundResource(R.color.colorPrimary);
        else
            getActionBargd().setBackgroundResource(R.color.colorPrimary);

        listView = (ListView) findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // The footer is added before setAdapter, because ListView required that order before API
        // 19.
        footer = (ImageView)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer, null);
        listView.addFooterView(footer);
        listView.setDivider(null);
        // Spins the footer endlessly around its own centre, one full turn every 600 ms.
        rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
        footer.setAnimation(rotate);
        // A tap only resets the status text and restarts the spin; it does not load more news.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = "Loading More ...";
                footer.setAnimation(rotate);
                footer.startAnimation(rotate);
            }
        });

        newsList = new ArrayList<News>();
        // The adapter shares newsList, so items added to the list appear after
        // notifyDataSetChanged.
        adapter = new SwipeListAdapter(this, newsList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("Module Item Trigger", "Module item was triggered");
                adapter.getItem(position).getThumbnail();

                String URL_NEWS = "http://www.bookstore.example/development/mobile/getnews/news/";
                // The detail path is taken from the item's thumbnail field and appended to the
                // news base URL.
                String URL_NEWS_DETAIL = adapter.getItem(position).getThumbnail();

                String url = URL_NEWS + URL_NEWS_DETAIL;
                Intent newsPreview = new Intent(NewsListActivity.this, News_preview.class);
                newsPreview.putExtra("urlnews", url);
                newsPreview.putExtra("title", adapter.getItem(position).getTitle());

                startActivity(newsPreview);

            }

        });

        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting delays the first load until the layout is attached, so that the refresh
        // indicator can be shown.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadNews();
                                    }
                                }
        );

    }

    @Override
    public void onRefresh() {
        // Clearing first makes a pull replace the list instead of adding duplicate items.
        newsList.clear();
        loadNews();
    }

    // the store's news, XML items of news_id, title, posted_by, tanggal and desc
    private void loadNews() {
        swipeRefreshLayout.setRefreshing(true);
        MainApplication.getInstance().addToRequestQueue(new StringRequest(URL_GET_NEWS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    parser = Xml.newPullParser();
                    parser.setInput(new StringReader(response));
                    // Holds the fields of the item being read. It is null outside an item, so tags
                    // outside items are ignored.
                    Map<String, String> item = null;
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                            item = new HashMap<String, String>();
                        } else if (event == XmlPullParser.START_TAG && item != null) {
                            // nextText reads the element's text and moves to its end tag; it
                            // throws if the element contains child elements.
                            item.put(parser.getName(), parser.nextText());
                        } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                            // Dates must match yyyy-MM-dd HH:mm:ss. A missing or malformed date
                            // throws and stops the parse, but the items already added are kept.
                            newsList.add(new News(item.get("news_id"), item.get("title"), item.get("posted_by"),
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.get("tanggal")),
                                    item.get("desc"), "", "", "", "", ""));
                            item = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both a successful and a failed parse, so the list always redraws and
                // the spinner always stops.
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After a network error the list keeps its current content, which is empty after a
                // pull because onRefresh cleared it.
                swipeRefreshLayout.setRefreshing(false);
                theApp.crouton("Cannot connect to server", Style.ALERT);
            }
        }));
    }
}
