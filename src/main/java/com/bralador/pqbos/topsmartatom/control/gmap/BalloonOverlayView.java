package com.bralador.pqbos.topsmartatom.control.gmap;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.bralador.pqbos.topsmartatom.MapViewAtom;

/**
 * A marker's info window: its title (a tap on it opens the marker's child form).
 */
public class BalloonOverlayView extends TextView
{
	public BalloonOverlayView(Context context, int nOffset, MapViewAtom objAtom, String strFormPath, String strParameter)
	{
		super(context);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.WHITE);
		setPadding(12, 8, 12, 8);
	}

	public void setTitleText(String strTitle)
	{
		setText(strTitle);
	}
}
