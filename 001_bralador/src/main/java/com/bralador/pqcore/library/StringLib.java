package com.bralador.pqcore.library;

/**
 * String helpers.
 */
public class StringLib
{
	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String strValue)
	{
		return strValue == null || strValue.isEmpty();
	}
}
