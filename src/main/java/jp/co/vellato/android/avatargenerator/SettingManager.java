/*
 * Keeps the app's settings in one SharedPreferences file named "setting": purchase flags and, for
 * each save slot and layer, the chosen item, hue, brightness and multiply color. Each value lives
 * under a key built from the save index and layer index, and each getter supplies the default used
 * when nothing is stored yet. getInstance hands out one shared instance, and every setter writes
 * with commit, so the value is on disk when the setter returns.
 */
package jp.co.vellato.android.avatargenerator;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingManager {
	public final static int LAYER_000_FRAME = 0;
	public final static int LAYER_001_SHAPE = 1;
	public final static int LAYER_002_EYES = 2;
	public final static int LAYER_003_EYEBROW = 3;
	public final static int LAYER_004_MOUTH = 4;
	public final static int LAYER_005_NOSE = 5;
	public final static int LAYER_006_HAIR = 6;
	public final static int LAYER_007_CLOTH = 7;
	public final static int LAYER_008_OTHERS1 = 8;
	public final static int LAYER_009_OTHERS2 = 9;
	public final static int LAYER_010_SERIF = 10;

	private static SettingManager sInstance = null;

	private String PREF_NAME = "setting";
	private SharedPreferences mPref;

	private SettingManager(Context context) {
		mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The first caller's context opens the preferences; later calls return the same instance
	 * whatever context they pass.
	 */
	public static SettingManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SettingManager(context);
		}
		return sInstance;
	}

	public boolean hasPurchased(String itemId) {
		return mPref.getBoolean(itemId, false);
	}

	public synchronized void setPurchased(String itemId, boolean purchase) {
		mPref.edit().putBoolean(itemId, purchase).commit();
	}

	public int getSelectedLayer(int saveIndex) {
		// For saveIndex 1 the key is "save1selected_layer".
		String key = "save" + String.valueOf(saveIndex) + "selected_layer";
		// With nothing saved, the eyes layer is the selected layer.
		return mPref.getInt(key, LAYER_002_EYES);
	}

	public synchronized void setSelectedLayer(int saveIndex, int layerIndex) {
		String key = "save" + String.valueOf(saveIndex) + "selected_layer";
		mPref.edit().putInt(key, layerIndex).commit();
	}

	public int getLayerItem(int saveIndex, int layerIndex) {
		String key = "save" + String.valueOf(saveIndex) + "layer_" + String.valueOf(layerIndex);

		// セリフレイヤー以外はセーブ番号に応じたアイテムを初期値にする
		int defaultInt = 0;	// デフォルトアイテムは0
		// With no stored value, non-serif layers default to item saveIndex + 1, so slot 2 starts
		// with item 3 on each layer, while the serif layer starts at item 0.
		if (layerIndex != LAYER_010_SERIF) {
			defaultInt = saveIndex + 1;
		}
		return mPref.getInt(key, defaultInt);

	}

	public synchronized void setLayerItem(int saveIndex, int layerIndex, int item) {
		String key = "save" + String.valueOf(saveIndex) + "layer_" + String.valueOf(layerIndex);
		mPref.edit().putInt(key, item).commit();
	}

	public int getHue(int saveIndex, int layerIndex) {
		// Hue, brightness and multiply keys differ from the item key by their prefix, e.g.
		// "hue_0layer_6" against "save0layer_6", so they cannot collide with it.
		String key = "hue_" + String.valueOf(saveIndex) + "layer_" + String.valueOf(layerIndex);
		return mPref.getInt(key, 0);
	}

	public synchronized void setHue(int saveIndex, int layerIndex, int hue) {
		String key = "hue_" + String.valueOf(saveIndex) + "layer_" + String.valueOf(layerIndex);
		mPref.edit().putInt(key, hue).commit();
	}

	public int getBrightness(int saveIndex, int layerIndex) {
		String key = "brightness_" + String.valueOf(saveIndex) + "layer_" + String.valueOf(layerIndex);
		return mPref.getInt(key, 0);
	}

	public synchronized void setBrightness(int saveIndex, int layerIndex, int brightness) {
		String key = "brightness_" + String.valueOf(saveIndex) + "layer_" + String.valueOf(layerIndex);
		mPref.edit().putInt(key, brightness).commit();
	}

	public int getMultiplyColor(int saveIndex, int layerIndex) {
		String key = "multi_color_" + String.valueOf(saveIndex) + "layer_" + String.valueOf(layerIndex);
		// The default 9 gives a multiplier of 9*20+75 = 255 in ViewUtil, which leaves the layer's
		// colors unchanged.
		return mPref.getInt(key, 9);
	}

	public synchronized void setMultiplyColor(int saveIndex, int layerIndex, int color) {
		String key = "multi_color_" + String.valueOf(saveIndex) + "layer_" + String.valueOf(layerIndex);
		mPref.edit().putInt(key, color).commit();
	}

}
