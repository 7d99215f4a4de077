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

	/**
	 * The separator of a date layout such as "YYYY.MM.DD" or "년월일": its first character that is
	 * not a layout letter (Y, M, D); "" when there is none.
	 */
	public static String replaceDateFormat(String strLayout)
	{
		for (char ch : strLayout.toCharArray())
			if ("YMD".indexOf(ch) < 0)
				return String.valueOf(ch);
		return "";
	}

	/**
	 * The digits of a shown date, e.g. "2024.01.05" or "2024년 1월 5일" gives its digits.
	 */
	public static String removeDateFormat(String strDisplay)
	{
		return strDisplay.replaceAll("[^0-9]", "");
	}
}
