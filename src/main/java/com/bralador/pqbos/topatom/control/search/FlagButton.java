/*
 * An image button that chooses the comparison operator of a search unit and stores it in
 * nFlagValue as 1 to 7, in the order of the symbols = > >= < <= - %. A tap opens a menu of the
 * seven localized descriptions with their images. The chosen position plus one is stored, and the
 * button shows the matching icon. The constructor applies the unit's current value.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.topatom.extra.SEARCH_UNIT;

public class FlagButton extends ImageView {
	private Context			m_objContext;

	private SEARCH_UNIT		m_objUnit;

	public FlagButton(Context context, SEARCH_UNIT objUnit) {
		super(context);

		m_objContext = context;
		m_objUnit = objUnit;
		
		setSelectValue(objUnit.nFlagValue);
		setEventListener();
		
		GraphicLib.setBackgroundDrawable(this, 
			2131231351, 2131231350);
	}
	
	protected void setEventListener() {
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showMenuPopup();
				}
			});
	}
	
	protected String[] getFlagMenuItems() {
		String[] objFlags = getFlagItems();
		String[] objDesc = getFlagDescription();
		String[] items = new String[objFlags.length];
		for (int i = 0; i < objFlags.length; i++) {
			items[i] = objFlags[i] + " " + objDesc[i];
		}
		return items;
	}
	
	protected String[] getFlagItems() {
		// Uses the same order as the descriptions, menu images and button icons, so one index
		// selects all four.
		return new String[] { "=", ">", ">=", "<", "<=", "-", "%" };
	}

	protected String[] getFlagDescription() {
		String[] objDesc =  { "같다", "크다", "크거나 같다", "작다", "작거나 같다", "없다", "포함하다" };
		
		objDesc[0] = m_objContext.getText(2131690929).toString();
		objDesc[1] = m_objContext.getText(2131690930).toString();
		objDesc[2] = m_objContext.getText(2131690931).toString();
		objDesc[3] = m_objContext.getText(2131690932).toString();
		objDesc[4] = m_objContext.getText(2131690933).toString();
		objDesc[5] = m_objContext.getText(2131690934).toString();
		objDesc[6] = m_objContext.getText(2131690935).toString();

		return objDesc;
	}

	protected int[] getFlagImageID() {
		return new int[] { 2131231361,
			2131231362, 2131231363,
			2131231364, 2131231365, 
			2131231367, 2131231366 };
	}

	protected int[] getFlagIconID() {
		return new int[] { 2131231368,
			2131231369, 2131231370,
			2131231371, 2131231372,
			2131231374, 2131231373 };
	}
	
	protected void showMenuPopup() {
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(getContext());

		int[] objIDs = getFlagImageID();
		String[] objDesc = getFlagDescription();

		builder.setIcon(2131231258);
		builder.setTitle(m_objContext.getText(2131690928).toString());
		builder.setItems(objDesc, objIDs, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// For example, picking the third row (which 2) stores 3 and shows
				// getFlagIconID()[2].
				setSelectValue(which + 1);
				}
			});
		builder.show();
	}

	protected void setSelectValue(int nValue) {
		// A value of zero or less changes nothing, so a unit starting at 0 leaves both nFlagValue
		// and the image as they are.
		if (nValue > 0) {
			m_objUnit.nFlagValue = nValue;
			setImageResource(getFlagIconID()[nValue - 1]);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Clears the background drawable's callback so it stops referring to this view after
		// detach.
		getBackground().setCallback(null);
		
		super.onDetachedFromWindow();
	}
}
