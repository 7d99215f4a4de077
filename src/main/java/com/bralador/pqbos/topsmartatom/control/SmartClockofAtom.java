package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Base of the clock controls: a layout that shows a "HHMMSS" time.
 */
public class SmartClockofAtom extends RelativeLayout
{
	public SmartClockofAtom(Context context)
	{
		super(context);
	}

	public void setTime(String strValue)
	{
	}
}
