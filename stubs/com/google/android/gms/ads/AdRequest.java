/*
 * Stand-in for the mobile ads SDK (com.google.android.gms.ads), which is not served here: only
 * what the advertise atom calls. Ads are plain labelled placeholders; full-screen ads report
 * loaded, shown and closed to their callbacks.
 */
package com.google.android.gms.ads;

/** An ad request; the stand-in serves every one. */
public class AdRequest
{
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
