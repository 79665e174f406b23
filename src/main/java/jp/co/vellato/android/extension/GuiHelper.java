package jp.co.vellato.android.extension;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Arrays;

/**
 * Screen helpers for one context. Activities create it before onCreate, so the context is only
 * used once a method is called.
 */
public class GuiHelper {
	private final Context mContext;

	public GuiHelper(Context context) {
		mContext = context;
	}

	public int convertDipToPixcel(int dip) {
		// Rounds to the nearest pixel: 3 dip at density 1.5 is 4.5 + 0.5, giving 5 px where the
		// cast alone would give 4.
		return (int) (dip * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void raiseToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Makes the saved image known to the media store, so gallery apps list it.
	 */
	public void addImageToGallery(String path) {
		// The scan is asynchronous, and the null callback means nothing is told when it finishes.
		MediaScannerConnection.scanFile(mContext, new String[] { path }, new String[] { "image/png" }, null);
	}

	/**
	 * A dialog with the icon, the first line as its title and the other lines as its message.
	 */
	public Dialog createAppInfoDialog2(int iconResId, String[] lines) {
		// lines needs at least one entry, or lines[0] throws; with exactly one, the message is
		// empty.
		return new AlertDialog.Builder(mContext)
				.setIcon(iconResId)
				.setTitle(lines[0])
				.setMessage(TextUtils.join("\n", Arrays.asList(lines).subList(1, lines.length)))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
