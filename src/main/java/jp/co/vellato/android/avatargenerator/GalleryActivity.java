/*
 * Sets up the gallery screen by running the BrowserActivity setup and then, unless the "premium"
 * purchase flag is stored, building one banner ad view and handing it to setAdView. The device
 * locale picks which kind of banner is built.
 */
package jp.co.vellato.android.avatargenerator;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Locale;

import jp.adlantis.android.AdlantisView;
import jp.adlantis.android.utils.AdlantisUtils;
import jp.co.vellato.android.funpicty.BrowserActivity;

import net.nend.android.NendAdView;

public class GalleryActivity extends BrowserActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SettingManager.getInstance(getApplicationContext()).hasPurchased("premium")) {
			// Only a default locale exactly equal to ja_JP takes this branch; plain "ja", or
			// Japanese with another country, goes to the AdlantisView branch.
			if (Locale.getDefault().equals(Locale.JAPAN)) {
				NendAdView nendAdView = new NendAdView(getApplicationContext(), 46127,
						"YOUR_NEND_API_KEY");
				nendAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				nendAdView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				setAdView(nendAdView);
				nendAdView.loadAd();
			} else {
				AdlantisView adlantisView = new AdlantisView(this);
				adlantisView.setPublisherID("YOUR_ADLANTIS_PUBLISHER_ID");
				adlantisView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AdlantisUtils.adHeightPixels(this)));
				setAdView(adlantisView);
			}
		}
	}

}
