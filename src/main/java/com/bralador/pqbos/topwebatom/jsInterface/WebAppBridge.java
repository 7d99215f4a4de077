package com.bralador.pqbos.topwebatom.jsInterface;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The payment page's JavaScript bridge ("Android"): its calls go to the screen on the main thread.
 */
public class WebAppBridge
{
	private final WebAppBridgeInterface m_objTarget;
	private final Handler m_objHandler = new Handler(Looper.getMainLooper());

	public WebAppBridge(WebAppBridgeInterface objTarget)
	{
		m_objTarget = objTarget;
	}

	@JavascriptInterface
	public void approval(String strData)
	{
		m_objHandler.post(() -> m_objTarget.approval(strData));
	}

	@JavascriptInterface
	public void cancel(String strData)
	{
		m_objHandler.post(() -> m_objTarget.cancel(strData));
	}

	@JavascriptInterface
	public void fail(String strData)
	{
		m_objHandler.post(() -> m_objTarget.fail(strData));
	}
}
