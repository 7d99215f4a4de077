/*
 * Shows a search filter dialog over the rows of a SearchAttrib. One list offers each labelled row,
 * which opens a SearchRowDialog for editing, and a second list previews the conditions built so
 * far. Row dialogs report back through one shared SelectEventListener, which moves to the next
 * row, refreshes both lists, closes the row dialog or finishes the query. On OK or completion,
 * each row's units become a parenthesised SQL condition joined by AND; these are run as a browse
 * action and also set on a Browse atom found in the document of the atom passed to setAtom. The
 * tool bar saves and loads row values as one encoded string in a properties file beside the model
 * path, and showDialog must run first because it sets the row source and inflates the view every
 * other method reads.
 */
package com.bralador.pqbos.topatom.control.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralador.lib.exception.PropertyLibException;
import com.bralador.lib.library.PropertyLib;
import com.bralador.pqbos.R;
import com.bralador.pqbos.function.ActionManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.SelectEvent;
import com.bralador.pqbos.model.SelectEventListener;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.SimpleAdapterEx;
import com.bralador.pqbos.param.BrowseActionParam;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.Search;
import com.bralador.pqbos.topatom.SearchAttrib;
import com.bralador.pqbos.topatom.SearchAttrib.SEARCH_ROW;
import com.bralador.pqbos.topatom.extra.SEARCH_UNIT;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Keeps state between calls: the current row and its dialog are replaced each time a row is
 * opened, and the filter view is inflated again on each showDialog.
 */
public class SearchFilterDialog {
	/**
	 * Used for resources, the dialog title in the builder, error texts and adapter construction.
	 */
	private Context m_objContext;
	/**
	 * Used for toasts, the filter title text and as the host each SearchRowDialog is shown on.
	 */
	private Context m_objActivity;
	/**
	 * Row last opened in a SearchRowDialog; getNextSearchRow finds its position to choose the
	 * following row.
	 */
	private SearchAttrib.SEARCH_ROW m_objSearchRow;
	/**
	 * Dialog of the last opened SearchRowDialog, dismissed by the event handlers before the next
	 * row opens or the query runs.
	 */
	private Dialog m_objSearchRowDialog;
	/**
	 * Base path of the template file; ".properties" is appended on save and load.
	 */
	private String m_strModelPath;
	/**
	 * Inflated filter content; every list, label and tool button is looked up through it, so
	 * initSearchFilterDialog must have set it first.
	 */
	private View m_entryView;
	/**
	 * Dialog shown by createSearchFilterDialog, dismissed when a row dialog completes the query.
	 */
	private Dialog m_objSearchFilterDialog;
	/**
	 * Row data, row attributes and browse atoms that the whole class reads; set by showDialog.
	 */
	private SearchAttrib m_objAttrib;
	/**
	 * Passed to each row dialog and used to run the browse action with the built conditions.
	 */
	private ActionManager m_objManager;
	/**
	 * Created once in the constructor and handed to every row dialog, so all of them report to
	 * this instance.
	 */
	private SelectEventListener selectEventListener;

	public SearchFilterDialog(Context objContext,Context objActivity, ActionManager objManager, String strModelPath) {
		m_objContext = objContext;
		m_objActivity = objActivity;
		m_objManager = objManager;
		m_strModelPath = strModelPath;
		// Built here so the listener exists before any row dialog can be opened.
		setEventListener();
	}

	/**
	 * Inflates the filter layout without a parent and fills its title; the view is attached to a
	 * dialog only later, by createSearchFilterDialog.
	 */
	protected void initSearchFilterDialog(Context objActivity) {
		m_entryView = LayoutInflater.from(objActivity).inflate(
				R.layout.topatom_control2_search_filter_dialog, null);
		TextView objLabelTextView = (TextView) m_entryView
				.findViewById(R.id.searchTitleTextView);
		objLabelTextView.setText(m_objActivity.getText(
				R.string.topatom_control2_search_filter_title).toString());
		setToolButton();
	}

	/**********************************************************************
	 * Load, Save and Clear Image Button Event
	 **********************************************************************/
	protected void setToolButton() {
		ImageButton btnLoad = (ImageButton) m_entryView
				.findViewById(R.id.searchLoadImageButton);
		btnLoad.setImageResource(R.drawable.ic_menu_load);
		// One decoded bitmap supplies the width and height for all three buttons, so they stay the
		// same size as the load icon.
		Bitmap bmp = BitmapFactory.decodeResource(m_objContext.getResources(),
				R.drawable.ic_menu_load);
		btnLoad.getLayoutParams().width = bmp.getWidth();
		btnLoad.getLayoutParams().height = bmp.getHeight();
		ImageButton btnSave = (ImageButton) m_entryView
				.findViewById(R.id.searchSaveImageButton);
		btnSave.setImageResource(R.drawable.ic_menu_save);
		btnSave.getLayoutParams().width = bmp.getWidth();
		btnSave.getLayoutParams().height = bmp.getHeight();
		ImageButton btnDelete = (ImageButton) m_entryView
				.findViewById(R.id.searchDeleteImageButton);
		btnDelete.setImageResource(R.drawable.ic_menu_delete);
		btnDelete.getLayoutParams().width = bmp.getWidth();
		btnDelete.getLayoutParams().height = bmp.getHeight();
		// Pressed and normal backgrounds give the three buttons a left, centre and right group
		// look.
		GraphicLib.setBackgroundDrawable(btnLoad,
				R.drawable.button_left_pressed, R.drawable.button_left);
		GraphicLib.setBackgroundDrawable(btnSave,
				R.drawable.button_center_pressed, R.drawable.button_center);
		GraphicLib.setBackgroundDrawable(btnDelete,
				R.drawable.button_right_pressed, R.drawable.button_right);
		btnLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loading changes row values in place, so both lists are rebuilt after it.
				loadSearchRowTemplate();
				refreshSearchDialog();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving leaves the rows unchanged, so no refresh follows.
				saveSearchRowTemplate();
			}
		});
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After clearing, every row shows the unused icon and the preview list is empty,
				// since rows without values produce no condition.
				clearSearchRow();
				refreshSearchDialog();
			}
		});
	}

	/**********************************************************************
	 * Dialog Utility Method
	 **********************************************************************/
	protected CObArray getSearchRowArray() {
		// Returns the rows, limited to the smaller of the attribute count and the row count, with
		// rows holding any value first and the rest after, each group in its original order.
		// Example: rows A (empty), B (valued), C (empty) give B, A, C. The entries are the same
		// row objects as in the attribute's array.
		CObArray oaSearchRow = new CObArray();
		CObArray oaSourceSearchRow = m_objAttrib.getRowArray();
		int maxRowCount = m_objAttrib.getRowAttribArray().getCount();
		int itemCount = oaSourceSearchRow.size();
		for (int i = 0; i < maxRowCount; i++) {
			// Indices past the stored rows are skipped, so only rows present in both counts are
			// taken.
			if (i >= itemCount)
				continue;
			SEARCH_ROW objSearchRow = (SEARCH_ROW) oaSourceSearchRow.getAt(i);
			// skip empty row
			if (!isValidSearchRow(objSearchRow))
				continue;
			oaSearchRow.add(objSearchRow);
		}
		for (int i = 0; i < maxRowCount; i++) {
			if (i >= itemCount)
				continue;
			SEARCH_ROW objSearchRow = (SEARCH_ROW) oaSourceSearchRow.getAt(i);
			// Rows already placed by the first pass are left out, so each row appears once.
			if (-1 != oaSearchRow.indexOf(objSearchRow))
				continue;
			oaSearchRow.add(objSearchRow);
		}
		return oaSearchRow;
	}

	protected BrowseAtom getBrowseAtom(SearchAttrib.SEARCH_ROW objSourceRow) {
		// Returns the first browse atom whose column label equals the row label, or null when no
		// atom carries that label.
		BrowseAtom objBrowseAtom = null;
		CObArray oaBrowseAtoms = m_objAttrib.getBrowseAtoms();
		for (int j = 0; j < oaBrowseAtoms.getSize(); j++) {
			// Get BrowseAtom
			BrowseAtom objAtom = (BrowseAtom) oaBrowseAtoms.getAt(j);
			if (!objAtom.getColumLabel().equals(objSourceRow.strLabel))
				continue;
			objBrowseAtom = objAtom;
			break;
		}
		return objBrowseAtom;
	}

	protected void clearSearchRow() {
		CObArray oaSourceSearchRow = m_objAttrib.getRowArray();
		int maxRowCount = m_objAttrib.getRowAttribArray().getCount();
		int itemCount = oaSourceSearchRow.size();
		for (int i = 0; i < maxRowCount; i++) {
			if (i >= itemCount)
				continue;
			SEARCH_ROW objSearchRow = (SEARCH_ROW) oaSourceSearchRow.getAt(i);
			// Each unit's value becomes empty and its flag and expand codes 0, which getFlagQuery
			// reads as " = " and getExpandQuery as no join.
			for (int j = 0; j < objSearchRow.alUnits.size(); j++) {
				SEARCH_UNIT objSearchUnit = objSearchRow.alUnits
						.get(j);
				objSearchUnit.nExpandValue = 0;
				objSearchUnit.nFlagValue = 0;
				objSearchUnit.strValue = "";
			}
			// Only unit 0 survives; a row that had no units stays without any.
			while (1 < objSearchRow.alUnits.size()) {
				objSearchRow.alUnits.remove(1);
			}
		}
	}

	protected ListView getListViewBrowse() {
		return (ListView) m_entryView.findViewById(R.id.searchListView);
	}

	protected ListView getListViewItems() {
		return (ListView) m_entryView.findViewById(R.id.searchItemsListView);
	}

	protected TextView getLabelTextView() {
		return (TextView) m_entryView
				.findViewById(R.id.searchConditionLabelTextView);
	}

	protected SearchAttrib.SEARCH_ROW getNextSearchRow() {
		SearchAttrib.SEARCH_ROW objNextSearchRow = null;
		CObArray oaSearchRow = getSearchRowArray();
		int maxRowCount = m_objAttrib.getRowAttribArray().getCount();
		int itemCount = oaSearchRow.size();
		// The position is looked up in the reordered array, so after the current row gains a value
		// and moves forward, the next row follows its new place.
		int nShowIndex = oaSearchRow.indexOf(m_objSearchRow);
		// At the last position it wraps to the first row; a row not found gives index -1 and so
		// also yields the first. Example: three rows with the current one at index 2 give index 0.
		if (nShowIndex < maxRowCount - 1 && nShowIndex < itemCount - 1) {
			objNextSearchRow = (SearchAttrib.SEARCH_ROW) oaSearchRow
					.getAt(nShowIndex + 1);
		} else {
			objNextSearchRow = (SearchAttrib.SEARCH_ROW) oaSearchRow.getAt(0);
		}
		return objNextSearchRow;
	}

	protected void setEventListener() {
		// Event types 4 to 7 map to next row, complete query, refresh and close; events without a
		// source and any other type are ignored.
		this.selectEventListener = new SelectEventListener() {

			@Override
			public void selectEventOccured(SelectEvent event) {
				if (event.getSource() == null)
					return;
				switch (event.getEventType()) {
				case 4:
					showNextSearchRow();
					break;
				case 5:
					completeSearchQuery();
					break;
				case 6:
					refreshSearchDialog();
					break;
				case 7:
					closeSearchRowDialog();
					break;
				default:
					break;
				}
			}

		};
	}

	/**********************************************************************
	 * Dialog Event Method
	 **********************************************************************/
	protected void showNextSearchRow() {
		// Refreshes the lists for the edits just made, then replaces the open row dialog with one
		// for the next row.
		refreshSearchDialog();
		SearchAttrib.SEARCH_ROW objNextSearchRow = getNextSearchRow();
		if (objNextSearchRow != null) {
			// The current row dialog is closed before the next opens, so this path keeps only one
			// row dialog open.
			m_objSearchRowDialog.dismiss();
			showSearchRowDialog(objNextSearchRow,
					getBrowseAtom(objNextSearchRow));
		}
	}

	protected void completeSearchQuery() {
		// The lists are refreshed and both dialogs closed, then the conditions are built from the
		// rows as they now stand and run.
		refreshSearchDialog();
		m_objSearchRowDialog.dismiss();
		m_objSearchFilterDialog.dismiss();
		seachCondtionProc();
	}

	protected void refreshSearchDialog() {
		// Rebuilds the preview list and the row list from the current row values; both adapters
		// are created anew on each call.
		setSearchItemsArrayAdapterEx();
		setSearchRowArrayAdapterEx();
	}

	protected void closeSearchRowDialog() {
		refreshSearchDialog();
		m_objSearchRowDialog.dismiss();
	}

	private void setSearchItemsArrayAdapterEx() {
		// Icon, Name
		ArrayList<Map<String, Object>> items = new ArrayList();
		// The preview uses getWhereQuery in display mode, so each entry shows the row label in
		// place of table.field.
		ArrayList<String[]> alResults = getWhereQuery(true);
		for (int i = 0; i < alResults.size(); i++) {
			String[] subResult = alResults.get(i);
			if (3 != subResult.length)
				continue;
			String strName = subResult[2];
			// Keywords are shown in title case; each pattern includes its spaces, so only whole
			// keywords between spaces change. Example: "(Price BETWEEN 1 AND 5)" becomes "(Price
			// Between 1 And 5)".
			strName = strName.replaceAll(" BETWEEN ", " Between ");
			strName = strName.replaceAll(" AND ", " And ");
			strName = strName.replaceAll(" OR ", " Or ");
			strName = strName.replaceAll(" NOT ", " Not ");
			strName = strName.replaceAll(" LIKE ", " Like ");
			Map<String, Object> item = new HashMap<String, Object>();
			// Every preview entry carries the unused icon.
			item.put("icon", R.drawable.ic_list_selected_not_used);
			item.put("name", strName);
			items.add(item);
		}
		resetListViewItems();
		SimpleAdapterEx objAdapter = new SimpleAdapterEx(m_objContext, items,
				R.layout.topatom_control2_search_filter_item,
				new String[] { "icon", "name" }, new int[] {
						android.R.id.icon, android.R.id.text1 });
		// Load adapter into the list_object on the screen
		getListViewItems().setAdapter(objAdapter);
		getListViewItems().setDividerHeight(0);
		// The list background is shown only when there is at least one condition.
		if (items.size() > 0) {
			getListViewItems().setBackgroundResource(
					R.drawable.ic_listview_background);
		} else {
			getListViewItems().setBackgroundDrawable(null);
		}
		getListViewItems().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ViewGroup objGroup = (ViewGroup) view;
						// The text is taken as child 1 of the row view, so the item layout must
						// keep the text view second, after the icon.
						TextView objText = (TextView) objGroup.getChildAt(1);
						showSearchRowToolTip(objText);
					}
				});
	}

	private void resetListViewItems() {
		// Drops views still held for removal animations before a new adapter is set.
		getListViewItems().clearDisappearingChildren();
	}

	private boolean isValidSearchRow(SearchAttrib.SEARCH_ROW objSearchRow) {
		// A row counts as valid when any unit holds a non-empty value; a row with no units is
		// invalid.
		boolean isValidSearchRow = false;
		for (int t = 0; t < objSearchRow.alUnits.size(); t++) {
			SEARCH_UNIT item = objSearchRow.alUnits.get(t);
			if (!StringLib.isEmpty(item.strValue)) {
				isValidSearchRow = isValidSearchRow | true;
			}
		}
		return isValidSearchRow;
	}

	private void setSearchRowArrayAdapterEx() {
		ArrayList<Map<String, Object>> items = new ArrayList();
		CObArray oaSearchRow = getSearchRowArray();
		// The list shows only labelled rows, so a tapped position indexes those.
		oaSearchRow.removeIf(objRow -> StringLib.isEmpty(((SEARCH_ROW) objRow).strLabel));
		for (int i = 0; i < oaSearchRow.getSize(); i++) {
			SearchAttrib.SEARCH_ROW objSearchRow = (SEARCH_ROW) oaSearchRow
					.getAt(i);
			// skip row without label
			if (StringLib.isEmpty(objSearchRow.strLabel))
				continue;
			Map<String, Object> item = new HashMap<String, Object>();
			// Rows with any value get the used icon and others the unused icon, so the list marks
			// which rows take part in the search.
			if (isValidSearchRow(objSearchRow)) {
				item.put("icon", R.drawable.ic_list_selected_used);
			} else {
				item.put("icon", R.drawable.ic_list_selected_not_used);
			}
			item.put("name", objSearchRow.strLabel);
			items.add(item);
		}
		// Tablets and phones use different row layouts; both bind the same icon and name keys.
		int nLayoutId = GraphicLib.isGalTab() ? 
				R.layout.topatom_model_help_browse_item_tab : R.layout.topatom_model_help_browse_item_phone;
		SimpleAdapterEx objGrouprSearchAdapter = new SimpleAdapterEx(m_objContext, items
				, nLayoutId
				,
				new String[] { "icon", "name" }, new int[] {
						android.R.id.icon, android.R.id.text1 });
		getListViewBrowse().setAdapter(objGrouprSearchAdapter);
		getListViewBrowse().setDividerHeight(0);

		// Menu_Itemclick event
		getListViewBrowse().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The captured filtered array is the one the adapter was built from, so
						// positions line up until the next refresh replaces both.
						SearchAttrib.SEARCH_ROW objSearchRow = (SEARCH_ROW) oaSearchRow
								.getAt(position);
						BrowseAtom objBrowseAtom = getBrowseAtom(objSearchRow);
						showSearchRowDialog(objSearchRow, objBrowseAtom);
					}
				});
	}

	protected void createSearchFilterDialog(Context objActivity) {
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(objActivity);
		builder.setIcon(R.drawable.ic_menu_load_item);
		builder.setView(m_entryView);
		builder.setTitle(m_objContext.getText(
				R.string.topatom_control2_search_filter_brief).toString());
		// OK builds and runs the query; Cancel only closes the dialog.
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						seachCondtionProc();
					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		// Shown first so that the dialog's own views can be found by id.
		m_objSearchFilterDialog = builder.show();
		LinearLayout browseContainer = (LinearLayout) m_entryView
				.findViewById(R.id.searchTopLinearLayout);
		LinearLayout objContainer = (LinearLayout) m_objSearchFilterDialog
				.findViewById(R.id.topPanel);
		// Move the search tool bar into the dialog's title area
		((LinearLayout) browseContainer.getParent())
				.removeView(browseContainer);
		objContainer.addView(browseContainer);
	}

	private void showSearchRowToolTip(TextView objText) {
		// Shows the tapped condition's full text as a short toast.
		String strConditionLabel = objText.getText().toString();
		Toast toast = Toast.makeText(m_objActivity, strConditionLabel,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	private void showSearchRowDialog(SearchAttrib.SEARCH_ROW objSearchRow,
			BrowseAtom objBrowseAtom) {
		// Recorded before the dialog opens, so getNextSearchRow can step on from this row.
		m_objSearchRow = objSearchRow;
		SearchRowDialog objRowDialog = new SearchRowDialog(m_objContext, m_objActivity, m_objManager,
				objSearchRow, objBrowseAtom);
		// The shared listener routes this dialog's events back to this instance.
		objRowDialog.setSelectEventListener(selectEventListener);
		objRowDialog.showDialog(m_objActivity);
		// The handle is fetched after showDialog, so the dismiss calls act on the dialog just
		// shown.
		m_objSearchRowDialog = objRowDialog.getSearchRowDialog();
	}

	/**********************************************************************
	 * Create Dialog
	 **********************************************************************/
	/**
	 * Create and show Search Filter Dialog
	 * 
	 * @param context
	 */
	public void showDialog(Context context, SearchAttrib objAttrib) {
		// Order matters: the attribute must be set before the lists read rows, the view inflated
		// before the lists are bound, and the dialog built last because it takes the view and
		// moves its tool bar.
		m_objAttrib = objAttrib;
		initSearchFilterDialog(context);
		setSearchItemsArrayAdapterEx();
		setSearchRowArrayAdapterEx();
		createSearchFilterDialog(context);
	}

	/**********************************************************************
	 * Search Query Executive Method
	 **********************************************************************/
	private void seachCondtionProc() {
		// Make where-query
		ArrayList<String[]> alResultSql = getWhereQuery(false);
		// Run browse action
		BrowseActionParam objActionParam = new BrowseActionParam();
		objActionParam.setConditionWhere(alResultSql);
		// The browse action runs with the built conditions before the target atom is looked up, so
		// it runs even when the atom has no document.
		m_objManager.executeBrowseAction(m_objAttrib.getRefProperVar(),
				objActionParam);
		// Set to Browse Atom
		String refProperVar = m_objAttrib.getRefProperVar();
		LightJDoc doc = objAtom.getDocument();
		if (doc == null)
			return;
		// Target is the atom named by refProperVar, else the document's first Browse atom; a match
		// that is not a Browse gets no conditions.
		Atom ProperAtom = null;
		if (!StringLib.isEmpty(refProperVar)) {
			ProperAtom = doc.getAtomByVarName(refProperVar);
		}
		if (ProperAtom == null) {
			ProperAtom = doc.getFirstBrowseAtom(Browse.class);
		}
		if (ProperAtom instanceof Browse) {
			Browse objBrowse = (Browse) ProperAtom;
			objBrowse.setSerachAlConditionWhere(alResultSql, true);
		}
	}

	/**
	 * Each entry is {join, browse var, condition}. The first entry has an empty join and every
	 * later one " AND ", because each produced row pushes " AND " and the next produced row pops
	 * it. Example: valued rows on T.a and T.b give {"", va, "(T.a = 1)"} and {" AND ", vb, "(T.b >
	 * 2)"}. With bShow true, the row label replaces table.field.
	 */
	private ArrayList<String[]> getWhereQuery(boolean bShow) {
		ArrayList<String[]> alResultSql = new ArrayList();
		// Filtering row
		CObArray oaSearchRow = getSearchRowArray();
		// Getting row attributes
		CObArray oaRowAttrib = m_objAttrib.getRowAttribArray();
		// Holds at most one pending join: at most one push and one pop per produced entry.
		Stack<String> stackAndOrSymbol = new Stack<String>();
		int nRowCount = m_objAttrib.getRowAttribArray().getCount();
		for (int i = 0; i < nRowCount; i++) {
			if (i >= oaSearchRow.size())
				continue;
			// Get search-row
			SearchAttrib.SEARCH_ROW objSearchRow = (SEARCH_ROW) oaSearchRow
					.get(i);
			// Get attribute
			String[] alSubResult = new String[3];
			// The rows are reordered, so the row's attribute is found by its position in the
			// unordered array.
			int nRowIndex = m_objAttrib.getRowArray().indexOf(objSearchRow);
			Attrib objRowAttr = (Attrib) oaRowAttrib.get(nRowIndex);
			BrowseAtom objBrowseAtom = getBrowseAtom(objSearchRow);
			// Rows with no matching browse atom add nothing.
			if (objBrowseAtom == null)
				continue;
			// Table.Field
			String strFilter = searchLabelMakeQuery(i, objBrowseAtom);
			// Splits "table.field;var": part 0 is the field and part 1 the browse var, which stays
			// empty when absent.
			String[] strTmp = strFilter.split(";");
			if (bShow) {
				strTmp[0] = objSearchRow.strLabel;
			}
			String strEx = "";
			if (1 < strTmp.length) {
				strEx = strTmp[1];
			}
			// An empty filter splits into one empty part, so a row whose atom gives no table.field
			// is dropped unless display mode put the label there.
			if (strTmp[0].length() > 0) {
				String strResultSql = searchRowMakeQuery(strTmp[0],
						objSearchRow, objRowAttr, objBrowseAtom, i);
				// Rows that produce an empty or null condition add no entry and push no join.
				if (!StringLib.isEmpty(strResultSql)) {
					String strNextJoinSymbol = "";
					if (stackAndOrSymbol.size() > 0) {
						strNextJoinSymbol = stackAndOrSymbol.pop();
					}
					if (null != strNextJoinSymbol) {
						alSubResult[0] = strNextJoinSymbol;
					} else {
						alSubResult[0] = "";
					}
					alSubResult[1] = strEx;
					alSubResult[2] = strResultSql;
					if (i < nRowCount - 1) {
						stackAndOrSymbol.push(" AND ");
					}
					alResultSql.add(alSubResult);
				}
			}
		}
		return alResultSql;
	}

	private String searchLabelMakeQuery(int nRowIndex,
			BrowseAtom objBrowseAtom) {
		// Table.Field
		String strFilter = "";
		// Returns "field;var", or an empty string when the table or field is empty and the field
		// has no "#A[" part. Example: table "T", field "f", var "v" give "T.f;v".
		String strTable = objBrowseAtom.getTable();
		String strField = objBrowseAtom.getField();
		String strVar = objBrowseAtom.getBrowseVar();
		// Determine array item
		int nIndex = strField.indexOf("#A[");
		// For an array field the table is not used: field "x#A[y].z" gives "xy.z;v", the bracket
		// text joined to the part before "#A[" and the part after the first dot appended.
		if (-1 != nIndex) {
			String strItem = strField.substring(0, nIndex);
			String strRef = strField.substring(nIndex);
			int nBracketBegin = 3;
			int nBracketEnd = strRef.indexOf("]");
			strFilter = strItem + strRef.substring(nBracketBegin, nBracketEnd)
					+ "."
					+ strRef.substring(strRef.indexOf(".") + 1)
					+ ";"
					+ strVar;
		} else if (strTable.length() > 0 && strField.length() > 0) {
			strFilter = strTable + "." + strField + ";" + strVar;
		}
		return strFilter;
	}

	private String searchRowMakeQuery(String strField,
			SearchAttrib.SEARCH_ROW objRow, Attrib objRowAttr,
			BrowseAtom objBrowseAtom, int nRowIndex) {
		// Walks the row's units left to right, appending "field operator value join" for each
		// non-empty value, then strips the final join and wraps the result in parentheses; an
		// empty result stays empty.
		String strValue = "";
		String strResultSql = "";
		// Get data type
		String strSearchType = m_objAttrib.getSearchType(objRowAttr);
		String strType = objBrowseAtom.getType();
		int nFieldLenght = objBrowseAtom.getFieldLength();
		String strJoinSymbol = "";
		for (int t = 0; t < objRow.alUnits.size(); t++) {
			SEARCH_UNIT objSearchData = objRow.alUnits.get(t);
			// A null value is replaced by an empty string in the unit itself.
			if (objSearchData.strValue == null) {
				objSearchData.strValue = "";
			}
			strValue = objSearchData.strValue;
			if ("Date" == strSearchType && StringLib.isEmpty(strValue)) {
				return null;
			}
			// Empty values and the GROUP BY and ORDER BY markers produce nothing and leave the
			// previous unit's join in place.
			if (strValue == null || strValue.equals(" GROUP BY ")
					|| strValue.equals(" ORDER BY ") || strValue.length() <= 0) {
				continue;
			}
			// Converting to String value for character data type
			if (strType.equals("char")) {
				// Character fields are quoted with inner quotes doubled: O'Neil becomes 'O''Neil'.
				strValue = "'" + strValue.replace("'", "''") + "'";
			}
			String strFlag = getFlagQuery(objSearchData.nFlagValue);
			String strExpand = getExpandQuery(objSearchData.nExpandValue);
			String strSubResultSql = "";
			// A BETWEEN unit takes the next unit as its upper bound, giving "T.f BETWEEN 1 AND 5"
			// followed by the next unit's join. When the next value is empty, it falls back to the
			// plain operator, "T.f = 1", with no join; a BETWEEN on the last unit adds nothing.
			if (strExpand.equals(" BETWEEN ")) {
				if (t + 1 < objRow.alUnits.size()) {
					SEARCH_UNIT objSearchDataSub = objRow.alUnits
							.get(t + 1);
					if (null != objSearchDataSub) {
						if (objSearchDataSub.strValue == null) {
							objSearchDataSub.strValue = "";
						}
						String strValueSub = objSearchDataSub.strValue;
						if ("Date" == strSearchType
								&& StringLib.isEmpty(strValueSub)) {
							return null;
						}
						if (strValueSub.length() > 0) {
							// Converting to String value for character data
							// type
							if (strType.equals("char")) {
								strValueSub = "'"
										+ strValueSub.replace("'", "''") + "'";
							}
							strJoinSymbol = getExpandQuery(objSearchDataSub.nExpandValue);
							strSubResultSql = strField + strExpand + strValue
									+ " AND " + strValueSub + strJoinSymbol;
						} else {
							strSubResultSql = strField + strFlag + strValue;
							strJoinSymbol = "";
						}
					}
				}
			} else {
				// LIKE gets % wildcards inside the quotes when the value is quoted and its length,
				// quotes included, differs from the field length.
				if (strFlag.equals(" LIKE ")
						&& -1 != strValue.indexOf("'")
						&& nFieldLenght != strValue
								.length()) {
					strValue = insertCharForLike(strValue);
				}
				strSubResultSql = strField + strFlag + strValue + strExpand;
				// When the previous unit was BETWEEN, this unit's value already served as its
				// upper bound, so its own text is dropped, but its join still becomes the current
				// one.
				if (t > 0) {
					SEARCH_UNIT objSearchDataSubBefore = objRow.alUnits
							.get(t - 1);
					if (null != objSearchDataSubBefore && t > 0) {
						String strExpandSubBefore = getExpandQuery(objSearchDataSubBefore.nExpandValue);
						// Already covered by the preceding BETWEEN unit
						if (strExpandSubBefore.equals(" BETWEEN ")) {
							strSubResultSql = "";
						}
					}
				}
				strJoinSymbol = strExpand;
			}
			strResultSql += strSubResultSql;
		}

		if (strResultSql.length() > 0) {
			// Drop the trailing join symbol
			if (strJoinSymbol.length() > 0) {
				// Example: "T.f = 1 AND " loses its trailing space, then everything from the last
				// space, leaving "T.f = 1", which is then wrapped as "(T.f = 1)". The join checked
				// is the one set by the last unit that was not skipped.
				strResultSql = strResultSql.substring(0,
						strResultSql.length() - 1);
				strResultSql = strResultSql.substring(0,
						strResultSql.lastIndexOf(" "));
			}
			strResultSql = "(" + strResultSql + ")";
		}
		// Return query string
		return strResultSql;
	}

	private String insertCharForLike(String strValue) {
		// Wraps a quoted value in % signs inside its quotes: "'ab'" becomes "'ab%'" and then
		// "'%ab%'".
		strValue = insertChar(strValue, strValue.length() - 1, '%');
		strValue = insertChar(strValue, 1, '%');
		return strValue;
	}

	private String insertChar(String strValue, int nIndex, char strChar) {
		String strResult = "";
		// Builds a copy with strChar placed before index nIndex; an index outside 0 to length-1
		// inserts nothing. Example: ("abc", 1, '%') gives "a%bc".
		for (int i = 0; i < strValue.length(); i++) {
			char strSource = strValue.charAt(i);
			if (nIndex == i) {
				strResult += strChar;
			}
			strResult += strSource;
		}
		return strResult;
	}

	/**********************************************************************
	 * Save and Load Method
	 **********************************************************************/
	private String getSaveTemplateString() {
		// Format: the row count, then for each row "$" and either "false,attrib," or
		// "true,attrib," followed by "value;flag;expand|" for each unit. Example: two rows, the
		// first with value a, flag 7, expand 0, give "2$true,3,a;7;0|$false,1,". Every stored row
		// is saved, not only the rows the dialog lists.
		String strTemplateContent = "";
		// Line Number
		CObArray oaRow = m_objAttrib.getRowArray();
		int nSaveRowCount = oaRow.size();
		strTemplateContent += String.valueOf(nSaveRowCount);
		for (int i = 0; i < nSaveRowCount; i++) {
			strTemplateContent += "$";
			SearchAttrib.SEARCH_ROW objSearchRow = (SEARCH_ROW) oaRow.get(i);
			if (!isValidSearchRow(objSearchRow)) {
				// Is Empty Row
				strTemplateContent += "false," + objSearchRow.nAttrib + ",";
				continue;
			}
			// Content
			strTemplateContent += "true," + objSearchRow.nAttrib + ",";
			for (int j = 0; j < objSearchRow.alUnits.size(); j++) {
				SEARCH_UNIT item = objSearchRow.alUnits.get(j);
				// Encoded, so that a value holding a separator (, ; | $) reads back whole.
				strTemplateContent += Uri.encode(item.strValue) + ";" + item.nFlagValue
						+ ";" + item.nExpandValue;
				strTemplateContent += "|";
			}
		}
		return strTemplateContent;
	}

	private void setSaveTemplateString(String strTemplateContent) {
		// Parses the getSaveTemplateString format back into the rows in place, pairing the n-th
		// saved row with the n-th stored row; the leading count is not read.
		CObArray oaRow = m_objAttrib.getRowArray();
		// Line Number
		int nLoadRowCount = oaRow.size();
		// Load Template from String
		String[] strTemps = strTemplateContent.split("[$]");
		// A template saved with fewer rows loads the rows it has.
		for (int i = 0; i < nLoadRowCount && i + 1 < strTemps.length; i++) {
			SearchAttrib.SEARCH_ROW objSearchRow = (SEARCH_ROW) oaRow.get(i);
			String[] strSubTemp = strTemps[i + 1].split(",");
			// A row saved empty loses its values but keeps its flag codes, expand codes and
			// attribute number.
			if (strSubTemp[0].equals("false")) {
				objSearchRow.bShow = false;
				// A row saved empty is loaded empty.
				for (SEARCH_UNIT item : objSearchRow.alUnits)
					item.strValue = "";
				continue;
			}
			objSearchRow.bShow = true;
			objSearchRow.nAttrib = TypeX.toInt(strSubTemp[1]);
			// Split drops the empty piece after the trailing "|", so only real units are parsed.
			String[] strSubTempTemps = strSubTemp[2].split("[|]");
			for (int j = 0; j < strSubTempTemps.length; j++) {
				// Missing units are added; units beyond the saved count keep their current
				// contents.
				if (objSearchRow.alUnits.size() <= j) {
					objSearchRow.alUnits.add(new SEARCH_UNIT());
				}
				SEARCH_UNIT item = objSearchRow.alUnits.get(j);
				String[] strEntryTemps = strSubTempTemps[j].split(";");
				item.strValue = Uri.decode(strEntryTemps[0]);
				item.nFlagValue = TypeX.toInt(strEntryTemps[1]);
				item.nExpandValue = TypeX.toInt(strEntryTemps[2]);
			}
		}
	}

	private void saveSearchRowTemplate() {
		String strTemplateContent = getSaveTemplateString();
		// The template is stored as model path plus ".properties", under the SEARCH_FILTER key.
		String strSaveTempPath = m_strModelPath + ".properties";
		File objSaveTemplateFile = new File(strSaveTempPath);
		// A missing file is created empty before it is read; if it cannot be created, the save
		// ends with an error toast.
		if (!objSaveTemplateFile.exists()) {
			try {
				objSaveTemplateFile.createNewFile();
			} catch (IOException e1) {
				Toast.makeText(m_objActivity, m_objContext.getText(R.string.str_file_make_error).toString(), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Read the property file
		PropertyLib objPropertyLib = null;
		try {
			// The file is read, the key replaced and the whole file written back; any failure
			// shows the same error toast.
			objPropertyLib = new PropertyLib(objSaveTemplateFile);
			objPropertyLib.update("SEARCH_FILTER", strTemplateContent);
			objPropertyLib.store(objSaveTemplateFile);
			Toast.makeText(
					m_objActivity,
					m_objContext
							.getText(
									R.string.topatom_control2_search_filter_save_notice)
							.toString(), Toast.LENGTH_SHORT).show();
		} catch (PropertyLibException e) {
			e.printStackTrace();
			Toast.makeText(m_objActivity, m_objContext.getText(R.string.str_file_make_error).toString(), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(m_objActivity, m_objContext.getText(R.string.str_file_make_error).toString(), Toast.LENGTH_SHORT).show();
		}
	}

	protected void loadSearchRowTemplate() {
		String strTemplate = "";
		String strSaveTempPath = m_strModelPath + ".properties";
		File objSaveTemplateFile = new File(strSaveTempPath);
		// A missing file only shows a notice and changes nothing.
		if (!objSaveTemplateFile.exists()) {
			Toast.makeText(
					m_objActivity,
					m_objContext
							.getText(
									R.string.topatom_control2_search_filter_load_notice)
							.toString(), Toast.LENGTH_SHORT).show();
			return;
		}
		PropertyLib objPropertyLib = null;
		try {
			objPropertyLib = new PropertyLib(objSaveTemplateFile);
			// A read failure leaves the template empty, so the load ends silently below.
			strTemplate = objPropertyLib.getString("SEARCH_FILTER");
		} catch (PropertyLibException e) {
			e.printStackTrace();
		}
		if (StringLib.isEmpty(strTemplate))
			return;
		// Rows are changed in place; the load button's handler refreshes the lists afterwards.
		setSaveTemplateString(strTemplate);
	}

	/**
	 * Its document is where seachCondtionProc finds the Browse atom, so this must be called before
	 * the query runs.
	 */
	public void setAtom(Search objAtom) {
		this.objAtom = objAtom;
	}

	private Atom objAtom;

	private String getExpandQuery(int nExpandValue) {
		// Maps 1, 2 and 3 to BETWEEN, AND and OR; any other code, 0 included, means no join.
		String strResult = "";
		if (1 == nExpandValue) {
			strResult = " BETWEEN ";
		} else if (2 == nExpandValue) {
			strResult = " AND ";
		} else if (3 == nExpandValue) {
			strResult = " OR ";
		}
		return strResult;
	}

	private String getFlagQuery(int nFlagValue) {
		// Codes 1 to 7 map to =, >, >=, <, <=, <> and LIKE; any other code, 0 included, gives =.
		String strResult = " = ";
		if (1 == nFlagValue) {
			strResult = " = ";
		} else if (2 == nFlagValue) {
			strResult = " > ";
		} else if (3 == nFlagValue) {
			strResult = " >= ";
		} else if (4 == nFlagValue) {
			strResult = " < ";
		} else if (5 == nFlagValue) {
			strResult = " <= ";
		} else if (6 == nFlagValue) {
			strResult = " <> ";
		} else if (7 == nFlagValue) {
			strResult = " LIKE ";
		}
		return strResult;
	}

}
