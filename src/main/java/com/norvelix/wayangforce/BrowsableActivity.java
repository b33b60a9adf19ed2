package com.norvelix.wayangforce;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class BrowsableActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browsable);

		// Get the intent that started this activity
		Intent intent = getIntent();

		Uri data = intent.getData();

		// Last path segment, without a trailing slash or what follows the path, dashes turned into spaces
		String name = data.getLastPathSegment();
		name = name.replaceAll("\\-", " ");

		Intent startDiscoverActivity = new Intent(this, DiscoverActivity.class);
		startDiscoverActivity.putExtra("url", "deep-link");
		startDiscoverActivity.putExtra("key", name);
		startActivity(startDiscoverActivity);
	}
}
