/*
 * Counts calls in the "ad_action_counter" preferences and returns true on every third one: counts
 * 1 and 2 return false, count 3 returns true.
 */
package jp.co.vellato.android.avatargenerator.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AvatarUtils {

	public static final int ACTION_COUNT = 3;

	public static boolean canShowAd(Context context) {
		SharedPreferences pref = context.getSharedPreferences("ad_action_counter", Context.MODE_PRIVATE);
		int cnt = pref.getInt("action_count", 0);
		cnt += 1;
		pref.edit().putInt("action_count", cnt).commit();
		return (cnt % ACTION_COUNT == 0);
	}
}
