/*
 * Stand-in for the funpicty posting service client (its server can't be had here). The server is
 * the folder files/funpicty in the app's private files: posts/ holds the posted images, messages/
 * the notices, one text file each; a notice named *.txt is unread, and reading renames it *.read.
 */
package jp.co.vellato.android.funpicty;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.parse.ParseException;

import java.io.File;
import java.io.FileFilter;

import jp.co.vellato.android.funpicty.service.FetchServiceObserver;

public class FunpictyActivity extends SherlockActivity {
	static final String POSTS = "posts";
	static final String MESSAGES = "messages";
	static final String UNREAD = ".txt";
	static final String READ = ".read";

	/** A folder of the server, made on first use. */
	static File serverFolder(Context context, String name) {
		File folder = new File(new File(context.getFilesDir(), "funpicty"), name);
		folder.mkdirs();
		return folder;
	}

	/** The notices in the messages folder whose names end with suffix, or null when it can't be read. */
	static File[] listMessages(Context context, final String suffix) {
		return serverFolder(context, MESSAGES).listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.getName().endsWith(suffix);
			}
		});
	}

	protected FetchServiceObserver getServiceObserver() {
		return null;
	}

	/**
	 * Reads the posts and the messages off the main thread, then tells the observer on the main
	 * thread.
	 */
	protected void startFetchService(Bundle args) {
		final FetchServiceObserver observer = getServiceObserver();
		final Context context = getApplicationContext();
		new AsyncTask<Void, Void, ParseException[]>() {
			@Override
			protected ParseException[] doInBackground(Void... params) {
				return new ParseException[] {
						serverFolder(context, POSTS).listFiles() == null ? new ParseException(ParseException.OTHER_CAUSE, "Cannot read posts") : null,
						listMessages(context, "") == null ? new ParseException(ParseException.OTHER_CAUSE, "Cannot read messages") : null };
			}

			@Override
			protected void onPostExecute(ParseException[] result) {
				if (observer != null) {
					observer.onCompleteFetch(result[0], result[1]);
				}
			}
		}.execute();
	}

	/** The number of unread messages, or -1 when they can't be read. */
	protected int getUnReadNotificationCount() {
		File[] unread = listMessages(this, UNREAD);
		return unread == null ? -1 : unread.length;
	}
}
