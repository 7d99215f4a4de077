/*
 * An image button that shows how a search unit continues, keeping the choice in the unit's
 * nExpandValue. A tap opens a menu, and the chosen row's position plus one becomes the stored
 * value. Values 1 to 4 show the matching icon, while any other value resets the stored value to 0
 * and clears the image. The raw position is then sent as a SelectEvent. The constructor applies
 * the unit's existing value, so a rebuilt button shows the earlier choice.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.SelectEvent;
import com.bralador.pqbos.model.SelectEventListener;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.topatom.extra.SEARCH_UNIT;

import java.util.ArrayList;

public class ExpandButton extends ImageView {
	private Context		m_objContext;
	private SEARCH_UNIT	m_objUnit;

	private ArrayList<SelectEventListener> eventListeners;

	public ExpandButton(Context context, SEARCH_UNIT objUnit) {
		super(context);

		m_objContext = context;
		m_objUnit = objUnit;

		setSelectValue(objUnit.nExpandValue);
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
	
	protected void showMenuPopup() {
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(getContext());

		int[] objIDs = getExpandImageID();
		String[] objDesc = getExpandDescription();

		builder.setTitle(m_objContext.getText(2131690913).toString());
		builder.setIcon(2131231258);
		builder.setItems(objDesc, objIDs, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// For example, the fifth row (which 4) gives 5, which is outside 1 to 4, so the
				// value becomes 0 and the image is cleared, while the event still carries type 4.
				setSelectValue(which + 1);
				setSendEvent(which);
				}
			});
		builder.show();
	}
	
	/**
	 * Pairs each of the four symbols with the description at the same index, and the last two
	 * descriptions get no symbol.
	 */
	protected String[] getExpandMenuItems() {
		String[] objFlags = getExpandItems();
		String[] objDesc = getExpandDescription();
		String[] items = new String[objFlags.length];
		for (int i = 0; i < objFlags.length; i++) {
			items[i] = objFlags[i] + " " + objDesc[i];
		}
		return items;
	}

	protected String[] getExpandItems() {
		return new String[] { "~", "x", "+", "-" };
	}

	protected String[] getExpandDescription() {
		String[] objDesc = { "부터", "그리고", "또는", "삭제하기", "다음항목 이동", "조건지정완료" };
		
		objDesc[0] = m_objContext.getText(2131690914).toString();
		objDesc[1] = m_objContext.getText(2131690915).toString();
		objDesc[2] = m_objContext.getText(2131690916).toString();
		objDesc[3] = m_objContext.getText(2131690917).toString();
		objDesc[4] = m_objContext.getText(2131690918).toString();
		objDesc[5] = m_objContext.getText(2131690919).toString();
		
		return objDesc;
	}

	protected int[] getExpandImageID() {
		return new int[] { 2131231353, 2131231352, 
			2131231356, 2131231182 };
	}

	/**
	 * These icons are shown on the button itself and are indexed by value minus one, while
	 * getExpandImageID holds the menu's images.
	 */
	protected int[] getExpandIconID() {
		return new int[] { 2131231358, 2131231357,
			2131231360, 2131231182 };
	}
	
	protected void setSendEvent(int nWhich) {
		// Only the first listener in the list is notified, and a null or empty list sends nothing.
		if (eventListeners != null && eventListeners.size() > 0) {
			SelectEvent objSelEvent = new SelectEvent(this);
			objSelEvent.setEventType(nWhich);
			eventListeners.get(0).selectEventOccured(objSelEvent);
		}
	}

	public void resetSelectValue() {
		setSelectValue(0);
	}
	
	protected void setSelectValue(int nValue) {
		// Writes the value back into the shared unit, so code reading nExpandValue sees the same
		// state. For example, value 3 shows getExpandIconID()[2].
		if (0 < nValue && nValue < 5) {
			m_objUnit.nExpandValue = nValue;
			setImageResource(getExpandIconID()[nValue - 1]);
		} 
		else {
			m_objUnit.nExpandValue = 0;
			setImageDrawable(null);
		}
	}
	
	public void setSelectEventListeners(ArrayList<SelectEventListener> listeners) {
		eventListeners = listeners;
	}
	
	public SEARCH_UNIT getUnit() {
		return m_objUnit;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The background is set in the constructor, so it is present here, and clearing its
		// callback drops its hold on this view.
		getBackground().setCallback(null);
		
		super.onDetachedFromWindow();
	}
}
