/*
 * Stand-in for GreenDroid's ActionBarDrawable: an action bar icon from a drawable resource,
 * tinted with the given colour unless that is -1.
 */
package greendroid.graphics.drawable;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class ActionBarDrawable extends LayerDrawable {

	/**
	 * altColor is ignored in this stub; GreenDroid's drawable takes that colour while pressed or
	 * focused.
	 */
	public ActionBarDrawable(Context context, int resId, int normalColor, int altColor) {
		super(new Drawable[] { context.getResources().getDrawable(resId) });
		if (normalColor != -1) setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
	}
}
