/*
 * Stand-in for the mobile ads SDK (com.google.android.gms.ads), which is not served here: only
 * what the advertise atom calls. Ads are plain labelled placeholders; full-screen ads report
 * loaded, shown and closed to their callbacks.
 */
package com.google.android.gms.ads.rewarded;

/** A reward: its amount and type. */
public class RewardItem
{
	private final int m_nAmount;
	private final String m_strType;

	public RewardItem(int nAmount, String strType)
	{
		m_nAmount = nAmount;
		m_strType = strType;
	}

	public int getAmount()
	{
		return m_nAmount;
	}

	public String getType()
	{
		return m_strType;
	}
}
