/*
 * A browse list control that lays out its columns either on one header row or wrapped over several
 * rows to fit the atom's width, and exports headers and cell text as string arrays.
 * setAutoWrapHeaderControl gives each column a header row and position. setSingleLineAutoWrap and
 * setMultiLineAutoWrap then move header items and data cells between the row layouts to match.
 * getExcelFieldName stores the Browse atom in m_pAtom, which getItemNames and getExcelData need
 * afterwards. getLoadItemList collects the values of the field named in a variable name.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Rect;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import java.util.ArrayList;

public class BrowseofAtom extends BrowseListView {
	/**
	 * Set by getExcelFieldName; getItemNames and getExcelData return false while it is null.
	 */
	protected Browse m_pAtom;
	/**
	 * Reloaded from the attribute on each export call, so it follows the current column list.
	 */
	protected CObArray m_oaBrowseAtom;

	public BrowseofAtom(Context context) {
    super(context);
  }
  
  @Override
  public void setLandStyle(Attrib attrib) {
    super.setLandStyle(attrib);
    
    BrowseAttrib browseAttrib = (BrowseAttrib)attrib;
    this.m_bMultiSelect = browseAttrib.getIsMultiSelect();
    // The selection list is created only for multi-select; otherwise m_alSelectRow is left as it
    // was.
    if(m_bMultiSelect) m_alSelectRow = new ArrayList<>();
  }
  
	/**
	 * Puts every column back on the first header row. Header rows are reassigned before the extra
	 * header layouts are hidden, and then each header item and data cell moves back onto the first
	 * layout.
	 */
	public void setSingleLineAutoWrap(Atom atom) {
		Rect rcAtom = GraphicLib.getScaleRect(atom.getRect());
		BrowseAttrib objBrowseAttrib = (BrowseAttrib)atom.getAttrib();

		setAutoWrapHeaderControl(objBrowseAttrib, rcAtom, false);
		setVisibleColumnHeader(atom, false);

		int nDataCount = getDataRowCount();	
		CObArray oaBrowseAtom = objBrowseAttrib.getBrowseAtoms();
		LinearLayout pHeaderControl = m_columnHeader.getFirstHeaderControl();
		for(int nCol = 0; nCol < oaBrowseAtom.getCount(); ++nCol) {
			ColumnItemView pColumnView = m_columnHeader.getColumnItem(nCol);
			if(null != pColumnView) {
				LinearLayout pParent = (LinearLayout)pColumnView.getParent();
				if(pParent != pHeaderControl) {
					pParent.removeView(pColumnView);
					pHeaderControl.addView(pColumnView);
				}
			}
			
			for(int nRow = 0; nRow < nDataCount; ++nRow) {
				LinearLayout pTableRowView = getFirstTableRowLayout(nRow);
				TextView pListViewSubItem = (TextView)getListViewSubItem(nRow,nCol);
				if(null != pListViewSubItem) {
					LinearLayout pParent = (LinearLayout)pListViewSubItem.getParent();
					if(pParent != pTableRowView) {
						pParent.removeView(pListViewSubItem);
						pTableRowView.addView(pListViewSubItem);
						// A secondary row layout left with no cells is hidden so it takes no
						// height.
						if (pParent.getChildCount() == 0)
							pParent.setVisibility(LinearLayout.GONE);
					}
				}
			}
		}
	}

	/**
	 * Header layouts from index 1 up are shown or hidden, while index 0 always stays. The control
	 * is then moved to the atom's rect and the header is laid out again with the scaled rect.
	 */
	protected void setVisibleColumnHeader(Atom pAtom,boolean bVisible){
		int nCountHeader = m_columnHeader.getHeaderViewCount();
		for(int i = 1; i < nCountHeader; i++) {
			LinearLayout pHeaderControl = m_columnHeader.getHeaderControl(i);
			if(bVisible)
				pHeaderControl.setVisibility(LinearLayout.VISIBLE);
			else
				pHeaderControl.setVisibility(LinearLayout.GONE);				
		}
		pAtom.moveControl(this, pAtom.getRect());
		Rect rcAtom = GraphicLib.getScaleRect(pAtom.getRect());
		BrowseAttrib objBrowseAttrib = (BrowseAttrib)pAtom.getAttrib();

		resetLayoutColumnHeader(objBrowseAttrib,rcAtom);
	}

	public void setMultiLineAutoWrap(Atom atom) {
		Rect rcAtom = GraphicLib.getScaleRect(atom.getRect());
		BrowseAttrib objBrowseAttrib = (BrowseAttrib)atom.getAttrib();

		setAutoWrapHeaderControl(objBrowseAttrib, rcAtom, true);
		setVisibleColumnHeader(atom, true);

		int nDataCount = getDataRowCount();

		CObArray oaBrowseAtom = objBrowseAttrib.getBrowseAtoms();
		LinearLayout pHeaderControl = m_columnHeader.getFirstHeaderControl();
		// Views are captured by column before any moves, so index lookups stay valid while
		// children change parent.
		ArrayList<ColumnItemView> alColumnView = new ArrayList<ColumnItemView>();

		for(int nCol = 0; nCol < oaBrowseAtom.getCount(); ++nCol)
			alColumnView.add(m_columnHeader.getColumnItem(nCol));

		for(int nCol = 0; nCol < oaBrowseAtom.getCount(); ++nCol) {
			BrowseAtom pBrowseAtom = (BrowseAtom)oaBrowseAtom.getAt(nCol);
			int nHeadetRowIndex = pBrowseAtom.getHeaderRowIndex();
			// Columns on header row 0 stay where they are.
			if(0 < nHeadetRowIndex) {
				ColumnItemView pColumnView = alColumnView.get(nCol);
				if(null != pColumnView) {
					LinearLayout pParent = m_columnHeader.getHeaderControl(nHeadetRowIndex);
					if(pParent != pHeaderControl) {
						pHeaderControl.removeView(pColumnView);
						pParent.addView(pColumnView);
					}
				}
			}
		}

		for(int nRow = 0; nRow < nDataCount; ++nRow) {
			LinearLayout pTableRowView = getFirstTableRowLayout(nRow);
			ArrayList<TextView> alListViewSubItem = new ArrayList<TextView>();
			for(int nCol = 0; nCol < oaBrowseAtom.getCount(); ++nCol)
				alListViewSubItem.add((TextView)getListViewSubItem(nRow, nCol));

			for(int nCol = 0; nCol < oaBrowseAtom.getCount(); ++nCol) {
				BrowseAtom pBrowseAtom = (BrowseAtom)oaBrowseAtom.getAt(nCol);
				int nHeadetRowIndex = pBrowseAtom.getHeaderRowIndex();
				if(0 < nHeadetRowIndex) {
					LinearLayout pParentTableRowView = getTableRowLayout(nRow, nHeadetRowIndex);
					if(pParentTableRowView != pTableRowView) {
						TextView pListViewSubItem = alListViewSubItem.get(nCol);
						pTableRowView.removeView(pListViewSubItem);
						pParentTableRowView.addView(pListViewSubItem);
						// The target row layout is made visible, since single-line mode may have
						// hidden it.
						pParentTableRowView.setVisibility(LinearLayout.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Greedy wrapping in which hidden columns count as zero width. A column starts a new row when
	 * the running width exceeds the atom width, unless it is alone on the line. Example: width 300
	 * and scaled widths 120, 120, 120 give running widths 120, 240 and 360, so the third column
	 * goes to row 1 at position 0.
	 */
	public void setAutoWrapHeaderControl(BrowseAttrib objBrowseAttrib, Rect rcAtom, boolean bAutoWrap) {
		int nHeaderRowCount = 0;
		if(bAutoWrap) {
			int nWidthLine = 0;
			int nColLine = 0;

			CObArray oaBrowseAtom = objBrowseAttrib.getBrowseAtoms();
			for(int i = 0; i < oaBrowseAtom.getCount(); ++i) {
				BrowseAtom pBrowseAtom = (BrowseAtom)oaBrowseAtom.getAt(i);

				// Scaled by GraphicLib.s_fScale to match the scaled atom rect.
				int nRealLen = (int)(pBrowseAtom.getRealLen() * GraphicLib.s_fScale);
				if( pBrowseAtom.getDisplayOrHide() != 0)
					nRealLen = 0;
				nWidthLine += nRealLen;
				if(nWidthLine > rcAtom.width() &&  nWidthLine != nRealLen){
					nHeaderRowCount++;
					nColLine = 0;
					nWidthLine = nRealLen;
				}
				pBrowseAtom.setHeaderRowIndex(nHeaderRowCount,nColLine);
				nColLine++;
			}
		} else {
			CObArray oaBrowseAtom = objBrowseAttrib.getBrowseAtoms();
			for(int i = 0; i < oaBrowseAtom.getCount(); ++i) {
				BrowseAtom pBrowseAtom = (BrowseAtom)oaBrowseAtom.getAt(i);
				pBrowseAtom.setHeaderRowIndex(0, i);
			}
		}
		// Turns the last row index into a count; single-line mode always gives 1.
		nHeaderRowCount++;
		setHeaderRowCount(nHeaderRowCount);
	}

	/**
	 * Returns false only for a null output array. Otherwise it stores the atom and adds the header
	 * row, led by the order-column title when bHaveOrder is set.
	 */
	public boolean getExcelFieldName(CObArray poaExcelData, boolean bHaveOrder, Browse pAtom) {
		if(null == poaExcelData) return false;

		m_pAtom	= pAtom;
		m_oaBrowseAtom = ((BrowseAttrib)m_pAtom.getAttrib(false)).getBrowseAtoms();
		CStringArray pStringArr = new CStringArray();
		if(getItemNames(pStringArr) == true) {
			if(bHaveOrder) pStringArr.insertAt(0,getResources().getString(2131690734));
			poaExcelData.add(pStringArr);
		}
		return true;
	}

	public boolean getItemNames(CStringArray psaHeader) {
		if(null == psaHeader) return false;

		if( null == m_pAtom) return false;
		BrowseAttrib objAttrib = (BrowseAttrib)m_pAtom.getAttrib(false);
		if( null == objAttrib) return false;
		// An empty field list still returns true with nothing added.
		if(0 < objAttrib.getFieldList().length) {
			String[] strField = objAttrib.getFieldList();
			for(int i = 0; i < strField.length; i++){
				psaHeader.add(strField[i]);
			}
		}
		return true;
	}

	/**
	 * The search key is the text between the first '.' and the marker, so "a.b" followed by the
	 * marker gives "b". Both must be present or substring throws. With a row index, the
	 * attribute's ref-proper variable replaces strVarName.
	 */
	public boolean getLoadItemList(CObArray oaHeader, int nRow, Browse pAtom, String strVarName, Atom atom) {
		if(null == oaHeader) return false;
		if(-1 != nRow)
			strVarName = pAtom.getAttrib().getRefProperVar();
		String strSearchKey = strVarName.substring(strVarName.indexOf(".")+1, strVarName.indexOf("@연결검색"));

		if(null != pAtom) {
			BrowseAttrib objAttrib = (BrowseAttrib)pAtom.getAttrib(false);
			if(null == objAttrib) return false;
			ArrayList<BrowseAtom> alBrowseAtom = objAttrib.getLoadFieldList(strSearchKey);
			if(0 < alBrowseAtom.size()) {
				for(BrowseAtom ba : alBrowseAtom) {
					CStringArray pStringArr = new CStringArray();
					CVariantX varCell = null;
					if(-1 != nRow)
						varCell = pAtom.getCellVaraint(nRow, ba.getHeaderColIndex());

					String strData = null;
					// Only the field matching the key adds an entry. With nRow -1 the value comes
					// from the given Combo, Radio or Check; otherwise it comes from the cell at
					// the column's header index. Empty values are skipped.
					if(strSearchKey.equals(ba.getField())) {
						if(-1 == nRow) {
							if(atom instanceof Combo) strData =((Combo)atom).getDisplayValue();
							else if(atom instanceof Radio) strData =((Radio)atom).getDisplay();
							else if(atom instanceof Check) strData =((Check)atom).getValue();
						}
						else if(null != varCell)
							strData = varCell.toStringX();
						if(StringLib.isEmpty(strData)) continue;
						pStringArr.add(pAtom.setDateTypeFormat(ba.getType(), ba.getField(), strData));
						oaHeader.add(pStringArr);
					}
				}
				// Counts every entry in oaHeader, including any added before this call.
				if(oaHeader.size() == 0) return false;
			}
			// Also true when no load fields match the key.
			return true;
		}
		return false;
	}

	/**
	 * Adds one string array per data row, led by its number from 1 with bHaveOrder (the order
	 * column of getExcelFieldName). A null cell adds nothing, so that row holds fewer entries than
	 * there are columns.
	 */
	public boolean getExcelData(CObArray poaExcelData, int nDataHaveRows, int nBrowseRowCount, boolean bHaveOrder) {
		if(null == poaExcelData) return false;

		if(null == m_pAtom) 	return false;

		BrowseAttrib objAttrib = (BrowseAttrib)m_pAtom.getAttrib(false);
		if(null == objAttrib) return false;

		m_oaBrowseAtom = objAttrib.getBrowseAtoms();
		// The row count comes from the Browse atom's own control.
		BrowseofAtom pViewCtrl = (BrowseofAtom)m_pAtom.getBrowseofAtom();
		for(int nRow = 0; nRow < pViewCtrl.getDataRowCount(); ++nRow) {
			CStringArray pStringArr = new CStringArray();
			if(null == poaExcelData)
				return false;
			if(bHaveOrder) pStringArr.add(String.valueOf(nRow + 1));
			for(int nCol = 0; nCol < m_oaBrowseAtom.getSize(); ++nCol) {
				CVariantX varCell = m_pAtom.getCellVaraint(nRow,nCol);
				if(null != varCell) {
					String strData = varCell.toStringX();
					// A value with a comma is wrapped in double quotes so a CSV reader keeps it as
					// one field; a,b becomes "a,b".
					if(!StringLib.isEmpty(strData) && strData.contains(","))
						strData = "\"" + strData + "\"";
					pStringArr.add(strData);
				}
			}
			poaExcelData.add(pStringArr);
		}
		return true;

	}
}
