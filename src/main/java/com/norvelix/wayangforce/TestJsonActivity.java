/*
 * Subclasses BaseActivity with an empty onReceived, so any data it receives is ignored.
 */
package com.norvelix.wayangforce;

import com.norvelix.helper.HelperBase;

import java.io.InputStream;

public class TestJsonActivity extends BaseActivity {

	@Override
	public void onReceived(HelperBase helper, InputStream data, Object tag,
			Object extra) {
	}
	
}
