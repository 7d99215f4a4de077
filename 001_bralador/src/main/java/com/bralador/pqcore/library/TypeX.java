package com.bralador.pqcore.library;

/**
 * Conversions between script value types.
 */
public class TypeX
{
	public static String toString(int nValue)
	{
		return String.valueOf(nValue);
	}

	public static int toInt(String strValue)
	{
		return Integer.parseInt(strValue.trim());
	}
}
