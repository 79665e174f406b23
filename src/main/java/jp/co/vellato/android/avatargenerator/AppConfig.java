package jp.co.vellato.android.avatargenerator;

/**
 * Fixed settings of the app: the items of each layer and how many of them are free.
 */
public class AppConfig {
	/**
	 * A compile-time constant: with it false, javac drops the body of any if (DEBUG) block. Its
	 * value is inlined into every class that reads it, so changing it needs those classes rebuilt.
	 */
	public static final boolean DEBUG = false;

	/**
	 * One row per layer, in the order of SettingManager.LAYER_000_FRAME to LAYER_010_SERIF; row i
	 * holds the drawable of each item of layer i.
	 */
	public static final int[][] RIDS = {
		{ R.drawable.l000_00, R.drawable.l000_01, R.drawable.l000_02, R.drawable.l000_03, R.drawable.l000_04 },
		{ R.drawable.l001_00, R.drawable.l001_01, R.drawable.l001_02, R.drawable.l001_03, R.drawable.l001_04 },
		{ R.drawable.l002_00, R.drawable.l002_01, R.drawable.l002_02, R.drawable.l002_03, R.drawable.l002_04 },
		{ R.drawable.l003_00, R.drawable.l003_01, R.drawable.l003_02, R.drawable.l003_03, R.drawable.l003_04 },
		{ R.drawable.l004_00, R.drawable.l004_01, R.drawable.l004_02, R.drawable.l004_03, R.drawable.l004_04 },
		{ R.drawable.l005_00, R.drawable.l005_01, R.drawable.l005_02, R.drawable.l005_03, R.drawable.l005_04 },
		{ R.drawable.l006_00, R.drawable.l006_01, R.drawable.l006_02, R.drawable.l006_03, R.drawable.l006_04 },
		{ R.drawable.l007_00, R.drawable.l007_01, R.drawable.l007_02, R.drawable.l007_03, R.drawable.l007_04 },
		{ R.drawable.l008_00, R.drawable.l008_01, R.drawable.l008_02, R.drawable.l008_03, R.drawable.l008_04 },
		{ R.drawable.l009_00, R.drawable.l009_01, R.drawable.l009_02, R.drawable.l009_03, R.drawable.l009_04 },
		{ R.drawable.l010_00, R.drawable.l010_01, R.drawable.l010_02, R.drawable.l010_03, R.drawable.l010_04 },
	};

	/**
	 * Per layer: items above this index are locked until "premium" is purchased.
	 */
	public static final int[] FREE_ITEM_COUNTS = { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 };
}
