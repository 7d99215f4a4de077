/*
 * Builds a one-line header label with centred white text on a fixed dark background, all set once
 * in the constructor.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A browse column's header cell: its label.
 */
public class ColumnItemView extends TextView
{
	public ColumnItemView(Context context, String strLabel)
	{
		super(context);
		setText(strLabel);
		setSingleLine();
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(69, 90, 100));
	}
}
