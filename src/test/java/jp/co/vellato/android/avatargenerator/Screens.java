package jp.co.vellato.android.avatargenerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

/** Test helper: runs the main looper until the app's background work has landed on screen. */
final class Screens {

	/** Idles the main looper, waiting up to ten seconds for the title's three sample avatars. */
	static void settle(Activity title) throws InterruptedException {
		int[] samples = { R.id.imageView_example00, R.id.imageView_example01, R.id.imageView_example02 };
		for (int tries = 0; tries < 200; tries++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			boolean loaded = true;
			for (int id : samples) {
				loaded &= ((ImageView) title.findViewById(id)).getDrawable() != null;
			}
			if (loaded) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return;
			}
			Thread.sleep(50);
		}
	}
}
