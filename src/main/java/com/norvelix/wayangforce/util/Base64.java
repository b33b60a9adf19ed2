package com.norvelix.wayangforce.util;

/**
 * The Base64 (RFC 4648, no line breaks) of UTF-8 text that the app and its servers speak.
 */
public final class Base64 {

	public static String encodeString(String s) {
		try {
			// NO_WRAP keeps the output on one line: "NO" gives "Tk8=".
			return android.util.Base64.encodeToString(s.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this is not expected to
			// happen.
			throw new IllegalStateException(e);
		}
	}

	public static String decodeString(String s) {
		try {
			return new String(decodeLines(s), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Encodes each part on its own and joins them with sep, e.g. {"NO","x"} gives "Tk8=;eA==".
	 */
	public static String encodeArrayString(String[] parts, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) sb.append(sep);
			sb.append(encodeString(parts[i]));
		}
		return sb.toString();
	}

	/**
	 * Line breaks and other white space in s are skipped.
	 */
	public static byte[] decodeLines(String s) {
		// DEFAULT decoding throws IllegalArgumentException on input that is not valid base64.
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
