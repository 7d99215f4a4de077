/*
 * A single-line, horizontally scrolling text box for a search value, styled with the shared edit
 * background.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.BrowseAtom;

public class SearchEditText extends EditText {
	public SearchEditText(Context context, BrowseAtom objBrowseAtom) {
		super(context);

		GraphicLib.setBackgroundDrawable(this, 
			2131231450, 2131231448);
		this.setPadding(10, 5, 10, 5);

		this.setTextSize(16);
		this.setTextColor(Color.BLACK);

		// Any type other than "char" gets a numeric keyboard and right-aligned text, so getType()
		// must not return null.
		if (!objBrowseAtom.getType().equals("char")) {
			this.setInputType(InputType.TYPE_CLASS_NUMBER);
			this.setGravity(Gravity.RIGHT);
		}

		this.setHorizontalFadingEdgeEnabled(true);
		this.setHorizontallyScrolling(true);
		this.setSingleLine(true);
	}

	/**
	 * Returns the text exactly as typed, without trimming.
	 */
	public String getValue() {
		return getText().toString();
	}

	public void setValue(String strValue) {
		this.setText(strValue);
	}
}
