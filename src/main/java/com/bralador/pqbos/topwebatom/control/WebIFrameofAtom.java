package com.bralador.pqbos.topwebatom.control;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web frame atom's control. No form uses it yet; the audio player keeps a builder for it.
 */
public class WebIFrameofAtom extends WebView
{
	public WebIFrameofAtom(Context context)
	{
		super(context);
	}
}
