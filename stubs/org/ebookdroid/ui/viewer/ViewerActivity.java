/*
 * Stand-in for EBookDroid's ViewerActivity (a document renderer, not rebuilt here): it opens the
 * file it is given and shows what it is, instead of rendering its pages.
 */
package org.ebookdroid.ui.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText(describe(new File(getIntent().getData().getPath())));
		setContentView(view);
	}

	private static String describe(File file) {
		byte[] head = new byte[5];
		try {
			FileInputStream in = new FileInputStream(file);
			int n = in.read(head);
			in.close();
			boolean pdf = n == 5 && new String(head, "US-ASCII").equals("%PDF-");
			return file.getName() + "\n" + file.length() + " bytes\n" + (pdf ? "PDF document" : "not a PDF document");
		} catch (IOException e) {
			return file.getName() + "\ncannot be opened: " + e.getMessage();
		}
	}
}
