/*
 * Stand-in for the mobile ads SDK (com.google.android.gms.ads), which is not served here: only
 * what the advertise atom calls. Ads are plain labelled placeholders; full-screen ads report
 * loaded, shown and closed to their callbacks.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: a labelled placeholder once an ad is loaded. */
public class AdView extends TextView
{
	private String m_strAdUnitId = "";
	private AdSize m_objAdSize = AdSize.BANNER;

	public AdView(Context context)
	{
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(251, 140, 0));
	}

	public void setAdUnitId(String strAdUnitId)
	{
		m_strAdUnitId = strAdUnitId;
	}

	public void setAdSize(AdSize objAdSize)
	{
		m_objAdSize = objAdSize;
	}

	public void loadAd(AdRequest objRequest)
	{
		setText("AD " + m_objAdSize.getWidth() + "x" + m_objAdSize.getHeight() + " " + m_strAdUnitId);
	}
}
