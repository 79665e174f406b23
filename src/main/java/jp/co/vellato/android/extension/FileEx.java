/*
 * Writes a bitmap to a path as PNG, turns a failed encode into an IOException, and closes the
 * stream on both outcomes.
 */
package jp.co.vellato.android.extension;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileEx {

	public static void writeBitmapAsPng(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			// PNG is lossless, so the quality value of 100 has no effect.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("Failed to encode " + path);
			}
		} finally {
			out.close();
		}
	}
}
