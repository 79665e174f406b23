/*
 * Stand-in for the Adlantis ad SDK's banner (no ad network here). Once attached it shows a plain
 * placeholder with the word "Ad".
 */
package jp.adlantis.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdlantisView extends TextView {

	public AdlantisView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setPublisherID(String publisherId) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setText("Ad");
	}
}
