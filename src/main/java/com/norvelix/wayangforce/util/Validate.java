package com.norvelix.wayangforce.util;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Checks of a form's fields; a failing field gets an error message.
 */
public final class Validate {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean hasText(EditText et) {
		// A field holding only spaces counts as empty.
		if (et.getText().toString().trim().length() == 0) {
			et.setError("Required");
			return false;
		}
		return true;
	}

	/**
	 * An empty field passes unless required is true.
	 */
	public static boolean isEmailAddress(EditText et, boolean required) {
		String text = et.getText().toString().trim();
		if (text.length() == 0 ? required : !EMAIL.matcher(text).matches()) {
			et.setError("Invalid email");
			return false;
		}
		return true;
	}
}
