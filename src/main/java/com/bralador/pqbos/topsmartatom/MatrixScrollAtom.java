/*
 * Lays out a Scrollable atom as a grid of columns and page rows. createControl builds a
 * MatrixScrollofAtom from the bound atoms with the attribute's column and row counts, then widens
 * the atom's rectangle by the column count. moveControl and resetLayout leave the width alone and
 * multiply the height by getMatrixPageRow, so the horizontal and vertical stretches are applied at
 * different steps. resetLayout scales the stretched rectangle to screen pixels, positions the
 * scroll view by its top-left margins, and hands the per-row height and per-column width to the
 * control.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.ScrollAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topsmartatom.control.MatrixScrollofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Matrix를 지원하는 스크롤 Atom
 */
public class MatrixScrollAtom extends Scrollable {

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    protected View createControl(Context context) {
        ScrollAttrib pAttrib = (ScrollAttrib)m_pAttrib;
        // m_pAttrib must be a MatrixScrollAttrib, otherwise the cast throws ClassCastException.
        MatrixScrollAttrib attrib = (MatrixScrollAttrib)m_pAttrib;

        m_wndScroll = new MatrixScrollofAtom(context, m_alBindedAtoms, m_objDoc, m_nScrIndex, attrib.getColumnCount(), attrib.getRowCount());
        m_wndScroll.setLandStyle(getAttrib());

        m_nMaxRowSize = getAllRow();
        m_nMatrixColumn = attrib.getColumnCount();

        Rectangle rc = getRect();
        // Only the width grows: a 100-wide cell with 3 columns gives a 300-wide rectangle at the
        // same height.
        Rectangle rcMatrix = new Rectangle(rc.getX(), rc.getY(), rc.getWidth() * m_nMatrixColumn, rc.getHeight());
        // The same widened rectangle is given to the atom and to the control, so the two agree.
        setRect(rcMatrix);
        m_wndScroll.setRect(rcMatrix);

        return m_wndScroll;
    }

    @Override
    public void moveControl(View wndAtom, Rectangle rcAtom) {
        Rectangle rcAtomMove = rcAtom.clone();
        ScrollAttrib pAttrib   = (ScrollAttrib)getAttrib();
        MatrixScrollAttrib attrib = (MatrixScrollAttrib)getAttrib();
        // Only the height grows: an 80-high atom with 2 page rows is moved as 160 high.
        rcAtomMove.setHeight(rcAtomMove.getHeight() * pAttrib.getMatrixPageRow());
        super.moveSuperControl(wndAtom, rcAtomMove);
    }

    public void resetLayout(boolean bShowControl){
        Rectangle rcOutOfRC, rcAtom;
        rcOutOfRC = m_rc.clone();
        //============================================================
        MatrixScrollAttrib attrib = (MatrixScrollAttrib)getAttrib();

        rcAtom  = m_rc.clone();

        ScrollAttrib pAttrib    = (ScrollAttrib)m_pAttrib;
        // The height covers every page row, for example 80 times 2 gives 160, while the width is
        // kept as stored.
        int nHeight = rcAtom.getHeight() * pAttrib.getMatrixPageRow();
        int nWidht  = rcAtom.getWidth();
        rcAtom.setHeight(nHeight);
        rcAtom.setWidth(nWidht);

        // rcAtom은 실제 Phone에서 표시될 Atom 영역
        Rect rectScale = GraphicLib.getScaleRect(rcAtom);

        //==========================================================
        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(rectScale.width(), rectScale.height());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
        // Only the left and top margins place the view; the right and bottom margins stay at 0.
        layoutParams.setMargins(rectScale.left, rectScale.top, 0, 0);
        m_wndScroll.setLayoutParams(layoutParams);

        // Integer division drops the remainder: 500 pixels over 3 rows gives 166 per row, leaving
        // 2 pixels unused. A page-row or column count of 0 throws ArithmeticException.
        int nRowHeight = rectScale.height() / pAttrib.getMatrixPageRow();
        int nColumnWidth = rectScale.width() / attrib.getColumnCount();
        m_wndScroll.resetLayout(m_alBindedAtoms, bShowControl, nRowHeight, nColumnWidth);
    }
}
