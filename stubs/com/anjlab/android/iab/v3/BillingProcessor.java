/*
 * Stand-in for the in-app billing library (com.anjlab.android.iab.v3 over Google Play billing),
 * which cannot run here: only what InAppBillingActivity calls. It answers unpaid: nothing is owned
 * or bought unless a test says so (completePurchase, setOwned); a purchase or subscription waits
 * for completePurchase.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The billing client of an activity. */
public class BillingProcessor
{
	public interface IBillingHandler
	{
		void onProductPurchased(String strProductId, PurchaseInfo objDetails);

		void onPurchaseHistoryRestored();

		void onBillingError(int nErrorCode, Throwable objError);

		void onBillingInitialized();
	}

	public interface IPurchasesResponseListener
	{
		void onPurchasesSuccess();

		void onPurchasesError();
	}

	public interface ISkuDetailsResponseListener
	{
		void onSkuDetailsResponse(List<SkuDetails> alProducts);

		void onSkuDetailsError(String strError);
	}

	private static final HashSet<String> s_setOwned = new HashSet<>();
	private static BillingProcessor s_objPending = null;
	private static String s_strPendingId = null;

	private final IBillingHandler m_handler;

	public BillingProcessor(Context context, String strLicenseKey, IBillingHandler handler)
	{
		m_handler = handler;
		new Handler(Looper.getMainLooper()).post(handler::onBillingInitialized);
	}

	public static boolean isIabServiceAvailable(Context context)
	{
		return true;
	}

	/** A test's call: the product is owned. */
	public static void setOwned(String strProductId)
	{
		s_setOwned.add(strProductId);
	}

	/** A test's call: the waiting purchase or subscription is paid. */
	public static void completePurchase()
	{
		if (s_objPending == null)
			return;
		BillingProcessor objProcessor = s_objPending;
		String strProductId = s_strPendingId;
		s_objPending = null;
		s_setOwned.add(strProductId);
		objProcessor.m_handler.onProductPurchased(strProductId, new PurchaseInfo(strProductId));
	}

	/** A test's call: back to nothing owned and nothing waiting. */
	public static void reset()
	{
		s_setOwned.clear();
		s_objPending = null;
	}

	public boolean purchase(Activity activity, String strProductId)
	{
		s_objPending = this;
		s_strPendingId = strProductId;
		return true;
	}

	public boolean subscribe(Activity activity, String strProductId)
	{
		return purchase(activity, strProductId);
	}

	public boolean isPurchased(String strProductId)
	{
		return s_setOwned.contains(strProductId);
	}

	public boolean isSubscribed(String strProductId)
	{
		return s_setOwned.contains(strProductId);
	}

	public PurchaseInfo getPurchaseInfo(String strProductId)
	{
		return isPurchased(strProductId) ? new PurchaseInfo(strProductId) : null;
	}

	public List<String> listOwnedProducts()
	{
		return new ArrayList<>(s_setOwned);
	}

	public List<String> listOwnedSubscriptions()
	{
		return new ArrayList<>(s_setOwned);
	}

	public void loadOwnedPurchasesFromGoogleAsync(IPurchasesResponseListener listener)
	{
		listener.onPurchasesSuccess();
	}

	public void consumePurchaseAsync(String strProductId, IPurchasesResponseListener listener)
	{
		if (s_setOwned.remove(strProductId))
			listener.onPurchasesSuccess();
		else
			listener.onPurchasesError();
	}

	public void getPurchaseListingDetailsAsync(String strProductId, ISkuDetailsResponseListener listener)
	{
		listener.onSkuDetailsResponse(Collections.singletonList(new SkuDetails(strProductId)));
	}

	public void getSubscriptionListingDetailsAsync(String strProductId, ISkuDetailsResponseListener listener)
	{
		listener.onSkuDetailsResponse(Collections.singletonList(new SkuDetails(strProductId)));
	}

	public void release()
	{
		if (s_objPending == this)
			s_objPending = null;
	}
}
