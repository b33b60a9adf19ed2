/*
 * Backs a grid of book covers keyed by integer book ids, loading each cover from a file in the
 * app's document folder on external storage. Books still in the not-yet-downloaded list get an
 * overlay and a re-download icon. At most one cell at a time shows a progress bar: desc holds the
 * id, as text, of the book being downloaded, and a cell qualifies when its bar's content
 * description equals it. Callers set that id with setActiveWFP and push updates through
 * setProgress, which also caches the latest progress and text so getView can restore them on
 * rebind.
 */
package com.norvelix.wayangforce.view.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.data.model.BookShelf;
import com.norvelix.wayangforce.view.WFProgressBar;

import greendroid.widget.AsyncImageView;

import java.util.ArrayList;

public class CoverImageAdapter extends BaseAdapter {
	private RelativeLayout.LayoutParams rllp_iv_storecover = null;
	private LayoutInflater mInflater;
	private Context mContext;
	private int cover_width = 0;
	private int cover_height = 0;
	private float density = MainApplication.density;
	private ArrayList<BookShelf> notYetDownloaded = null;
	private WFProgressBar downloadBar=null;
	String currentInfo = "";
	int currentProgress = 0;
	String desc = "";
	ArrayList<Integer> items = null;
	// A book counts as downloaded unless it is listed in notYetDownloaded
	public boolean isDownloaded(int bookid){
		// Linear scan over the pending list, run twice for each bound cell; the first matching id
		// answers false.
		for (BookShelf bs:notYetDownloaded) {
			if(bs.getBookid()==bookid)
				return false;
		}
		return true;
	}
	
	public void setDownloadBar(WFProgressBar currentDownloadBar) {
		downloadBar = currentDownloadBar;
	}
	/**
	 * Writes only while the bar still carries the active id, so a bar recycled for another book is
	 * left alone; the cached progress and text are updated only in that case too.
	 */
	public void setProgress(int progress,String info){
		if(downloadBar!=null)
		if(downloadBar.getContentDescription().toString().equalsIgnoreCase(desc)){
				downloadBar.setProgress(progress);
				currentInfo = info;
				currentProgress = progress;
				downloadBar.setText(info);
		}
	}
	/**
	 * Appending a suffix makes desc stop matching any numeric id, for example "42" becomes
	 * "42done", so on the next bind the cell for book 42 hides its bar and shows the normal icons.
	 */
	public void setComplete(){
		downloadBar.setText("Completed");
		desc = desc+"done";
	}
	public void setActiveWFP(String desc) {
		this.desc = desc;
	}
	/**
	 * Leaves the item list, inflater and layout params unset; only the four-argument constructor
	 * prepares them for getView.
	 */
	public CoverImageAdapter(Context c) {
	        mContext = c;
	}
	/**
	 * 
	 * @param c
	 * @param images
	 * @param notYetDownloaded
	 * @param item_width
	 */
	public CoverImageAdapter(Context c, ArrayList<Integer> images, ArrayList<BookShelf> notYetDownloaded, int item_width) {
		mContext = c;
		this.items = images;
		this.notYetDownloaded = notYetDownloaded;
		mInflater = LayoutInflater.from(mContext);
        // With item_width 1000 the width shrinks by (int) 3.0 to 997 and the height is 1000/3 +
        // 1000 = 1333; below 334 the reduction truncates to zero, so 300 gives a 300 by 400 cell.
        cover_width = item_width - (int)(item_width*0.003);
        cover_height = (item_width/3)+item_width;
        
    	gv_lp = new AbsListView.LayoutParams(cover_width, cover_height);
    	// The cover sits bottom-centred in its cell with 20 dp margins on the left, right and
    	// bottom, turned into pixels by density, so density 2 gives 40 px.
    	rllp_iv_storecover = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	rllp_iv_storecover.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	rllp_iv_storecover.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	rllp_iv_storecover.setMargins((int)(density*20), 0, (int)(density*20), (int)(density*20));
    }
	private AbsListView.LayoutParams gv_lp;
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.cover, parent, false);
            holder = new ViewHolder();
      
            holder.rack = convertView.findViewById(R.id.rack);
        	holder.rack.setBackgroundResource(R.drawable.rack);
            holder.imageView = (AsyncImageView)convertView.findViewById(R.id.async_image);
            holder.download_bar = (WFProgressBar)convertView.findViewById(R.id.download_bar);
    		holder.iv_redownload_sync = (ImageView)convertView.findViewById(R.id.iv_bookshelf_redownload);
    		holder.overlay_download = convertView.findViewById(R.id.overlay_download);
    		holder.overlay_download.setBackgroundResource(R.drawable.image_shadow_new);
            
            holder.imageView.setBackgroundResource(R.drawable.image_shadow);
    		holder.imageView.setLayoutParams(rllp_iv_storecover);
    		holder.imageView.setAdjustViewBounds(true);
            convertView.setLayoutParams(gv_lp);
            convertView.setTag(holder);
        }else{
        	// View reused(this row/cell/thumbnail image is not first loop)
        	holder = (ViewHolder) convertView.getTag();
        }
        holder.imageView.setVisibility(View.VISIBLE);
        // Tagging the bar with the item's id is what setProgress and the test below use to find
        // the cell now showing the active download.
        holder.download_bar.setContentDescription(getItem(position)+"");
        if(holder.download_bar.getContentDescription().toString().equalsIgnoreCase(desc)){
			holder.iv_redownload_sync.setVisibility(View.GONE);
			holder.download_bar.setVisibility(View.VISIBLE);
			downloadBar = holder.download_bar;
			holder.overlay_download.setVisibility(View.VISIBLE);
			// Restores the cached state so a bar scrolled away and back shows the latest progress
			// instead of the layout's default.
			downloadBar.setProgress(currentProgress);
			downloadBar.setText(currentInfo);
		}else{
			holder.iv_redownload_sync.setVisibility(View.VISIBLE);
			holder.download_bar.setVisibility(View.GONE);
			holder.overlay_download.setVisibility(View.GONE);
		}
		
		if (holder.imageView != null) {
            // Set the default image on the AsyncImageView, which will be
            // displayed while the cover is loaded
			holder.imageView.setDefaultImageResource(R.drawable.blank);

            // Load the cover stored on external storage
			holder.imageView.setUrl("file://"+Environment.getExternalStorageDirectory().toString()+"/.wayangforce/.document/"+items.get(position));
        }

		if(holder.iv_redownload_sync!=null){
			// This replaces the visibilities chosen above: the re-download icon stays hidden for a
			// downloaded book or the active download, and the overlay is shown only while the book
			// is still pending, even on the active cell.
			holder.iv_redownload_sync.setVisibility((isDownloaded(items.get(position))) || holder.download_bar.getContentDescription().toString().equalsIgnoreCase(desc)?View.INVISIBLE:View.VISIBLE);
			holder.overlay_download.setVisibility((isDownloaded(items.get(position)))?View.INVISIBLE:View.VISIBLE);
		}
		// Negative ids render as empty slots: the cover gets a transparent box, loses its bitmap
		// and is hidden, after its file load was already requested above.
		if(items.get(position)<0){
			holder.imageView.setDefaultImageResource(R.drawable.box_trans);
			holder.imageView.setBackgroundResource(R.drawable.box_trans);
			holder.imageView.setImageBitmap(null);
			holder.imageView.setVisibility(View.INVISIBLE);
		}else{
			// A recycled view may have been hidden while it showed an empty slot, so visibility is
			// set again here.
			holder.imageView.setVisibility(View.VISIBLE);
		}
        return convertView;
    }
    static class ViewHolder {
    	public View rack;
    	public ImageView iv_redownload_sync;
        public AsyncImageView imageView;
        public View overlay_download;
        WFProgressBar download_bar;
    }

}
