/*
 * Lets the user choose which browse columns are shown, using a checklist of column labels in which
 * a tick marks a hidden column. showDialog inflates the layout, builds the rows from each atom's
 * display-or-hide value, then shows the dialog. Tapping a row flips that atom's visibility at once
 * and swaps its icon. OK only forwards to the listener given through setOnClickListener, which
 * then finds the atoms already updated.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.SimpleAdapterEx;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseVisibleDialog {
	private Context m_objContext;
	private BrowseAttrib m_objAttrib;

	private View m_entryView;

	/**
	 * This listener is optional; when it is null, OK just closes the dialog.
	 */
	protected DialogInterface.OnClickListener m_listener;

	public BrowseVisibleDialog(Context context) {
		m_objContext = context;
	}

	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		m_listener = listener;
	}

	protected void initBrowseVisibleDialog(Context context) {
		m_entryView = LayoutInflater.from(context).inflate(
				2131492913, null);
	}

	protected ListView getListView() {
		return (ListView) m_entryView.findViewById(2131296359);
	}

	/**
	 * Also resets each atom's visible flag from getDisplayOrHide every time the dialog opens, so
	 * toggles from an earlier showing that did not change that value are replaced.
	 */
	private void setArrayAdapterEx() {
		List<Map<String, ?>> objData = new ArrayList<Map<String, ?>>();

		CObArray objBrowseAtoms = m_objAttrib.getBrowseAtoms();
		for (int i = 0; i < objBrowseAtoms.getCount(); i++) {
			BrowseAtom objAtom = (BrowseAtom) objBrowseAtoms.getAt(i);

			HashMap<String, Object> objView = new HashMap<String, Object>();
			// A nonzero display-or-hide value means hidden: the row gets the tick icon and, below,
			// visible false. A zero value gives the plain icon and visible true.
			if (objAtom.getDisplayOrHide() != 0) {
				objView.put("icon", 2131231195);
			} else {
				objView.put("icon", 2131231182);
			}
			objView.put("name", objAtom.getColumLabel());

			if (objAtom.getDisplayOrHide() != 0) {
				objAtom.setVisible(false);
			} else {
				objAtom.setVisible(true);
			}

			objData.add(objView);
		}

		// 갤럭시탭
		int nResourceID = 2131492903;
		if (GraphicLib.isGalTab()) {
			nResourceID = 2131492904;
		}

		SimpleAdapterEx adapter = new SimpleAdapterEx(m_objContext, objData, nResourceID,
				new String[] { "icon", "name" }, new int[] { android.R.id.icon,
						android.R.id.text1 });

		getListView().setAdapter(adapter);
		getListView().setDividerHeight(0);

		// These are the same two drawables as the initial row icons, loaded once and reused for
		// every tap.
		final Drawable objCheck = m_objContext.getResources().getDrawable(2131231195);
		final Drawable objUncheck = m_objContext.getResources().getDrawable(
				2131231182);

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Rows were built in atom order, so pos indexes the same atom.
				BrowseAtom objAtom = (BrowseAtom) m_objAttrib.getBrowseAtoms().getAt(pos);
				objAtom.setVisible(!objAtom.isVisible());

				ImageView objIcon = (ImageView) view.findViewById(android.R.id.icon);
				// The icon follows the new state: a column that is now visible loses its tick, and
				// one that is now hidden gains it.
				if (objAtom.isVisible()) {
					objIcon.setImageDrawable(objUncheck);
				} else {
					objIcon.setImageDrawable(objCheck);
				}

			}
		});
	}

	protected void createBrowseVisibleDialog(Context context) {
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(context);

		builder.setIcon(2131231258);
		builder.setView(m_entryView);
		// The title uses the same string as the visible-columns entry of the report popup.
		builder.setTitle(m_objContext.getText(2131690738).toString());

		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (m_listener != null) {
							m_listener.onClick(dialog, whichButton);
						}
					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancel 버튼을 눌렀을때 기본적으로 처리할 사항이 없으면 비워 둔다.
					}
				});

		builder.show();
	}

	public void showDialog(Context context, BrowseAttrib objAttrib) {
		m_objAttrib = objAttrib;
		
		initBrowseVisibleDialog(context);
		setArrayAdapterEx();
		createBrowseVisibleDialog(context);
	}
}
