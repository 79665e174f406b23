package jp.co.vellato.android.avatargenerator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

/** Test helpers: settling the screen and finding the views that the app builds in code. */
final class Screens {

	/** Idles the main looper, waiting up to ten seconds for the title's three sample avatars. */
	static void settle(Activity title) throws InterruptedException {
		int[] samples = { R.id.imageView_example00, R.id.imageView_example01, R.id.imageView_example02 };
		// Only the 50 ms sleep takes real time: 200 × 50 ms is the ten seconds. If the samples
		// never load, it returns without failing.
		for (int tries = 0; tries < 200; tries++) {
			idle(100);
			boolean loaded = true;
			for (int id : samples) {
				Drawable shown = ((ImageView) title.findViewById(id)).getDrawable();
				loaded &= shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null;
			}
			if (loaded) {
				// One more second runs the work that the loaded samples start.
				idle(1000);
				return;
			}
			Thread.sleep(50);
		}
	}

	/** Runs the main looper for the given time, 10 ms a step, so delayed posts chain as they do on a device. */
	static void idle(long millis) {
		// Runs what is already due before time moves on.
		shadowOf(Looper.getMainLooper()).idle();
		// Time is rounded up to whole steps: 205 ms runs 21 steps, 210 ms.
		for (long step = 0; step < millis; step += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** SettingManager keeps its first instance for the whole process; each test starts anew. */
	static void newSettings() throws Exception {
		// Found by name: renaming the private field in SettingManager makes every setUp throw
		// NoSuchFieldException.
		Field instance = SettingManager.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The first view under root of the given type, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		return type.cast(find(root, type::isInstance));
	}

	/** The first view under root that matches, or null. */
	static View find(View root, Predicate<View> matches) {
		// Depth first, root included, children in order.
		if (matches.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), matches);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The action bar's view of the menu item with the given id, or null. */
	static View actionItem(View root, int itemId) {
		// Matched by simple name, so any ActionMenuItemView class fits; the && calls item only on
		// such views.
		return find(root, view -> view.getClass().getSimpleName().equals("ActionMenuItemView") && item(view).getItemId() == itemId);
	}

	/** The menu item that an action bar item view shows. */
	static MenuItem item(View actionItemView) {
		try {
			// getItemData is looked up on the runtime class; a view without it fails the test with
			// an AssertionError.
			return (MenuItem) actionItemView.getClass().getMethod("getItemData").invoke(actionItemView);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
