/*
 * Shows a fixed number of page thumbnails for one book, each loaded asynchronously from a file on
 * external storage named after the book id and a page index, with a 1-based page number as its
 * label. Thumbnail size, label padding and text size come from resource integers, the pixel values
 * scaled by the display density read in the constructor.
 */
package com.norvelix.wayangforce.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelix.wayangforce.R;

import greendroid.widget.AsyncImageView;

import java.util.List;

public class ThumbnailAdapter extends BaseAdapter {
	    private List<Bitmap> thumbnails;
	    /**
	     * Fixed item count, as given to the constructor.
	     */
	    private int size = 0;
	    private Context context;
	    private LayoutInflater inflater;
	    private int thumbWidth = 0;
	    private int thumbHeight = 0;
	    private int thumbTextPadding = 0;
	    /**
	     * The label's size in sp, from R.integer.page_thumb_text_size.
	     */
	    private int thumbTextsize = 0;
	    private DisplayMetrics metrics;
	    private String bookid;
	    /**
	     * Added to the position to pick the file suffix, so pages can start at an index other than
	     * zero.
	     */
	    private int thumbnail_start_index = 1;
	    int offset = 0;
	    public ThumbnailAdapter(Context context, String bookid,int size,int thumbnail_start_index) {
	         this.context = context;
	         this.bookid=bookid;
	         this.size = size;
	         this.thumbnail_start_index = thumbnail_start_index;
	         inflater = LayoutInflater.from(context);
	        
	         metrics = new DisplayMetrics();
	         ((WindowManager)context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
	          
	         // An 80 dp resource width on a 1.5 density screen becomes 120 px; the cast truncates.
	         thumbWidth = (int) (context.getResources().getInteger(R.integer.page_thumb_image_width) * metrics.density);
	         thumbHeight = (int) (context.getResources().getInteger(R.integer.page_thumb_image_height) * metrics.density);
	         thumbTextPadding = (int) (context.getResources().getInteger(R.integer.page_thumb_text_padding) * metrics.density);
	         // Kept unscaled because setTextSize(float) already applies the sp conversion.
	         thumbTextsize = context.getResources().getInteger(R.integer.page_thumb_text_size);
	    }
	    
	    public int getCount() {
	         return size;
	    }
	 
	    
		static class ViewHolder {
			public TextView tvPageThumb;
			public AsyncImageView aivPageThumb;
		}
		
		public Object getItem(int position) {
			// Items are just positions; there is no backing list to index.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
	            convertView = inflater.inflate(R.layout.thumb, parent, false);
				holder = new ViewHolder();
				holder.aivPageThumb = (AsyncImageView)convertView.findViewById(R.id.aiv_page_thumb_image);
				holder.tvPageThumb = (TextView)convertView.findViewById(R.id.tv_page_thumb_text);
				convertView.setTag(holder);
	        }else{
	        	holder = (ViewHolder) convertView.getTag();
	        }

			// Book id "7" with start index 1 at position 4 loads file 7.5 from the document
			// folder.
			holder.aivPageThumb.setUrl("file://"+Environment.getExternalStorageDirectory().toString()+"/.wayangforce/.document/"+bookid+"."+(thumbnail_start_index+position));
			 holder.aivPageThumb.setDefaultImageResource(R.drawable.blank_small);
	         holder.aivPageThumb.setAdjustViewBounds(true);
	         holder.aivPageThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
	         // New layout params on every bind fix each thumbnail at the computed pixel size,
	         // recycled or not.
	         holder.aivPageThumb.setLayoutParams(new FrameLayout.LayoutParams(thumbWidth, thumbHeight));
	         
	         // The label counts from 1 whatever the start index, so position 0 reads 1.
	         holder.tvPageThumb.setText((position+1)+"");
	         holder.tvPageThumb.setTextSize(thumbTextsize);
	         holder.tvPageThumb.setPadding(thumbTextPadding, thumbTextPadding, thumbTextPadding, thumbTextPadding);
			
			return convertView;
		}
		
	    public void setThumbnails(List<Bitmap> thumbnails) {
	         this.thumbnails = thumbnails;
	    }

	    public List<Bitmap> getThumbnails() {
	         return thumbnails;
	    }
}
