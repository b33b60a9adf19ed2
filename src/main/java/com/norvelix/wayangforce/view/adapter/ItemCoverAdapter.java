/*
 * Backs a grid of store books, each cell showing a cover fetched over HTTP from the book's link,
 * with a ribbon and an overlay placed over it. Cell size, ribbon size and margins are computed
 * once in the constructor from item_width and resource integers scaled by the screen density.
 * getView builds the cell's layout only when no view is recycled; a reused view keeps that setup,
 * and per position only its cover URL and an overlay redraw are refreshed.
 */
package com.norvelix.wayangforce.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.orm.Book;

import greendroid.widget.AsyncImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter showing store book covers in a grid.
 */
class ItemCoverAdapter extends BaseAdapter {
	 Context mContext;
	 public boolean onScroll = false;
	 private int cover_width = 0;
	 private int cover_height = 0;

	 private float density = MainApplication.density;
	 /**
	  * Groups thousands with no decimals, so 25000 formats as 25,000 with the locale's separator.
	  */
	 private DecimalFormat priceFormat = new DecimalFormat("#,##0");

	 private RelativeLayout.LayoutParams rllp_iv_storecover = null;
	 private RelativeLayout.LayoutParams rllpButton = null;

	 private int cover_curl_marginTop = 0;
	 private int cover_curl_marginRight = 0;
	 private int ribbon_width = 0;
	 private int cover_padding = 0;
	 
	protected List<Book> items = new ArrayList<Book>();
	
	LayoutInflater inflater;
	
	private List<Integer> imgs;
	int item_width;
	
	/**
	 * 
	 * @param context
	 * @param imgs
	 * @param items
	 * @param item_width
	 */
	public ItemCoverAdapter(Context context, List<Integer> imgs,List<Book> items,int item_width) {
        // item_width becomes sizes as in this trace: 200 gives a cover width of 150, a height of
        // (int) 133.3 + 200 = 333 and a square ribbon of 75.
        this.mContext = context;
        this.items = items;
        this.item_width = item_width;
        cover_width = item_width - item_width/4;
        cover_height = (int)(item_width/1.5)+item_width;
        
        // Resource integers are dp values; multiplying by density and truncating yields pixels.
        cover_curl_marginTop = (int) (mContext.getResources().getInteger(R.integer.cover_curl_marginTop)*density);
        cover_curl_marginRight = (int) (mContext.getResources().getInteger(R.integer.cover_curl_marginRight)*density);
        ribbon_width = cover_width/2;
        cover_padding = (int) (mContext.getResources().getInteger(R.integer.cover_padding) * density);
        
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        rllpButton = new RelativeLayout.LayoutParams( ribbon_width, ribbon_width);
        rllp_iv_storecover = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp_iv_storecover.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    public int getCount() {
         return items.size();
    }

    public Book getItem(int position) {
         // An empty list yields null instead of an exception, which getView tests for; a position
         // past the end of a non-empty list still throws.
         return items.size()>0?items.get(position):null;
    }

    public long getItemId(int position) {
         return position;
    }
    
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
	    	holder = new ViewHolder();
	        convertView = inflater.inflate(R.layout.item_cover_v1, parent,false);
            holder.iv_storecover_cover = (AsyncImageView)convertView.findViewById(R.id.iv_storecover_cover);

            // Every cover view receives this same params object, so the ABOVE rule is set on it
            // again for each new cell, keeping the cover above the title.
            rllp_iv_storecover.addRule(RelativeLayout.ABOVE, R.id.tv_storecover_title);
            holder.iv_storecover_cover.setLayoutParams(rllp_iv_storecover);
    		holder.iv_storecover_cover.setAdjustViewBounds(true);
    		holder.iv_storecover_cover.setPadding(0, cover_padding, cover_padding, cover_padding);
    		holder.iv_storecover_cover.setDefaultImageResource(R.drawable.default_image);

			// The overlay's own layout params are cast and changed in place, which needs its
			// parent in the layout to be a RelativeLayout; the margins push it down from the top
			// and in from the right.
			holder.overlay = convertView.findViewById(R.id.iv_storecover_overlay);
			((RelativeLayout.LayoutParams) holder.overlay.getLayoutParams()).setMargins(0, cover_curl_marginTop, cover_curl_marginRight, 0);
			
			holder.ribbon = convertView.findViewById(R.id.iv_storecover_ribbon);
			// Pins the ribbon to the cover's top right corner; the one rllpButton instance carries
			// these rules for every cell.
			rllpButton.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_storecover_cover);
			rllpButton.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_storecover_cover);
			holder.ribbon.setLayoutParams(rllpButton);
			holder.ribbon.setBackgroundResource(R.drawable.free_cut);
			
			holder.title = (TextView) convertView.findViewById(R.id.tv_storecover_title);
			// Uppercases whatever text the layout gives the title, once per inflated view.
			holder.title.setText(holder.title.getText().toString().toUpperCase());
			holder.edition = (TextView) convertView.findViewById(R.id.tv_storecover_edition);
			holder.price = (TextView) convertView.findViewById(R.id.tv_storecover_price);
			
			 if(MainApplication.useColorDebug){
				 convertView.setBackgroundColor(MainApplication.convertview_background);
				}
		    	
			// Sizes the whole grid cell, not just the image.
			AbsListView.LayoutParams gv_lp = new AbsListView.LayoutParams(cover_width, cover_height);
			convertView.setLayoutParams(gv_lp);
			 
			convertView.setTag(holder);
	        	
	    }else{
	    	holder = (ViewHolder) convertView.getTag();
	    }

		// Runs on every bind, so recycled covers also get the debug colour.
		if(MainApplication.useColorDebug){
			 holder.iv_storecover_cover.setBackgroundColor(MainApplication.imageview_background);
			}
		
		Book book = getItem(position);
		if (book!=null) {
        	 holder.iv_storecover_cover.setUrl("http://bookstore.example/cover/"+book.getLink());
           	 // Redraws the overlay after the cover source changes.
           	 holder.overlay.invalidate();
		}

		return convertView;
	}
	
      static public class ViewHolder{
        AsyncImageView iv_storecover_cover;
           ToggleButton button;
           View ribbon;
           View overlay;
           TextView title;
           TextView edition;
           TextView price;
      }

 }
