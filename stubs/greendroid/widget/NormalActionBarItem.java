/*
 * Stand-in for GreenDroid's NormalActionBarItem: an action bar button that shows a drawable.
 */
package greendroid.widget;

import android.view.View;
import android.widget.ImageButton;

public class NormalActionBarItem extends ActionBarItem {

	@Override
	protected View createItemView() {
		ImageButton button = new ImageButton(mActionBar.getContext());
		button.setBackgroundColor(0);
		button.setScaleType(ImageButton.ScaleType.FIT_CENTER);
		button.setImageDrawable(mDrawable);
		return button;
	}
}
