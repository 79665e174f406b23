/*
 * Stand-in for the QuickAction popup library's item: a title, an icon and what a tap does.
 */
package lanvatix.products.quickaction.lib;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionItem {
	String mTitle;
	Drawable mIcon;
	View.OnClickListener mListener;

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		mListener = listener;
	}
}
