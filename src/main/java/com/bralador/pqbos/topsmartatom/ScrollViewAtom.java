/*
 * Provides a tab-container atom built on TabView, whose tab controls live in a ScrollViewofAtom
 * view. createControl creates that view. After base window creation, createWindowAtom builds the
 * tabs inside the scaled atom rectangle. Script tab numbers are the view's zero-based indices plus
 * m_nTabStartIndex, and the conversion runs one way in getTabLayout and the other in
 * getCurrentTabId. Property, action, layout and serialization calls pass straight to TabView.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.ScrollType;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topsmartatom.control.ScrollViewofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * <pre>
 * Tab Ui Widget Class
 * </pre>
 */
public class ScrollViewAtom extends TabView implements ScrollType {

    /**
     * Set by createControl. Every tab method and onDestroyProc dereference it without a null
     * check.
     */
    private ScrollViewofAtom m_objTabView;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    protected View createControl(Context context) {
        m_objTabView = new ScrollViewofAtom(context, this);
        m_objTabView.setLandStyle(getAttrib());

        return m_objTabView;
    }

    @Override
    public void createWindowAtom(Context context, ViewGroup rootLayout) {
        // Base window creation runs first. m_objTabView must already be set when the tab controls
        // are built.
        super.createWindowAtom(context, rootLayout);

        Rect rect = GraphicLib.getScaleRect(getRect());//Rect 반환 rect left,right..

        // The attribute must be a ScrollViewAttrib for this cast.
        m_objTabView.createTabViewControl(context, (ScrollViewAttrib) m_pAttrib, rect);
    }

    public RelativeLayout getTabLayout(int nTab) {
        // For example, with a start index of 1, script tab 3 is view index 2.
        return m_objTabView.getTabLayout(nTab - m_nTabStartIndex);
    }

    public Rectangle getTabDrawRect() {
        // Offsets a clone so the atom's own rectangle is not moved.
        Rectangle rect = getRect().clone();
        rect.offset(m_objTabView.getTabLeftMost(), m_objTabView.getTabTopMost());
        return rect;
    }

    /**
     * Returns the content area left after taking the tab strip out of the scaled rectangle. The
     * strip's thickness is the tab height times the scale. Alignment 0 trims the bottom, 1 the
     * top, 2 the right and 3 the left. Other values keep the whole rectangle. For example,
     * rectangle (0,0,400,300) with tab height 40, scale 1 and alignment 1 becomes (0,40,400,300),
     * then shifts by the view's leftmost and topmost tab offsets.
     */
    public Rect getTabRect() {
        ExpandViewAttrib pAttrib = (ExpandViewAttrib) m_pAttrib;

        Rect rect = GraphicLib.getScaleRect(getRect());
        int nTabAtomHeight = (int) (pAttrib.getTabHeight() * GraphicLib.s_fScale);

        int nAlign = pAttrib.getTabAlignment();
        switch (nAlign) {
            case 0:
                rect.set(rect.left, rect.top, rect.right, rect.bottom - nTabAtomHeight);
                break;
            case 1:
                rect.set(rect.left, rect.top + nTabAtomHeight, rect.right, rect.bottom);
                break;
            case 2:
                rect.set(rect.left, rect.top, rect.right - nTabAtomHeight, rect.bottom);
                break;
            case 3:
                rect.set(rect.left + nTabAtomHeight, rect.top, rect.right, rect.bottom);
                break;
        }
        rect.offset(m_objTabView.getTabLeftMost(), m_objTabView.getTabTopMost());
        return rect;
    }

    public int getCurrentTabId() {
        // Inverse of getTabLayout: for example, view index 0 with start index 1 reports tab 1.
        return m_objTabView.getCurrentTabId() + m_nTabStartIndex;

    }

    @Override
    public void onDestroyProc() {
        // Base teardown runs before the tab view's own teardown.
        super.onDestroyProc();
        m_objTabView.onDestroyProc();
    }

    @Override
    public void resetLayout(boolean bFull) {
        super.resetLayout(bFull);

    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return super.getProperty(wNameID, pvaArgs, pRetVal);
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        return super.setProperty(wNameID, pvaArgs, pValue);
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return super.action(wPropID, pvaArgs, pRetVal);

    }

    /**
     * Uses Rect.contains, so the left and top edges count as inside and the right and bottom edges
     * do not.
     */
    public boolean getScrollTypeRect(Rect rcView, int nX, int nY) {
        return rcView.contains(nX, nY);
    }

    public void setSlidingTab(int nTabID) {
    }
}
