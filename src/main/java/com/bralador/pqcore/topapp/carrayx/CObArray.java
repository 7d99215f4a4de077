package com.bralador.pqcore.topapp.carrayx;

import java.util.ArrayList;

/**
 * A list of objects, with the script runtime's names for its size and items.
 */
public class CObArray extends ArrayList<Object>
{
	public int getCount()
	{
		return size();
	}

	public int getSize()
	{
		return size();
	}

	public Object getAt(int nIndex)
	{
		return get(nIndex);
	}
}
