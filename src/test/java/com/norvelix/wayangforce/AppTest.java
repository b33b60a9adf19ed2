package com.norvelix.wayangforce;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvelix.wayangforce.business.remote.HttpUtils;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.services.DownloadIntentService;
import com.norvelix.wayangforce.util.CryptoUtility;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: screens started as Android starts them, waiting for the store server's
 * answers, and users made through the app's own registration.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String STORE = "http://www.bookstore.example/json/";
	static final String PASSWORD = "secret123";

	private ServiceController<DownloadIntentService> downloads;

	/** The device's storage has room, as a phone's has. */
	@Before
	public void storageHasRoom() {
		// 1 << 20 (1048576) blocks in total, all free and available, so checks for free space
		// pass.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
	}

	/** Background work that a test left running ends while its app is there. */
	@After
	public void finishBackgroundWork() throws Exception {
		// AsyncTask work runs on this pool. The wait ends when nothing is running or queued, or
		// after 10 s.
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		long until = System.currentTimeMillis() + 10000;
		while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < until) settle(50);
		// A last settle lets results posted back to the main thread run.
		settle(200);
	}

	MainApplication app() {
		return (MainApplication) RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Extras come in key, value pairs, and an odd key left at the end is ignored.
		for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		// setup() runs create, start and resume, as Android does when a screen opens.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Lets the main thread run, the clock go on and the server answer, until the condition holds. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long until = System.currentTimeMillis() + 20000;
		while (true) {
			// The paused main looper only runs tasks when idled. Moving the clock 100 ms each
			// round lets delayed posts fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (Boolean.TRUE.equals(condition.call())) return;
			// The limit is 20 s of real time.
			if (System.currentTimeMillis() > until) fail("timed out waiting for " + what);
			// The real sleep gives other threads, such as those waiting on server replies, time to
			// run.
			Thread.sleep(20);
		}
	}

	/** Lets the screen settle for a while. */
	static void settle(long millis) throws Exception {
		long until = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < until) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	static String newName() {
		// nanoTime in base 36 gives a fresh name on every call, so registrations do not collide.
		return "reader" + Long.toString(System.nanoTime(), 36);
	}

	/** Registers a new user through the screen's registration, who is then the active user. */
	User register(final MainActivity screen) throws Exception {
		final String name = newName();
		screen.submitRegistration(name, PASSWORD, name + "@mail.example");
		waitFor("registration of " + name, new Callable<Boolean>() {
			public Boolean call() {
				User u = app().dataHelper.getActiveUser();
				return u != null && u.getUname().equals(name);
			}
		});
		// This waits out the registration's remaining background work so it cannot affect the next
		// step.
		finishBackgroundWork();
		return app().dataHelper.getActiveUser();
	}

	/** Tops the user's balance up as the top-up page does, when its form is sent. */
	static void topUp(User user, long amount) throws Exception {
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("unm", user.getUname());
		form.put("uky", user.getReqkey());
		// The top-up link comes back in errorStatement, carrying its token as the t parameter.
		String link = new JSONObject(HttpUtils.postForm(STORE + "android_topuplink.php", null, form)).getString("errorStatement");
		form.clear();
		Matcher token = Pattern.compile("t=(\\w+)").matcher(link);
		token.find();
		form.put("t", token.group(1));
		form.put("amount", amount);
		// The form is posted to the link without its query string, and the token goes in the form
		// instead.
		HttpUtils.postForm(link.substring(0, link.indexOf('?')), null, form);
	}

	/** The balance that the server holds for the user. */
	static long balance(User user) throws Exception {
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("unm", user.getUname());
		form.put("uky", user.getReqkey());
		return Long.parseLong(new JSONObject(HttpUtils.postForm(STORE + "android_check_balance.php", null, form)).getString("errorStatement"));
	}

	/** Android starts the services that the app asks for: here the downloads run as it would run them. */
	void runDownloads() {
		// This drains every started service intent, but only those for DownloadIntentService are
		// run.
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;) {
			if (i.getComponent() == null || !i.getComponent().getClassName().equals(DownloadIntentService.class.getName())) continue;
			// One service instance is made and then reused, as Android keeps a running service
			// alive.
			if (downloads == null) downloads = Robolectric.buildService(DownloadIntentService.class, i).create();
			downloads.get().onStartCommand(i, 0, 1);
		}
	}

	static File wf(User user, long bookId) {
		String dir = CryptoUtility.md5(user.getUname().toLowerCase() + user.getUname().toLowerCase());
		return new File(Environment.getExternalStorageDirectory(), ".wayangforce/.document/" + dir + "/" + bookId + ".wf");
	}

	static String md5(String s) {
		return CryptoUtility.md5(s);
	}

	/** The texts shown in a view tree, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Hidden views and their children are left out.
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
	}

	static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
