/*
 * Robolectric tests of rules that live outside the screens: the default settings of each save
 * slot, how ViewUtil.getMergedBitmap colours locked and unlocked items, and how often
 * AvatarUtils.canShowAd allows an ad. Each test resets the SettingManager singleton so that the
 * defaults are read fresh.
 */
package jp.co.vellato.android.avatargenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import jp.co.vellato.android.avatargenerator.util.AvatarUtils;
import jp.co.vellato.android.avatargenerator.util.ViewUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	private Application mApp;
	private SettingManager mSettings;

	@Before
	public void setUp() throws Exception {
		Screens.newSettings();
		mApp = RuntimeEnvironment.getApplication();
		mSettings = SettingManager.getInstance(mApp);
	}

	@Test
	public void settingDefaultsDependOnTheSaveSlot() {
		// Defaults depend on the slot as well as the layer: shape item 1 in slot 0, and hair item
		// 3 with SERIF item 0 in slot 2.
		assertEquals(1, mSettings.getLayerItem(0, SettingManager.LAYER_001_SHAPE));
		assertEquals(3, mSettings.getLayerItem(2, SettingManager.LAYER_006_HAIR));
		assertEquals(0, mSettings.getLayerItem(2, SettingManager.LAYER_010_SERIF));
		assertEquals(SettingManager.LAYER_002_EYES, mSettings.getSelectedLayer(1));
		assertEquals(9, mSettings.getMultiplyColor(1, SettingManager.LAYER_004_MOUTH));
		assertFalse(mSettings.hasPurchased("premium"));
	}

	/** A point of the eyes layer (item shape) that no later layer covers. */
	private static final int EYE_X = 100, EYE_Y = 139;

	@Test
	public void lockedItemIsWhiteOnlyWhereItHasPixels() {
		// Free count 3 plus 1 gives item 4, the last item of the layer and a locked one.
		int locked = AppConfig.FREE_ITEM_COUNTS[SettingManager.LAYER_002_EYES] + 1;
		mSettings.setLayerItem(0, SettingManager.LAYER_002_EYES, locked);
		Bitmap merged = ViewUtil.getMergedBitmap(mApp, 0);
		// Without premium, the locked eyes are drawn pure white at both sampled points.
		assertEquals(Color.WHITE, merged.getPixel(EYE_X, EYE_Y));
		assertEquals(Color.WHITE, merged.getPixel(200, EYE_Y));
		// Beside the eyes the face shows through.
		Bitmap face = BitmapFactory.decodeResource(mApp.getResources(), AppConfig.RIDS[SettingManager.LAYER_001_SHAPE][1]);
		// Transparent parts of the locked item leave the face below unchanged.
		assertEquals(face.getPixel(EYE_X, EYE_Y + 20), merged.getPixel(EYE_X, EYE_Y + 20));

		mSettings.setPurchased("premium", true);
		Bitmap eyes = BitmapFactory.decodeResource(mApp.getResources(), AppConfig.RIDS[SettingManager.LAYER_002_EYES][locked]);
		// Once premium is bought, the same item shows the raw drawable's pixel there.
		assertEquals(eyes.getPixel(EYE_X, EYE_Y), ViewUtil.getMergedBitmap(mApp, 0).getPixel(EYE_X, EYE_Y));
	}

	@Test
	public void unlockedItemIsColouredByHueAndBrightness() {
		// This is the frame's raw pixel at (150, 20), read before any colouring.
		int frame = BitmapFactory.decodeResource(mApp.getResources(), AppConfig.RIDS[0][1]).getPixel(150, 20);
		mSettings.setHue(0, SettingManager.LAYER_000_FRAME, 0);
		mSettings.setBrightness(0, SettingManager.LAYER_000_FRAME, 100);
		mSettings.setMultiplyColor(0, SettingManager.LAYER_000_FRAME, 0);
		int coloured = ViewUtil.getMergedBitmap(mApp, 0).getPixel(150, 20);
		// Multiplied by grey 75 (step 0), then pure red (hue 0, brightness 100) added.
		assertEquals(255, Color.red(coloured));
		// For example, a green of 200 becomes 200 × 75 / 255 = 58, and the delta of 1 allows for
		// rounding. Red saturates at 255 because full red is added.
		assertEquals(Color.green(frame) * 75 / 255, Color.green(coloured), 1);
		assertEquals(Color.blue(frame) * 75 / 255, Color.blue(coloured), 1);
	}

	@Test
	public void adShowsOnEveryThirdAction() {
		// canShowAd keeps a count across calls and returns true only on the third and sixth calls
		// here.
		boolean[] expected = { false, false, true, false, false, true };
		for (boolean show : expected) {
			assertEquals(show, AvatarUtils.canShowAd(mApp));
		}
	}
}
