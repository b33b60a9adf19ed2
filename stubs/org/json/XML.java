/*
 * Stand-in for json.org's XML.toJSONObject (Android's org.json lacks the class, and the served
 * org.json artifact can't sit beside Android's): an element becomes a key whose value is its
 * text, or, when it has attributes or child elements, an object of those, its text under
 * "content"; a repeated element becomes an array.
 */
package org.json;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class XML {

	public static JSONObject toJSONObject(String string) throws JSONException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(string));
			JSONObject root = new JSONObject();
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) root.accumulate(parser.getName(), element(parser));
			}
			return root;
		} catch (JSONException e) {
			throw e;
		} catch (Exception e) {
			throw new JSONException(e.toString());
		}
	}

	/**
	 * Values stay strings here; json.org's turns numeric and true/false text into numbers and
	 * booleans.
	 */
	private static Object element(XmlPullParser parser) throws Exception {
		JSONObject object = new JSONObject();
		for (int i = 0; i < parser.getAttributeCount(); i++) object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		StringBuilder text = new StringBuilder();
		for (int event; (event = parser.next()) != XmlPullParser.END_TAG;) {
			if (event == XmlPullParser.START_TAG) object.accumulate(parser.getName(), element(parser));
			else if (event == XmlPullParser.TEXT) text.append(parser.getText());
		}
		String content = text.toString().trim();
		if (object.length() == 0) return content;
		if (content.length() > 0) object.put("content", content);
		return object;
	}
}
