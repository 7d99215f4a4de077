package com.bralador.pqbos.topsmartatom.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.R;
import com.bralador.pqbos.topsmartatom.PostalAtom;

/**
 * The postal atom's control: the chosen address over the address search page. The page (the
 * setting "pqandroid.postal.url"; by default the plain search page shipped with the app) hands
 * the chosen address back through its bridge, PostalBridge.setAddress(zone code, address).
 */
public class PostalofAtom extends LinearLayout
{
	public static final String URL_SETTING = "pqandroid.postal.url";

	private final PostalAtom m_objAtom;
	private final TextView m_wndAddress;
	private final WebView m_wndWeb;

	@SuppressLint("SetJavaScriptEnabled")
	public PostalofAtom(Context context, PostalAtom objAtom)
	{
		super(context);
		m_objAtom = objAtom;
		setOrientation(VERTICAL);
		m_wndAddress = new TextView(context);
		m_wndAddress.setTextColor(Color.BLACK);
		addView(m_wndAddress);
		m_wndWeb = new WebView(context);
		m_wndWeb.getSettings().setJavaScriptEnabled(true);
		m_wndWeb.setWebViewClient(new WebViewClient());
		m_wndWeb.addJavascriptInterface(this, "PostalBridge");
		addView(m_wndWeb, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		String strUrl = System.getProperty(URL_SETTING, "");
		if (strUrl.isEmpty())
			m_wndWeb.loadDataWithBaseURL(null, FileLib.readRawText(context, R.raw.postal), "text/html", "UTF-8", null);
		else
			m_wndWeb.loadUrl(strUrl);
	}

	/**
	 * The page's answer: the address is shown and kept as the atom's value.
	 */
	@JavascriptInterface
	public void setAddress(String strZoneCode, String strAddress)
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			String strValue = strZoneCode.isEmpty() ? strAddress : "(" + strZoneCode + ") " + strAddress;
			m_wndAddress.setText(strValue);
			m_objAtom.setValue(strValue);
		});
	}
}
