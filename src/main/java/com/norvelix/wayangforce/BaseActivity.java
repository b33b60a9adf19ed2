/*
 * Abstract activity that answers HelperListener with empty success, exception and abort callbacks,
 * so subclasses override only the callbacks they need and must supply onReceived.
 */
package com.norvelix.wayangforce;

import android.app.Activity;

import com.norvelix.helper.HelperBase;
import com.norvelix.http.HelperListener;

import java.io.InputStream;

public abstract class BaseActivity extends Activity implements HelperListener {

	@Override
	public void onSuccess(HelperBase helper, String result, Object tag, Object userObject) {
	}

	public abstract void onReceived(HelperBase helper, InputStream results, Object tag, Object userObject);
	
	@Override
	public void onExceptionRaised(HelperBase adapter, Exception ex, Object tag, Object userObject) {
	}

	@Override
	public void onAborted(HelperBase adapter, Object tag, Object userObject) {
	}
}
