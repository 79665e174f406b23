/*
 * Applies the colors stored by SettingManager to avatar layers, either as a filter on one
 * ImageView or by compositing every layer of a save slot into a 300x300 bitmap, and fills the
 * adContainer view with a banner ad. Both coloring paths use the same rule: an item above the
 * layer's free count is shown as a plain white shape unless "premium" is purchased; otherwise a
 * lighting filter is built from the stored hue, brightness and multiply color.
 */
package jp.co.vellato.android.avatargenerator.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Locale;

import jp.adlantis.android.AdlantisView;
import jp.adlantis.android.utils.AdlantisUtils;
import jp.co.vellato.android.avatargenerator.AppConfig;
import jp.co.vellato.android.avatargenerator.R;
import jp.co.vellato.android.avatargenerator.SettingManager;
import jp.co.vellato.android.extension.GuiHelper;

import net.nend.android.NendAdView;

/**
 * 画面表示に関するユーティリティメソッドが入っています。
 */
public class ViewUtil {

	/**
	 * 引数で渡されたイメージ領域に画像フィルタをかけて表示します。
	 * 
	 * @param setting	SettingManager
	 * @param imageView 画像表示するImageView
	 * @param saveIndex 対象モデルのインデックス
	 * @param layerIndex 対象レイヤーのインデックス
	 * @param imageIndex 表示する画像のインデックス
	 */
	public static void setImageFilterColor(SettingManager setting, ImageView imageView, int saveIndex, int layerIndex,
			int imageIndex) {

		if (!setting.hasPurchased("premium") && imageIndex > AppConfig.FREE_ITEM_COUNTS[layerIndex]) {
			// With the int overload the ImageView uses SRC_ATOP, so every opaque pixel turns white
			// while transparent pixels stay transparent, matching the locked path in
			// getMergedBitmap.
			imageView.setColorFilter(Color.WHITE);
		}
		else {
			// HSV(色相・彩度・明度)からフィルタ色を取得する
			float hue = setting.getHue(saveIndex, layerIndex);
			float saturation = 1f;
			// Stored brightness is divided by 100 to reach the 0-1 range; e.g. 50 becomes 0.5.
			// With the default of 0, the added color is black.
			float brightness = setting.getBrightness(saveIndex, layerIndex) / 100f;
			int col = Color.HSVToColor(new float[] { hue, saturation, brightness });
			// ※hueの範囲は0-360で指定
			// ※saturationの範囲は0-1で指定
			// ※brightnessの範囲は0-1で指定

			// マルチカラーを取得する
			int mul = setting.getMultiplyColor(saveIndex, layerIndex) * 20 + 75;
			int multiColor = Color.rgb(mul, mul, mul);

			// LightingColorFilter multiplies each RGB channel by multiColor/255 and then adds col,
			// so the defaults (a 255 multiplier and a black add) leave the image unchanged. Lower
			// multiply settings darken it; e.g. a setting of 4 gives 155.
			imageView.setColorFilter(new LightingColorFilter(multiColor, col));
		}
	}

	/**
	 * 現在のモデルからBitmapを生成して返す。
	 * 
	 * @param context
	 * @param saveIndex 対象モデルのインデックス
	 * @return 指定したモデルから生成されたBitmap
	 */
	public static Bitmap getMergedBitmap(Context context, int saveIndex) {
		SettingManager setting = SettingManager.getInstance(context);

		// Layer
		Bitmap dest = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(dest);
		// Layers are drawn in RIDS order onto one canvas, so a higher layer index ends up on top
		// of lower ones.
		for (int i = 0; i < AppConfig.RIDS.length; i++) {

			// ImageIndexを取得する
			int imageIndex = setting.getLayerItem(saveIndex, i);
			// The stored item index selects the drawable from this layer's row of RIDS, so it must
			// fall within that row.
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(), AppConfig.RIDS[i][imageIndex]);

			// フィルタを適用する
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			if (imageIndex > AppConfig.FREE_ITEM_COUNTS[i] && !setting.hasPurchased("premium")) {
				paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
			}
			else {
				// HSV(色相・彩度・明度)からフィルタ色を取得する
				float hue = setting.getHue(saveIndex, i);
				float saturation = 1f;
				float brightness = setting.getBrightness(saveIndex, i) / 100f;
				int col = Color.HSVToColor(new float[] { hue, saturation, brightness });
				// ※hueの範囲は0-360で指定
				// ※saturationの範囲は0-1で指定
				// ※brightnessの範囲は0-1で指定

				// マルチカラーを取得する
				int mul = setting.getMultiplyColor(saveIndex, i) * 20 + 75;
				int multiColor = Color.rgb(mul, mul, mul);

				paint.setColorFilter(new LightingColorFilter(multiColor, col));
			}
			canvas.drawBitmap(bm, 0, 0, paint);
		}
		return dest;
	}

	/**
	 * 広告を表示する
	 * 
	 * @param activity ActivityのViewから探すため
	 */
	public static void setAdVisibility(Activity activity) {
		ViewGroup rootLayout = (ViewGroup) activity.findViewById(R.id.adContainer);
		// Clearing the container first keeps repeated calls from stacking ads and leaves it empty
		// for premium users.
		rootLayout.removeAllViews();
		if (!SettingManager.getInstance(activity).hasPurchased("premium")) {
			if (Locale.getDefault().equals(Locale.JAPAN)) {
				NendAdView nendAdView = new NendAdView(activity, 46127,
						"YOUR_NEND_API_KEY");
				rootLayout.addView(nendAdView, ViewGroup.LayoutParams.WRAP_CONTENT,
						new GuiHelper(activity).convertDipToPixcel(50));
				nendAdView.loadAd();
			} else {
				AdlantisView adlantisView = new AdlantisView(activity);
				adlantisView.setPublisherID("YOUR_ADLANTIS_PUBLISHER_ID");
				rootLayout.addView(adlantisView, ViewGroup.LayoutParams.WRAP_CONTENT, AdlantisUtils.adHeightPixels(activity));
			}
		}
	}

}
