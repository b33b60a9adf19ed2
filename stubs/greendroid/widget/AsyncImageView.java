/*
 * Stand-in for GreenDroid's AsyncImageView: an ImageView that loads the image at its URL in the
 * background (the work is handed to Picasso) and shows its default image meanwhile.
 */
package greendroid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class AsyncImageView extends ImageView {

	public interface OnImageViewLoadListener {
		void onLoadingStarted(AsyncImageView imageView);

		void onLoadingEnded(AsyncImageView imageView, Bitmap image);

		/** The image came from a file on the device rather than from the network. */
		void onLoadingLocallyEnded(AsyncImageView imageView, Bitmap image);

		void onLoadingFailed(AsyncImageView imageView, Throwable throwable);
	}

	private String mUrl;
	private int mDefaultImageResource;
	private boolean mPaused;
	private boolean mLoaded;
	private boolean mPending;
	private OnImageViewLoadListener mListener;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnImageViewLoadListener(OnImageViewLoadListener listener) {
		mListener = listener;
	}

	public void setDefaultImageResource(int resId) {
		mDefaultImageResource = resId;
		if (!mLoaded && resId != 0) setImageResource(resId);
	}

	/**
	 * While paused (a list flinging, say) a new URL waits; it loads once unpaused.
	 */
	public void setPaused(boolean paused) {
		mPaused = paused;
		if (!paused && mPending) load();
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void setUrl(String url) {
		if (url != null && url.equals(mUrl) && (mLoaded || mPending)) return;
		mUrl = url;
		mLoaded = false;
		Picasso.with(getContext()).cancelRequest(this);
		if (mDefaultImageResource != 0) setImageResource(mDefaultImageResource);
		else setImageDrawable(null);
		mPending = url != null && url.length() > 0; // no address: the default image stays
		if (mPending && !mPaused) load();
	}

	private void load() {
		mPending = false;
		final String url = mUrl;
		if (mListener != null) mListener.onLoadingStarted(this);
		com.squareup.picasso.RequestCreator request = Picasso.with(getContext()).load(url);
		if (mDefaultImageResource != 0) request.placeholder(mDefaultImageResource).error(mDefaultImageResource);
		request.into(this, new Callback() {
			@Override
			public void onSuccess() {
				if (!url.equals(mUrl)) return;
				mLoaded = true;
				if (mListener == null) return;
				Bitmap bitmap = getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
				if (url.startsWith("file:")) mListener.onLoadingLocallyEnded(AsyncImageView.this, bitmap);
				else mListener.onLoadingEnded(AsyncImageView.this, bitmap);
			}

			@Override
			public void onError() {
				if (mListener != null && url.equals(mUrl))
					mListener.onLoadingFailed(AsyncImageView.this, new java.io.IOException("Cannot load " + url));
			}
		});
	}
}
