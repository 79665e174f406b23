/*
 * Stand-in for the funpicty posting service client (its server can't be had here): what a fetch
 * reports back to the screen that started it. e is null on success.
 */
package jp.co.vellato.android.funpicty.service;

import android.app.Activity;

import com.parse.ParseException;

public abstract class FetchServiceObserver {
	protected final Activity mActivity;

	public FetchServiceObserver(Activity activity) {
		mActivity = activity;
	}

	/** Hands a finished fetch of the posts and the messages to the callbacks. */
	public final void onCompleteFetch(ParseException posts, ParseException messages) {
		onCompleteLoadNewest(posts);
		onCompleteLoadMessages(messages);
	}

	public abstract void onCompleteLoadNewest(ParseException e);

	public abstract void onCompleteLoadPopular(ParseException e);

	public abstract void onCompleteLoadCategory(ParseException e);

	public abstract void onCompleteLoadAppList(ParseException e);

	public abstract void onCompleteLoadMyPost(ParseException e);

	protected abstract void onCompleteLoadMessages(ParseException e);

	protected abstract void onCompleteLoadMyLikes(ParseException e);
}
