/*
 * Stand-in for the Nend ad SDK's banner (no ad network here). loadAd() shows a plain placeholder
 * with the word "Ad".
 */
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NendAdView extends RelativeLayout {

	public NendAdView(Context context, int spotId, String apiKey) {
		super(context);
	}

	public void loadAd() {
		removeAllViews();
		TextView placeholder = new TextView(getContext());
		placeholder.setText("Ad");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setTextColor(Color.BLACK);
		placeholder.setBackgroundColor(Color.LTGRAY);
		addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
