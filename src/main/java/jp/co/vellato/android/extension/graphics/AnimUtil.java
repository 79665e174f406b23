package jp.co.vellato.android.extension.graphics;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimUtil {

	/**
	 * A translation whose four values are relative to relativeTo (an Animation.RELATIVE_TO_*
	 * type); the view keeps its end position.
	 */
	public static Animation createTranslateAnimation(long duration, float fromX, float toX, float fromY, float toY,
			int relativeTo) {
		Animation animation = new TranslateAnimation(relativeTo, fromX, relativeTo, toX, relativeTo, fromY, relativeTo, toY);
		animation.setDuration(duration);
		// Only the drawing stays moved; the view's layout position and touch area do not change.
		animation.setFillAfter(true);
		return animation;
	}
}
