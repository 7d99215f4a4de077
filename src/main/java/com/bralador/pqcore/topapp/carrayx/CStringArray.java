/*
 * An ArrayList of strings; insertAt adds at an index and shifts the later items right.
 */
package com.bralador.pqcore.topapp.carrayx;

import java.util.ArrayList;

/**
 * A list of strings.
 */
public class CStringArray extends ArrayList<String>
{
	public void insertAt(int nIndex, String strValue)
	{
		add(nIndex, strValue);
	}
}
