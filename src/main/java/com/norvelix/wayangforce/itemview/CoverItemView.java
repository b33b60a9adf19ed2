/*
 * Deprecated GreenDroid row view that shows a CoverItem's cover image, title, edition and price.
 * prepareItemView must run before setObject, because the four child-view fields are null until it
 * looks them up. The constructor takes an ImageStorage instance once, and every setObject call
 * reuses it. setObject uses it to load the cover bitmap, or shows a blank drawable when no file
 * exists for the cover id.
 */
package com.norvelix.wayangforce.itemview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.item.CoverItem;
import com.norvelix.wayangforce.storage.ImageStorage;
import com.norvelix.wayangforce.util.Constant;
import com.norvelix.wayangforce.view.TextViewMarquee;

import greendroid.widget.item.Item;
import greendroid.widget.itemview.ItemView;

/**
 * <h1>DEPRECATED</h1>
 */
@Deprecated
public class CoverItemView extends RelativeLayout implements ItemView{
	private TextView mTitle = null;
	private TextView mEdition = null;
	private TextView mPrice = null;
	private ImageView mImageView = null;

	private int W = 0;
	private int H = 0;
	
	public boolean mBusy = false;
	
	private ImageStorage imstor; // loads the cover images from storage
	
	@Deprecated
	public CoverItemView(Context context) {
		this(context, null);
	}
	
	@Deprecated
	public CoverItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT)
			;

		// W is fixed while H depends on orientation. Neither is read in this class.
		W = Constant.COVER_WIDTH_VIEW_PORTRAIT;
		H = getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT ? Constant.COVER_HEIGHT_VIEW_PORTRAIT: Constant.COVER_HEIGHT_VIEW_LANDSCAPE;
		
		// Fetched once here, so each later setObject call reuses the same storage object.
		imstor = ImageStorage.getInstance(context);
	}
	
	@Override
	public void prepareItemView() {
		
		// The ids must exist in the layout this view was inflated from, and id_cover_name must be
		// a TextViewMarquee or the cast throws ClassCastException.
		mImageView = (ImageView) findViewById(R.id.id_cover_gallery);
		mTitle = (TextViewMarquee) findViewById(R.id.id_cover_name);
		mEdition = (TextView) findViewById(R.id.id_cover_edition);
		mPrice = (TextView) findViewById(R.id.id_cover_price);
	}

	@Override
	public void setObject(Item object) {
		// Throws ClassCastException if the item passed in is not a CoverItem.
		CoverItem item = (CoverItem) object;

		// The check takes the full path: coverid 42 gives the external storage directory plus
		// /.wayangforce/.document/42. The load call gets only the string "42".
		if(imstor.isExist_nocrypt(Environment.getExternalStorageDirectory().toString()+"/.wayangforce/.document/"+item.coverid))
			mImageView.setImageBitmap(imstor.loadBitmap__nocrypt(""+item.coverid));
		else 
			mImageView.setImageResource(R.drawable.blank);
		
		// Set after the if/else so covers with or without a stored file get the same shadow.
		mImageView.setBackgroundResource(R.drawable.image_shadow);
		mTitle.setText(item.title);
		mEdition.setText(item.edition);
		mPrice.setText(item.price);
	}

}
