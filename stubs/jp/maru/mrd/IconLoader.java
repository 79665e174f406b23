/*
 * Stand-in for the icon ad SDK's loader (no ad network here): while loading, its cells show a
 * plain round placeholder icon.
 */
package jp.maru.mrd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

public class IconLoader<T> {
	private final List<IconCell> mCells = new ArrayList<IconCell>();

	public IconLoader(String mediaCode, Context context) {
	}

	void add(IconCell cell) {
		mCells.add(cell);
	}

	public void setRefreshInterval(int seconds) {
	}

	public void startLoading() {
		for (IconCell cell : mCells) {
			GradientDrawable icon = new GradientDrawable();
			icon.setShape(GradientDrawable.OVAL);
			icon.setColor(Color.rgb(0x90, 0xA4, 0xAE));
			cell.setImageDrawable(icon);
		}
	}

	public void stopLoading() {
		for (IconCell cell : mCells) {
			cell.setImageDrawable(null);
		}
	}
}
