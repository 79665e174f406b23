/*
 * Stand-in for the icon ad SDK's cell (no ad network here): shows a plain placeholder icon while
 * its loader runs.
 */
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IconCell extends ImageView {

	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addToIconLoader(IconLoader<?> loader) {
		loader.add(this);
	}

	public void setShouldDrawShadow(boolean shouldDrawShadow) {
	}
}
