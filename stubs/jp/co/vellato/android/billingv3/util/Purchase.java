/*
 * Stand-in for the in-app billing helper's purchase record (no billing service here).
 */
package jp.co.vellato.android.billingv3.util;

public class Purchase {
	private final String mSku;
	private final int mPurchaseState;

	Purchase(String sku, int purchaseState) {
		mSku = sku;
		mPurchaseState = purchaseState;
	}

	public String getSku() {
		return mSku;
	}

	/** 0 purchased, 1 cancelled, 2 refunded. */
	public int getPurchaseState() {
		return mPurchaseState;
	}
}
