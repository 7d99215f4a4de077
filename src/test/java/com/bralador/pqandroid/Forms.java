package com.bralador.pqandroid;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqcore.topapp.CVariantX;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: starts FormActivity on a form under the test resources, makes script calls and
 * works the views as a user would.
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

	public static CVariantX[] args(String... arValues)
	{
		CVariantX[] arArgs = new CVariantX[arValues.length];
		for (int i = 0; i < arValues.length; i++)
			arArgs[i] = value(arValues[i]);
		return arArgs;
	}

	public static int action(Atom objAtom, int nId, String... arArgs)
	{
		return objAtom.action(nId, args(arArgs), new CVariantX());
	}

	/** Clicks a list's item and lets what it posts run. */
	public static void pick(ListView wndList, int nPosition)
	{
		wndList.performItemClick(wndList.getAdapter().getView(nPosition, null, wndList), nPosition, nPosition);
		ShadowLooper.idleMainLooper();
	}

	/** The views of a class under a view, in order. */
	public static <T extends View> List<T> find(View wndView, Class<T> objClass)
	{
		ArrayList<T> alFound = new ArrayList<>();
		if (objClass.isInstance(wndView))
			alFound.add(objClass.cast(wndView));
		if (wndView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) wndView).getChildCount(); i++)
				alFound.addAll(find(((ViewGroup) wndView).getChildAt(i), objClass));
		return alFound;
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
