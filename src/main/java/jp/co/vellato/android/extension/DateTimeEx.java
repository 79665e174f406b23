package jp.co.vellato.android.extension;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeEx {

	/**
	 * The current time in the given SimpleDateFormat pattern.
	 */
	public static String getPresentDateTime(String pattern) {
		// Locale.US keeps the output the same whatever the device locale.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}
}
