package com.bralador.pqbos.topwebatom.control;

import android.content.Context;
import android.graphics.Rect;
import android.widget.Button;

import com.bralador.pqbos.topatom.Attrib;

/**
 * The KakaoPay atom's button.
 */
public class KakaoPayofAtom extends Button
{
	public KakaoPayofAtom(Context context)
	{
		super(context);
		setAllCaps(false);
	}

	public void setLandStyle(Attrib objAttrib)
	{
		setText("Kakao Pay");
		setBackgroundColor(0xFFFFE500);
	}

	/**
	 * The control is placed at its rect; its look does not change with it.
	 */
	public void resetBackgroundResource(Rect rcView)
	{
	}
}
