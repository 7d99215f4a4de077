/*
 * Hosts an expandable tab container: createControl builds the ExpandViewofAtom control,
 * createWindowAtom then fills it with tab controls sized from the atom's scaled rectangle, and the
 * remaining methods delegate to that control. Tab IDs seen by callers are offset by
 * m_nTabStartIndex from the control's zero-based indexes, and the conversion is done in both
 * directions here. Script actions expand or collapse the view, and other IDs fall through to
 * property lookup.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topsmartatom.control.ExpandViewofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class ExpandView extends TabView
{
    private ExpandViewofAtom m_objTabView;

	public ExpandView()
	{
	}

	protected View createControl(Context context)
    {
        m_objTabView = new ExpandViewofAtom(context, this);

		m_objTabView.setLandStyle(getAttrib());

        return m_objTabView;
    }

	public void createWindowAtom(Context context, ViewGroup rootLayout)
	{
		super.createWindowAtom(context, rootLayout);

		Rect rect = GraphicLib.getScaleRect(getRect());

		// m_objTabView is set only in createControl, so that must have run before this call.
		m_objTabView.createTabViewControl(context, (ExpandViewAttrib)m_pAttrib, rect);
	}

	public void setSlidingTab(int nTabId)
	{

	}

	public RelativeLayout getTabLayout(int nTabID)
	{
		// Converts an external tab ID to the control's index: with a start index of 3, tab ID 5
		// maps to index 2.
		return m_objTabView.getTabLayout(nTabID - m_nTabStartIndex);
	}

	public Rectangle getTabDrawRect()
	{
		Rectangle rect = getRect();

		// Only the clone is shifted, so the rectangle returned by getRect stays where it was.
		Rectangle clone = rect.clone();

		clone.offset(m_objTabView.getTabLeftMost(), m_objTabView.getTabTopMost());

		return clone;
	}

	public Rect getTabRect()
	{
		Rect rect = GraphicLib.getScaleRect(getRect());

	    // Tab strip thickness in screen pixels, e.g. a height of 40 at a scale of 1.5 gives 60.
	    int dTabHeight = (int)(((ExpandViewAttrib)m_pAttrib).getTabHeight() * GraphicLib.s_fScale);

		// shrink the view rect by the tab strip on the aligned side
		switch (((ExpandViewAttrib)m_pAttrib).getTabAlignment())
		{
		// Alignment 3 trims the left edge, 2 the right, 1 the top and 0 the bottom; any other
		// value keeps the full rect. With 60 px and alignment 3, a rect spanning 0 to 300
		// horizontally becomes 60 to 300.
		case 3:
			rect.set(rect.left + dTabHeight, rect.top, rect.right, rect.bottom);
			break;
		case 2:
			rect.set(rect.left, rect.top, rect.right - dTabHeight, rect.bottom);
			break;
		case 1:
			rect.set(rect.left, rect.top + dTabHeight, rect.right, rect.bottom);
			break;
		case 0:
			rect.set(rect.left, rect.top, rect.right, rect.bottom - dTabHeight);
			break;
		}

		// The shift by the tab area's left and top positions comes after trimming, matching
		// getTabDrawRect.
		rect.offset(m_objTabView.getTabLeftMost(), m_objTabView.getTabTopMost());

		return rect;
	}

    public int getCurrentTabId()
    {
        // Inverse of getTabLayout: control index 2 with a start index of 3 reports tab ID 5.
        return m_objTabView.getCurrentTabId() + m_nTabStartIndex;
    }

	public void onDestroyProc()
	{
		super.onDestroyProc();

		m_objTabView.onDestroyProc();
	}

	public void resetLayout(boolean bShowControl)
	{
		// Only the control is laid out again; bShowControl is not used and the base class is not
		// called.
		m_objTabView.resetLayout();
	}

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}

	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		int nRet = StdCore.S_OK;
        ExpandViewofAtom wndBox = m_objTabView;

        // IDs 25 and 582 both expand, 26 and 583 both collapse, each returning S_OK; any other ID
        // is answered by getProperty.
        switch(wPropID)
        {
           case 25: {
        	   wndBox.expandView();
               break;
           }
           case 26: {
        	   wndBox.collapseView();
               break;
           }
		case 582: {
			wndBox.expandView();
			break;
		}
		case 583: {
			wndBox.collapseView();
			break;
		}
           default : nRet = getProperty(wPropID, pvaArgs, pRetVal);
               break;
        }

        return nRet;
    }

	public ExpandViewofAtom getControlView()
	{
		return m_objTabView;
	}
}
