package com.norvelix.wayangforce;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: the application, then a screen (MainActivity
 * unless -Dscreen names another, with -Dextras=key=value,...), lets it load from the store server,
 * prints the texts it shows and writes a screenshot of its window.
 *
 * mvn test -Dtest=Launch [-Dscreen=DiscoverActivity -Dextras=url=discover]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp") // a tall screen: the screenshot holds the whole home
public class Launch {

	@Test
	public void launch() throws Exception {
		String screen = System.getProperty("screen", "MainActivity");
		// a name with a dot is taken as a full class name, any other as a class in this app's
		// package
		Class<?> cls = Class.forName(screen.contains(".") ? screen : "com.norvelix.wayangforce." + screen);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// with no -Dextras this splits to one empty entry, which has no '=' and is skipped; the
		// value runs from the first '=', so it may hold '=' itself
		for (String extra : System.getProperty("extras", "").split(",")) {
			if (extra.contains("=")) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
		}
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
		// -Dseconds sets the wait, 10 by default; each pass moves the main looper's clock 100 ms
		// but sleeps only 50 ms of real time, so network threads get real time to answer while
		// posted delays come due
		long until = System.currentTimeMillis() + Long.getLong("seconds", 10) * 1000;
		while (System.currentTimeMillis() < until) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + cls.getSimpleName() + " shows:");
		print(root);
		// sized to the decor view after setup's layout; a view that was never laid out would give
		// a zero size, and createBitmap throws on that
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// drawn as a device draws it, by the hardware renderer: on a software canvas the views that
		// size themselves by the canvas (CircularImageView) take the whole window's size
		System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
		PixelCopy.request(activity.getWindow(), bitmap, result -> {}, new Handler(Looper.getMainLooper()));
		// the copy lands in the bitmap only once the main looper runs, so the file is written
		// after this
		shadowOf(Looper.getMainLooper()).idle();
		File png = new File("target/screenshot-" + cls.getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// a hidden view's texts are left out, and so are those of its children
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}
}
