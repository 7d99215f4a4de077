/*
 * Stand-in for the mobile ads SDK (com.google.android.gms.ads), which is not served here: only
 * what the advertise atom calls. Ads are plain labelled placeholders; full-screen ads report
 * loaded, shown and closed to their callbacks.
 */
package com.google.android.gms.ads;

/** Told when a full-screen ad is shown and closed. */
public abstract class FullScreenContentCallback
{
	public void onAdShowedFullScreenContent()
	{
	}

	public void onAdDismissedFullScreenContent()
	{
	}
}
