package com.bralador.pqbos.library;

import android.util.Log;

/**
 * The runtime's log of failed queries and service calls (logcat).
 */
public class LogWriterLib
{
	public static void writeQueryLog(String strTag, String strMessage)
	{
		Log.w(strTag, String.valueOf(strMessage));
	}
}
