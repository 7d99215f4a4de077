/*
 * Builds and shows a dialog that filters a browse result on one column, with a list of column
 * labels, a text box for the value and a match-mode button. showDialog runs its steps in a fixed
 * order: inflate the layout, fill the list, then show the dialog, because the list and text views
 * are looked up in the inflated layout. Tapping a row stores that column and shows its label. OK
 * turns the column, the typed value and the mode into one where clause and passes it to the action
 * manager for the attribute's referenced variable.
 */
package com.bralador.pqbos.topatom.control.search;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralador.pqbos.function.ActionManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.SimpleAdapterEx;
import com.bralador.pqbos.param.BrowseActionParam;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseFilterDialog {
	private Context				m_objContext;
	private ActionManager		m_objManager;

	private BrowseAttrib		m_objAttrib;
	private BrowseAtom			m_objBrowseAtom;

	private View				m_entryView;

	private BrowseFilterButton	m_objFilterButton;
	protected View				m_focusView;

	public BrowseFilterDialog(Context context, ActionManager objManager) {
		m_objContext = context;
		m_objManager = objManager;
	}

	/**
	 * Must run before the other steps of showDialog. Each call inflates a new layout, so views
	 * from an earlier showing are not reused.
	 */
	protected void initBrowseFilterDialog(Context context, Context activity) {
		m_entryView = LayoutInflater.from(context).inflate(2131492910, null);

		getLabelTextView().setText(m_objContext.getText(2131690733).toString());

		TextView objTextView = getEditTextView();
		GraphicLib.setBackgroundDrawable(objTextView, 
			2131231450, 2131231448);
		objTextView.setPadding(10, 5, 10, 5);
		
		m_objFilterButton = new BrowseFilterButton(context, activity);
		// Matches the button's default index 2, so the label and the mode agree before any pick is
		// made.
		m_objFilterButton.setText("=");
		m_objFilterButton.setTextColor(Color.WHITE);
		
		LinearLayout objLinearLayout = (LinearLayout)m_entryView.findViewById(2131296331);
		// Index 1 places the button right after the first child of that row.
		objLinearLayout.addView(m_objFilterButton, 1);
	}

	protected ListView getListView() {
		return (ListView) m_entryView.findViewById(2131296359);
	}

	protected TextView getLabelTextView() {
		return (TextView) m_entryView.findViewById(2131296401);
	}

	protected TextView getEditTextView() {
		return (TextView) m_entryView.findViewById(2131296298);
	}

	/**
	 * Adds one row per browse atom in the attribute's order, so a list position maps directly to
	 * getBrowseAtoms().getAt(position) in the click handler.
	 */
	private void setArrayAdapterEx() {
		List<Map<String, ?>> objData = new ArrayList<Map<String, ?>>();

		CObArray objBrowseAtoms = m_objAttrib.getBrowseAtoms();
		for (int i = 0; i < objBrowseAtoms.getCount(); i++) {
			BrowseAtom objAtom = (BrowseAtom) objBrowseAtoms.getAt(i);

			HashMap<String, Object> objView = new HashMap<String, Object>();
			objView.put("icon", 2131231182);
			objView.put("name", objAtom.getColumLabel());
			objData.add(objView);
		}
		
		// 갤럭시탭
		int nResourceID = 2131492903;
		// The tablet row layout replaces the default one, and both bind the same icon and name
		// keys.
		if (GraphicLib.isGalTab()) {
			nResourceID = 2131492904;
		}
					
		SimpleAdapterEx adapter = new SimpleAdapterEx(m_objContext,
			objData, 
			nResourceID,
			new String[] { "icon", "name" }, 
			new int[] { android.R.id.icon, android.R.id.text1 });
			
		getListView().setAdapter(adapter);
		getListView().setDividerHeight(0);
		
		getListView().setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Only the most recent tap is kept, and this atom is what getWhereQuery reads.
					BrowseAtom objBrowse = (BrowseAtom)m_objAttrib.getBrowseAtoms().getAt(position);
					m_objBrowseAtom = objBrowse;
					getLabelTextView().setText(objBrowse.getColumLabel());
				}
			});

		getListView().setOnItemLongClickListener(
			new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
	}

	protected void createBrowseFilterDialog(Context context) {
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(context);

		builder.setIcon(2131231258);
		builder.setView(m_entryView);
		builder.setTitle(2131689514);

		builder.setPositiveButton(android.R.string.ok, 
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Runs only for OK; Cancel closes the dialog without building a query.
				seachCondtionProc();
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

	public void showDialog(Context context, Context activity, BrowseAttrib objAttrib) {
		m_objAttrib = objAttrib;
		
		initBrowseFilterDialog(context, activity);
		setArrayAdapterEx();
		// The dialog is built on the activity context, while the layout was inflated with context.
		createBrowseFilterDialog(activity);
	}

	/**
	 * Returns a list of at most one entry, made of the link option, the atom's browse variable and
	 * the clause text. When no column has been chosen, the list is empty.
	 */
	private ArrayList<String[]> getWhereQuery() {
		ArrayList<String[]> objWheres = new ArrayList<String[]>();
		
		if (m_objBrowseAtom != null) {
			String strLinkOpt = "";		// AND OR
			String strVar = m_objBrowseAtom.getBrowseVar();
			String strField = m_objBrowseAtom.getTable() + "." + m_objBrowseAtom.getField();
			// 작은따옴표는 SQL 리터럴 안에서 이스케이프한다.
			String strValue = getEditTextView().getText().toString().replace("'", "''");
			
			// Stays null only for an index outside 0 to 2, but the button sets indexes only from
			// its three-item menu.
			String strQuery = null; 
			
			// In the format strings "%%" is a literal percent. Example: with field "T.NAME" and
			// typed value O'Neil, index 0 gives T.NAME LIKE '%O''Neil%', index 1 T.NAME LIKE
			// 'O''Neil%' and index 2 T.NAME = 'O''Neil'.
			switch (m_objFilterButton.getFilterIndex()) {
			case 0 :
				// 내용포함
				strQuery = String.format("%s LIKE '%%%s%%'", strField, strValue);
				break;
			case 1 :
				// 전방일치
				strQuery = String.format("%s LIKE '%s%%'", strField, strValue);
				break;
			case 2 :
				// 값일치
				strQuery = String.format("%s = '%s'", strField, strValue);
				break;
			}
			
			String[] strChecks = new String[3];
			strChecks[0] = strLinkOpt;
			strChecks[1] = strVar;
			strChecks[2] = strQuery;
			objWheres.add(strChecks);
		}
		
		return objWheres;
	}

	/**
	 * The clause list is sent even when it is empty, so OK with no column chosen still calls
	 * executeBrowseAction, with an empty condition list.
	 */
	private void seachCondtionProc() {
		ArrayList<String[]> objWheres = getWhereQuery();
		
		BrowseActionParam objParam = new BrowseActionParam();
		objParam.setConditionWhere(objWheres);
		
		m_objManager.executeBrowseAction(
			m_objAttrib.getRefProperVar(), objParam);
	}
}
