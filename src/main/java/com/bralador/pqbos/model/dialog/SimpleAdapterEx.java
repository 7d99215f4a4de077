package com.bralador.pqbos.model.dialog;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter that takes any list of maps (the rows' keys bound to the views' ids).
 */
public class SimpleAdapterEx extends SimpleAdapter
{
	@SuppressWarnings("unchecked")
	public SimpleAdapterEx(Context context, List<?> alData, int nLayoutId, String[] arFrom, int[] arTo)
	{
		super(context, (List<? extends Map<String, ?>>) alData, nLayoutId, arFrom, arTo);
	}
}
