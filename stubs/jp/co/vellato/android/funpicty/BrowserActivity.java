/*
 * Stand-in for the funpicty posting service's gallery: the posted images of the server folder,
 * newest first, with room for an ad at the bottom.
 */
package jp.co.vellato.android.funpicty;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class BrowserActivity extends FunpictyActivity {
	private FrameLayout mAdSlot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout posts = new LinearLayout(this);
		posts.setOrientation(LinearLayout.VERTICAL);
		File[] files = serverFolder(this, POSTS).listFiles();
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File file : files) {
			ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
			imageView.setAdjustViewBounds(true);
			posts.addView(imageView);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(posts);
		mAdSlot = new FrameLayout(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(mAdSlot);
		setContentView(root);
	}

	protected void setAdView(View adView) {
		mAdSlot.removeAllViews();
		mAdSlot.addView(adView);
	}
}
