/*
 * Stand-in for Crouton's Style (the de.neofonie package the app imports is served by no
 * registry): how a crouton looks.
 */
package de.neofonie.mobile.app.android.widget.crouton;

public class Style {
	public static final Style ALERT = new Style(0xFFCC0000);
	public static final Style CONFIRM = new Style(0xFF669900);
	public static final Style INFO = new Style(0xFF0099CC);

	final int backgroundColor;

	private Style(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
