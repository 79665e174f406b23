/*
 * Displays the image whose absolute path arrives in the image_file_absolute_path extra, decoding
 * it from disk into the confirm screen's image view.
 */
package jp.co.vellato.android.avatargenerator;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Shows the avatar that ActivityMain has just saved.
 */
public class ConfirmImageActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_image);
		String path = getIntent().getStringExtra("image_file_absolute_path");
		ImageView imageView = (ImageView) findViewById(R.id.imageView_confirm);
		// The file is decoded at full size on the main thread, and a file that fails to decode
		// gives a null bitmap.
		imageView.setImageBitmap(BitmapFactory.decodeFile(path));
	}
}
