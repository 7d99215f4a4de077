package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Rect;
import android.widget.Button;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topsmartatom.InAppBillingAttrib;

/**
 * The in-app billing atom's button: it names the products it buys.
 */
public class InAppBillingofAtom extends Button
{
	public InAppBillingofAtom(Context context)
	{
		super(context);
		setAllCaps(false);
	}

	public void setLandStyle(Attrib objAttrib)
	{
		setText(((InAppBillingAttrib) objAttrib).getProductId());
	}

	/**
	 * The control is placed at its rect; its look does not change with it.
	 */
	public void resetBackgroundResource(Rect rcView)
	{
	}
}
