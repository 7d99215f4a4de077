/*
 * Builds a full-screen web view at creation and loads the intent's address into it.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page WEBVIEW_URL.
 */
public class WebViewActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WebView wndWeb = new WebView(this);
		// A plain WebViewClient keeps followed links inside this view instead of an outside
		// browser.
		wndWeb.setWebViewClient(new WebViewClient());
		setContentView(wndWeb);
		wndWeb.loadUrl(getIntent().getStringExtra("WEBVIEW_URL"));
	}
}
