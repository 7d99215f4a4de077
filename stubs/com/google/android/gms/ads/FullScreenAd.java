/*
 * Stand-in for the mobile ads SDK (com.google.android.gms.ads), which is not served here: only
 * what the advertise atom calls. Ads are plain labelled placeholders; full-screen ads report
 * loaded, shown and closed to their callbacks.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A full-screen ad: a dialog with its label; a tap closes it. */
public class FullScreenAd
{
	private final String m_strLabel;
	private FullScreenContentCallback m_callback;

	protected FullScreenAd(String strLabel)
	{
		m_strLabel = strLabel;
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback)
	{
		m_callback = callback;
	}

	protected void showAd(Activity activity, Runnable objOnClose)
	{
		Dialog objDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView wndLabel = new TextView(activity);
		wndLabel.setText(m_strLabel);
		wndLabel.setGravity(Gravity.CENTER);
		wndLabel.setTextColor(Color.WHITE);
		wndLabel.setOnClickListener(v -> objDialog.dismiss());
		objDialog.setContentView(wndLabel);
		objDialog.setOnDismissListener(dialog -> {
			objOnClose.run();
			if (m_callback != null)
				m_callback.onAdDismissedFullScreenContent();
		});
		objDialog.show();
		if (m_callback != null)
			m_callback.onAdShowedFullScreenContent();
	}
}
