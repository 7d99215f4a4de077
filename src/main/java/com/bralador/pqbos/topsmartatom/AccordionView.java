/*
 * Presents a tab view as an accordion. It creates an AccordionViewofAtom as its control and sizes
 * that control from the atom's scaled rectangle. It converts tab indexes between the atom and the
 * control by adding or subtracting m_nTabStartIndex. Next and previous tab actions become
 * animation requests on the control.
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
import com.bralador.pqbos.topsmartatom.control.AccordionViewofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class AccordionView extends TabView implements ScrollType{

	/**
	 * Set by createControl; later methods dereference it, so they assume the control already
	 * exists.
	 */
	private AccordionViewofAtom m_objTabView;
	
	protected View createControl(Context ctx) {
		m_objTabView = new AccordionViewofAtom(ctx, this);
		return m_objTabView;
	}
	
	@Override
	public void createWindowAtom(Context ctx, ViewGroup pWndParent) {
		super.createWindowAtom(ctx, pWndParent);
		
		Rect rect = GraphicLib.getScaleRect(getRect());
		
		// The attribute is cast to AccordionViewAttrib, so this atom needs that attribute type;
		// the rectangle is scaled to device pixels before the control lays out its tabs.
		m_objTabView.createTabViewControl(getDocument().getActivityCtx(), (AccordionViewAttrib)m_pAttrib, rect);
	}

	@Override
	public void resetLayout(boolean bVisible) {
		
	}
	public Rectangle getTabDrawRect() {
		// Cloned so the offset below moves only the returned copy, not the atom's own rectangle.
		Rectangle rcClient = getRect().clone();
		
		rcClient.offset(m_objTabView.getTabLeftMost(), m_objTabView.getTabTopMost());
		
		return rcClient;
	}
	public Rect getTabRect() {
		Rectangle rect = getRect();
		
		Rect rcClient = GraphicLib.getScaleRect(rect);
		
		int nTabHeight = (int)(((AccordionViewAttrib)m_pAttrib).getTabHeight() * GraphicLib.s_fScale);
		
		int nTabAlign = ((AccordionViewAttrib) m_pAttrib).getTabAlignment();
		
		// Remove the tab strip from the side it is aligned to
		switch (nTabAlign) {
		// Alignments 0 to 3 trim the bottom, top, right or left edge, and any other value keeps
		// the whole rect. For example, rect 0,0,400,600 with tab height 40 at scale 1.5 and
		// alignment 1 becomes 0,60,400,600 before the offset.
		case 0:
			rcClient.set(rcClient.left, rcClient.top, rcClient.right, rcClient.bottom - nTabHeight);
			break;
		case 1:
			rcClient.set(rcClient.left, rcClient.top + nTabHeight, rcClient.right, rcClient.bottom);
			break;
		case 2:
			rcClient.set(rcClient.left, rcClient.top, rcClient.right - nTabHeight, rcClient.bottom);
			break;
		case 3:
			rcClient.set(rcClient.left + nTabHeight, rcClient.top, rcClient.right, rcClient.bottom);
			break;
			default:;
		}
		
		rcClient.offset(m_objTabView.getTabLeftMost(), m_objTabView.getTabTopMost());
		
		return rcClient;
	}
	
	public void setSlidingTab(int nTabIndex) {
		
	}
	public int getCurrentTabId() {
		// Converts the control's index back to the atom's numbering; getTabLayout subtracts the
		// same start index.
		return m_objTabView.getCurrentTabId() + m_nTabStartIndex;
	}

	@Override
	public void onDestroyProc() {
		super.onDestroyProc();
		m_objTabView.onDestroyProc();
	}
	public RelativeLayout getTabLayout(int nIndex) {
		return m_objTabView.getTabLayout(nIndex - m_nTabStartIndex);
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArg, CVariantX pRetVal) {
		return super.setProperty(wNameID, pvaArg, pRetVal);
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArg, CVariantX pRetVal) {
		return super.getProperty(wNameID, pvaArg, pRetVal);
	}

	@Override
	public int action(int wNameID, CVariantX[] pvaArg, CVariantX pRetVal) {
		switch (wNameID) {
		case 25:
		case 582:
		case 26:
		case 583:
			// IDs 25 and 582 mean next, 26 and 583 mean previous, and all of them need a second
			// argument holding the tab index; with fewer arguments nothing animates but S_OK is
			// still returned.
			if(pvaArg.length > 1) {
				int nTabIndex = getRealIndex(pvaArg[1].toInt());
				boolean bNext = ( wNameID == 25 || wNameID == 582 );
				m_objTabView.requestAnimation(bNext, nTabIndex);
			}
			return StdCore.S_OK;
		default:
			// Unknown actions are answered as property reads, not writes.
			return getProperty( wNameID, pvaArg, pRetVal );
		}
	}

	@Override
	public AccordionViewofAtom getControlView() {
		return m_objTabView;
	}

	public boolean getScrollTypeRect(Rect rcView, int nX, int nY) {
		return rcView.contains(nX, nY);
	}
}
