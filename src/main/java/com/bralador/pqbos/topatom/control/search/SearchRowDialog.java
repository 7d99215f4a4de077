/*
 * Builds an alert dialog whose body has one line per condition of the row, each with a flag
 * button, a value edit and an expand button. A single listener, shared by all expand buttons,
 * first copies typed text back into the conditions. It then changes the unit list and either
 * rebuilds the lines or passes the event on. Call setSelectEventListener and then showDialog;
 * getSearchRowDialog returns null before showDialog.
 */
package com.bralador.pqbos.topatom.control.search;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.bralador.pqbos.function.ActionManager;
import com.bralador.pqbos.model.SelectEvent;
import com.bralador.pqbos.model.SelectEventListener;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.SearchAttrib;
import com.bralador.pqbos.topatom.extra.SEARCH_UNIT;

import java.util.ArrayList;

/**
 * Edits one search row: a line per condition with its operator, value and how it goes on. Going
 * on (between, and, or) adds a condition, delete removes it; next row (4) and complete (5) go to
 * the filter dialog, and so does close (7) on OK or Cancel.
 */
public class SearchRowDialog
{
	private final Context m_objContext;
	private final SearchAttrib.SEARCH_ROW m_objRow;
	private final BrowseAtom m_objBrowseAtom;
	/**
	 * Holds the edit of each shown line in unit order; storeValues pairs entry i with unit i, so
	 * values are stored before the unit list changes.
	 */
	private final ArrayList<SearchEditText> m_alEdits = new ArrayList<>();
	private LinearLayout m_wndUnits;
	private SelectEventListener m_eventSelect;
	private Dialog m_objDialog;

	public SearchRowDialog(Context context, Context activity, ActionManager objManager, SearchAttrib.SEARCH_ROW objRow, BrowseAtom objBrowseAtom)
	{
		m_objContext = activity;
		m_objRow = objRow;
		m_objBrowseAtom = objBrowseAtom;
	}

	public void setSelectEventListener(SelectEventListener eventSelect)
	{
		m_eventSelect = eventSelect;
	}

	public Dialog getSearchRowDialog()
	{
		return m_objDialog;
	}

	/**
	 * The listener is called without a null check, so it must be set before any button or
	 * OK/Cancel fires.
	 */
	private void sendEvent(int nType)
	{
		SelectEvent objEvent = new SelectEvent(this);
		objEvent.setEventType(nType);
		m_eventSelect.selectEventOccured(objEvent);
	}

	/**
	 * Keeps the typed values in the conditions.
	 */
	private void storeValues()
	{
		for (int i = 0; i < m_alEdits.size(); i++)
			m_objRow.alUnits.get(i).strValue = m_alEdits.get(i).getValue();
	}

	private void showUnits()
	{
		// Old lines and edits are dropped so the edit list again matches the unit list.
		m_wndUnits.removeAllViews();
		m_alEdits.clear();
		// Without a browse atom no lines are built and the panel stays empty.
		if (m_objBrowseAtom == null)
			return;
		ArrayList<SelectEventListener> alListeners = new ArrayList<>();
		alListeners.add(objEvent -> {
			// Typed text is saved first, or the rebuild below would lose it.
			storeValues();
			SEARCH_UNIT objUnit = ((ExpandButton) objEvent.getSource()).getUnit();
			int nType = objEvent.getEventType();
			// Types up to 2 on the last unit append an empty unit, so [A, B] with AND on B gives
			// [A, B, new]; on another unit nothing changes. Type 3 removes the unit unless it is
			// the only one, which is cleared instead, so this never empties the list.
			if (nType <= 2 && m_objRow.alUnits.indexOf(objUnit) == m_objRow.alUnits.size() - 1)
				m_objRow.alUnits.add(new SEARCH_UNIT());
			else if (nType == 3 && m_objRow.alUnits.size() > 1)
				m_objRow.alUnits.remove(objUnit);
			else if (nType == 3)
				objUnit.strValue = "";
			// Types 4 and up leave the lines as they are and go to the owner; lower types redraw.
			if (nType >= 4)
				sendEvent(nType);
			else
				showUnits();
		});
		for (SEARCH_UNIT objUnit : m_objRow.alUnits) {
			LinearLayout wndLine = new LinearLayout(m_objContext);
			wndLine.addView(new FlagButton(m_objContext, objUnit));
			SearchEditText wndEdit = new SearchEditText(m_objContext, m_objBrowseAtom);
			wndEdit.setValue(objUnit.strValue);
			m_alEdits.add(wndEdit);
			// Width 0 with weight 1 lets the edit take the space left between the two buttons.
			wndLine.addView(wndEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			ExpandButton wndExpand = new ExpandButton(m_objContext, objUnit);
			wndExpand.setSelectEventListeners(alListeners);
			wndLine.addView(wndExpand);
			m_wndUnits.addView(wndLine);
		}
	}

	public void showDialog(Context activity)
	{
		// The panel must exist before showUnits fills it.
		m_wndUnits = new LinearLayout(activity);
		m_wndUnits.setOrientation(LinearLayout.VERTICAL);
		showUnits();
		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(activity);
		objBuilder.setTitle(m_objRow.strLabel);
		objBuilder.setView(m_wndUnits);
		// OK keeps the typed values before closing; Cancel only closes, though values stored by
		// earlier button taps stay in the row.
		objBuilder.setPositiveButton(android.R.string.ok, (dialog, nWhich) -> {
			storeValues();
			sendEvent(7);
		});
		objBuilder.setNegativeButton(android.R.string.cancel, (dialog, nWhich) -> sendEvent(7));
		// The dialog returned by show is kept for getSearchRowDialog.
		m_objDialog = objBuilder.show();
	}
}
