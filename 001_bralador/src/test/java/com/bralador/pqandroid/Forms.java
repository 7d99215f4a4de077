package com.bralador.pqandroid;

import android.content.Intent;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqcore.topapp.CVariantX;

import org.robolectric.Robolectric;

/**
 * Test helper: starts FormActivity on a form under the test resources, and makes script calls.
 */
public final class Forms
{
	public static FormActivity open(String strName)
	{
		Intent objIntent = new Intent().putExtra(FormActivity.EXTRA_FORM, Forms.class.getResource("/forms/" + strName).getPath());
		return Robolectric.buildActivity(FormActivity.class, objIntent).setup().get();
	}

	public static CVariantX value(String strValue)
	{
		CVariantX objValue = new CVariantX();
		objValue.setValue(strValue);
		return objValue;
	}

	/** getProperty's code and value, as "code:value". */
	public static String get(Atom objAtom, int nId)
	{
		CVariantX objRet = new CVariantX();
		int nCode = objAtom.getProperty(nId, new CVariantX[0], objRet);
		return nCode + ":" + objRet.toStringX();
	}

	public static int set(Atom objAtom, int nId, String strValue)
	{
		return objAtom.setProperty(nId, new CVariantX[0], value(strValue));
	}
}
