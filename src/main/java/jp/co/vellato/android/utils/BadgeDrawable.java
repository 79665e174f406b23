/*
 * Builds its result on a mutable ARGB copy of the icon and leaves the icon passed in unchanged, so
 * one icon can be badged again with other text.
 */
package jp.co.vellato.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws a round badge with a short text, such as an unread count, on the corner of an icon.
 */
public class BadgeDrawable {
	private final float mDensity;
	private String mText = "";

	public BadgeDrawable(Context context) {
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	public void setText(String text) {
		mText = text;
	}

	public Drawable getBitmapDrawable(Resources res, Bitmap icon) {
		Bitmap bitmap = icon.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		// The radius is a third of the shorter side. A 48×48 icon gets radius 16 and centre (32,
		// 16), so the circle touches the top and right edges.
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 3f;
		float cx = bitmap.getWidth() - radius;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		canvas.drawCircle(cx, radius, radius, paint);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);
		// The text is 1.2 times the radius, capped at 12 dp so large icons keep a small label.
		paint.setTextSize(Math.min(radius * 1.2f, 12 * mDensity));
		// Moving the baseline down by half of descent plus ascent centres the glyphs on the
		// circle's centre.
		canvas.drawText(mText, cx, radius - (paint.descent() + paint.ascent()) / 2, paint);
		return new BitmapDrawable(res, bitmap);
	}
}
