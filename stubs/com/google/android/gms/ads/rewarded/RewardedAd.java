/*
 * Stand-in for the mobile ads SDK (com.google.android.gms.ads), which is not served here: only
 * what the advertise atom calls. Ads are plain labelled placeholders; full-screen ads report
 * loaded, shown and closed to their callbacks.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** A rewarded ad: closing it after it is shown earns its reward. */
public class RewardedAd extends FullScreenAd
{
	private RewardedAd(String strAdUnitId)
	{
		super("Reward ad " + strAdUnitId);
	}

	public static void load(Context context, String strAdUnitId, AdRequest objRequest, RewardedAdLoadCallback callback)
	{
		callback.onAdLoaded(new RewardedAd(strAdUnitId));
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener)
	{
		showAd(activity, () -> listener.onUserEarnedReward(new RewardItem(1, "reward")));
	}
}
