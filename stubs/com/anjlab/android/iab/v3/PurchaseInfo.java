/*
 * Stand-in for the in-app billing library (com.anjlab.android.iab.v3 over Google Play billing),
 * which cannot run here: only what InAppBillingActivity calls. It answers unpaid: nothing is owned
 * or bought unless a test says so (completePurchase, setOwned); a purchase or subscription waits
 * for completePurchase.
 */
package com.anjlab.android.iab.v3;

/** A purchase: its product id. */
public class PurchaseInfo
{
	public final String productId;

	public PurchaseInfo(String strProductId)
	{
		productId = strProductId;
	}
}
