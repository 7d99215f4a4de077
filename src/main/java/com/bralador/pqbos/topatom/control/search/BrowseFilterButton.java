/*
 * Shows the current text-match mode of a browse filter as a button labelled with the mode's
 * symbol. A tap opens a list dialog, and the chosen row sets both the label and the stored index.
 * The filter dialog reads that index, 0 to 2, to choose between a contains LIKE, a prefix LIKE and
 * an equality test.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;

public class BrowseFilterButton extends Button {
	private Context			m_objActivity;

	/**
	 * Starts at 2, which matches the "=" label that the filter dialog puts on the button.
	 */
	private int				m_nFilterIndex = 2;				// 0 : 내용포함, 1 : 전방일치, 2 : 값일치 

	/**
	 * context builds the view, while activity is kept for the popup dialog and for string lookups.
	 */
	public BrowseFilterButton(Context context, Context activity) {
		super(context);
		
		m_objActivity = activity;

		GraphicLib.setBackgroundDrawable(this, 
			2131231184, 2131231183);
		this.setPadding(15, 5, 15, 5);
		this.setGravity(Gravity.CENTER);
		setEventListener();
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
		return new String[] { "%%", "%_", "=" };
	}

	protected String[] getFlagDescription() {
		// The literal labels are only defaults, and each entry is replaced by a localized string
		// below.
		String[] objDesc = { "내용포함", "전방일치", "값 일치" };
		
		objDesc[0] = m_objActivity.getText(2131690730).toString();
		objDesc[1] = m_objActivity.getText(2131690731).toString();
		objDesc[2] = m_objActivity.getText(2131690732).toString();

		return objDesc;
	}

	protected void showMenuPopup() {
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objActivity);

		String[] objDesc = getFlagMenuItems();

		builder.setIcon(2131231258);
		builder.setTitle(m_objActivity.getText(2131690729).toString());
		builder.setItems(objDesc, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			setSelectValue(which);
			}
		});
		builder.show();
	}

	/**
	 * Row position and index share one order, so choosing row 1 sets the label to "%_" and the
	 * index to 1.
	 */
	protected void setSelectValue(int nValue) {
		setText(getFlagItems()[nValue]);
		m_nFilterIndex = nValue;
	}
	
	protected int getFilterIndex() {
		return m_nFilterIndex;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Clears the background drawable's callback so it no longer holds this view once the view
		// is detached.
		getBackground().setCallback(null);
		
		super.onDetachedFromWindow();
	}
}
