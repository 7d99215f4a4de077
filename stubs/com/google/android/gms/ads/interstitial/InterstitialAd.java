/*
 * Stand-in for the mobile ads SDK (com.google.android.gms.ads), which is not served here: only
 * what the advertise atom calls. Ads are plain labelled placeholders; full-screen ads report
 * loaded, shown and closed to their callbacks.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/** An interstitial ad. */
public class InterstitialAd extends FullScreenAd
{
	private InterstitialAd(String strAdUnitId)
	{
		super("Interstitial ad " + strAdUnitId);
	}

	public static void load(Context context, String strAdUnitId, AdRequest objRequest, InterstitialAdLoadCallback callback)
	{
		callback.onAdLoaded(new InterstitialAd(strAdUnitId));
	}

	public void show(Activity activity)
	{
		showAd(activity, () -> { });
	}
}
