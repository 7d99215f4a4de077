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

	/**
	 * The whole part, cut toward zero.
	 */
	public static int toInt(float fValue)
	{
		return (int) fValue;
	}

	public static int toInt(String strValue)
	{
		return Integer.parseInt(strValue.trim());
	}
}
