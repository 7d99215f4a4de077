package com.bralador.pqbos.script;

import java.util.HashMap;

/**
 * The script application's global information (name to value). The script host that fills it is
 * not part of this runtime, so the table stays empty here.
 */
public class CScriptApp
{
	private static final HashMap<String, String> s_mapGlobalInfo = new HashMap<>();

	public static boolean containsGlobalInfo(String strKey)
	{
		return s_mapGlobalInfo.containsKey(strKey);
	}

	public static String lookupGlobalInfo(String strKey)
	{
		return s_mapGlobalInfo.get(strKey);
	}
}
