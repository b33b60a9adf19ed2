/*
 * A ViewPager adapter that shows one full-size banner image per BannerResult and advances through
 * them on its own. The constructor starts a loop on a Handler that moves to the next page every
 * UPDATE_INTERVAL milliseconds and wraps to the first page after the last. Pages are
 * AsyncImageViews added to and removed from the stored ViewPager. A tap opens WAPBannerActivity or
 * DiscoverActivity depending on the current banner's keyword.
 */
package com.norvelix.wayangforce.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.norvelix.wayangforce.DiscoverActivity;
import com.norvelix.wayangforce.WAPBannerActivity;
import com.norvelix.wayangforce.model.BannerResult;

import greendroid.widget.AsyncImageView;

import java.util.List;

public class BannerAdapter extends PagerAdapter implements View.OnClickListener {
	private Context context	= null;
	private List<BannerResult> banners = null;
	private ViewPager viewPager = null;
	/**
	 * Created with no looper, so it posts to the looper of the thread that builds the adapter.
	 */
	private Handler slideHandler = new Handler();
	private int width = 0;
	private int height = 0;

	public BannerAdapter(Context context, List<BannerResult> banners, ViewPager viewPager){
		this.context 	= context;
		this.banners  	= banners;
		this.viewPager	= viewPager;

		// Starts the slide loop at once; it reposts itself until the pager has left its window, as
		// when its screen is destroyed.
		runBanner.run();
	}

	/**
	 * 10000 ms, so the pager advances once every ten seconds.
	 */
	public static final long UPDATE_INTERVAL = 10000;
	private Runnable runBanner = new Runnable() {
		// Once the pager has no window token, the loop returns without reposting and does not
		// start again for this adapter.
		@Override public void run() { if (viewPager.getWindowToken() == null) return; slideNow(); slideHandler.postDelayed(this, UPDATE_INTERVAL); }
	};

	/**
	 * With 3 banners, pages go 0→1→2 and then back to 0, because 2 >= 3-1. With an empty list, 0
	 * >= -1 keeps the pager at 0.
	 */
	private void slideNow(){
		int current = viewPager.getCurrentItem();

		if(current >= banners.size()-1) current = 0;
		else current++;

		viewPager.setCurrentItem(current, true);
	}

	@Override
	public void destroyItem(View pager, int i, Object obj) {
		AsyncImageView iv			= (AsyncImageView) obj;

		// The page is removed from the stored pager field, not from the pager argument.
		viewPager.removeView(iv);
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		AsyncImageView bannerImage	= new AsyncImageView(context);
		bannerImage.setOnClickListener(this);
		bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);

		// In any orientation other than portrait, every ".jpg" in the link is replaced with
		// "L.jpg", so "abc.jpg" becomes "abcL.jpg".
		bannerImage.setUrl("http://www.bookstore.example/banner/" + banners.get(position).getLink().replace(".jpg", context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT?".jpg":"L.jpg"));
		// Inserting at index 0 puts the page first among the pager's children; the pager places
		// pages by their adapter position, not by child index.
		viewPager.addView(bannerImage,0);

		return bannerImage;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Matching is by identity, because instantiateItem returns the image view itself as the
		// page object.
		return arg0 == ((AsyncImageView) arg1);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {}

	@Override
	public Parcelable saveState() {
		// No state is saved, so the pager starts fresh after a state restore.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {}

	@Override
	public void onClick(View v) {
		// The banner comes from the pager's current page, not from the tapped view v.
		BannerResult banner = banners.get(viewPager.getCurrentItem());
		// Keywords with this news prefix open in WAPBannerActivity along with their description.
		// Any other keyword opens DiscoverActivity as a "deep-link" keyed by the description.
		if(banner.getKeyword().startsWith("http://bookstore.example/development/mobile/getnews/")){
			Intent wapBanner = new Intent(context, WAPBannerActivity.class);
			wapBanner.putExtra("keyword", banner.getKeyword());
			wapBanner.putExtra("desc", banner.getDesc());
			context.startActivity(wapBanner);
		}else{
			Intent discoverIntent = new Intent(context, DiscoverActivity.class);
			discoverIntent.putExtra("url", "deep-link");
			discoverIntent.putExtra("key", banner.getDesc());
			context.startActivity(discoverIntent);
		}
	}
}
