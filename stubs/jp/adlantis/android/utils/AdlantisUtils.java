/*
 * Stand-in for the Adlantis ad SDK's helper: the height of its 50 dp banner.
 */
package jp.adlantis.android.utils;

import android.content.Context;

public class AdlantisUtils {

	public static int adHeightPixels(Context context) {
		return (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
