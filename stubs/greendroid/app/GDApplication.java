/*
 * Stand-in for GreenDroid's GDApplication (no registry serves GreenDroid): the application class
 * that names the app's home screen and its main intent.
 */
package greendroid.app;

import android.app.Application;
import android.content.Intent;

public class GDApplication extends Application {

	/**
	 * The screen that the action bar's home button leads to; null for none.
	 */
	public Class<?> getHomeActivityClass() {
		return null;
	}

	/**
	 * The intent that leads out of the app to its main page; null for none.
	 */
	public Intent getMainApplicationIntent() {
		return null;
	}
}
