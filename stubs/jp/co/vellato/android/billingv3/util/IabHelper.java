/*
 * Stand-in for the in-app billing helper (Google Play billing v3), which can't be had here. It
 * answers unpaid: setup succeeds, the inventory holds no purchase, and every purchase flow fails
 * and buys nothing. Answers come later on the main thread, as the real service's do. Only a
 * test's own call to setOwnedPurchaseForTest puts a purchase into the inventory.
 */
package jp.co.vellato.android.billingv3.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	private static final String TAG = "IabHelper";
	private static final String OWNED_PREF = "iab_stand_in_owned";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	/** For tests only: the store then reports sku as owned in the given purchase state. */
	public static void setOwnedPurchaseForTest(Context context, String sku, int purchaseState) {
		context.getSharedPreferences(OWNED_PREF, Context.MODE_PRIVATE).edit().putInt(sku, purchaseState).commit();
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("startSetup");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		for (Map.Entry<String, ?> e : mContext.getSharedPreferences(OWNED_PREF, Context.MODE_PRIVATE).getAll().entrySet()) {
			inventory.mPurchaseMap.put(e.getKey(), new Purchase(e.getKey(), (Integer) e.getValue()));
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
		logDebug("launchPurchaseFlow " + sku);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not available."), null);
			}
		});
	}

	/**
	 * Ignores all three arguments and always returns false, so the caller handles every result
	 * itself. The Google sample billing helper instead returns true for a result carrying its own
	 * purchase request code.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		mHandler.removeCallbacksAndMessages(null);
		mContext = null;
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
