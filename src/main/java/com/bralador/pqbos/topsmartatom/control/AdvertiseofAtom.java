/*
 * Shows an ad for the attrib's unit id: a banner inside this frame, or an interstitial or reward
 * ad over the document's activity. initAdvertise must run first, because setLandStyle and every
 * show method read m_objAttrib. Only a banner can start by itself, from setLandStyle; the two
 * full-screen kinds start when their show method is called. Both full-screen kinds share one
 * callback, which only logs.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topsmartatom.AdvertiseAtom;
import com.bralador.pqbos.topsmartatom.AdvertiseAttrib;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The advertise atom's view: a banner in place, or an interstitial or reward ad over the
 * activity, for the attrib's ad unit.
 */
public class AdvertiseofAtom extends FrameLayout
{
	private static final String TAG = "AdvertiseofAtom";

	private AdvertiseAttrib m_objAttrib;
	/**
	 * Kept as a Context and cast to Activity only when a full-screen ad is shown, so it must be an
	 * Activity by then.
	 */
	private Context m_objActivity;

	public AdvertiseofAtom(Context context)
	{
		super(context);
	}

	public void initAdvertise(Context context, AdvertiseAttrib objAttrib, AdvertiseAtom objAtom)
	{
		m_objAttrib = objAttrib;
		m_objActivity = objAtom.getDocument().getActivityCtx();
	}

	public void setLandStyle(Attrib objAttrib)
	{
		// Only banner type 0 with direct execute on and the atom not hidden is shown at once;
		// every other case waits for a show call.
		if (m_objAttrib.getBannerType() == 0 && m_objAttrib.isDirectExecute() && !objAttrib.isHidden())
			showBannerView();
	}

	private final FullScreenContentCallback m_callback = new FullScreenContentCallback() {
		@Override
		public void onAdShowedFullScreenContent()
		{
			Log.i(TAG, "shown " + m_objAttrib.getAdUnitName());
		}

		@Override
		public void onAdDismissedFullScreenContent()
		{
			Log.i(TAG, "closed " + m_objAttrib.getAdUnitName());
		}
	};

	public void showBannerView()
	{
		// Clears any earlier banner, so calling this again leaves one banner, not a stack.
		removeAllViews();
		AdView wndBanner = new AdView(getContext());
		wndBanner.setAdUnitId(m_objAttrib.getAdUnitId());
		wndBanner.setAdSize(AdSize.BANNER);
		addView(wndBanner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		wndBanner.loadAd(new AdRequest.Builder().build());
	}

	public void showInterstitialView()
	{
		// Loading is asynchronous and the ad is shown from onAdLoaded; a failed load is not
		// handled here, so nothing appears.
		InterstitialAd.load(getContext(), m_objAttrib.getAdUnitId(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd objAd)
			{
				objAd.setFullScreenContentCallback(m_callback);
				objAd.show((Activity) m_objActivity);
			}
		});
	}

	public void showRewardView()
	{
		RewardedAd.load(getContext(), m_objAttrib.getAdUnitId(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
			@Override
			public void onAdLoaded(RewardedAd objAd)
			{
				objAd.setFullScreenContentCallback(m_callback);
				// The reward listener only logs the amount and type; nothing is passed back to the
				// atom.
				objAd.show((Activity) m_objActivity, objReward -> Log.i(TAG, "reward " + objReward.getAmount() + " " + objReward.getType()));
			}
		});
	}
}
