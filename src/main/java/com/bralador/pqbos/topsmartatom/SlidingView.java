/*
 * A TabView variant that builds one of two sliding panel controls, chosen by the attribute's
 * sliding direction. Codes 0 or 3 give the up/down SlidingViewofAtom, and any other code gives the
 * left/right SlidingViewofAtomLR. createControl picks the class, then createWindowAtom fills it
 * with tab content. Each later call re-asks isSlidingUPDownView to cast m_objTabView, so the
 * direction must not change after creation. Script actions expand or collapse the panel. Up/down
 * panels also keep a drag offset that hit testing subtracts.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtom;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtomLR;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtomLR.PanelLRState;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class SlidingView extends TabView {

	private View m_objTabView;

	/**
	 * The last vertical drag offset in unscaled units. It stays 0 unless invalidatetheMove runs on
	 * an up/down panel.
	 */
	private int realMove = 0;
	
	protected View createControl(Context context) {		
		
		if(isSlidingUPDownView()){
			m_objTabView = new SlidingViewofAtom(context, this);
			((SlidingViewofAtom)m_objTabView).setLandStyle(getAttrib());
			return m_objTabView;
		}else{
			m_objTabView = new SlidingViewofAtomLR(context, this);
			((SlidingViewofAtomLR)m_objTabView).setLandStyle(getAttrib());
			return m_objTabView;
		}
	}

	@Override
	public void createWindowAtom(Context context, ViewGroup rootLayout) {
		super.createWindowAtom(context, rootLayout);
		// This runs after super.createWindowAtom, which creates m_objTabView through
		// createControl. The rectangle is scaled to screen pixels for the tab content.
		Rect rcTemp = GraphicLib.getScaleRect(getRect());
		if(isSlidingUPDownView())
			((SlidingViewofAtom)m_objTabView).createTabViewControl(context, (SlidingViewAttrib)m_pAttrib, rcTemp);
		else				
			((SlidingViewofAtomLR)m_objTabView).createTabViewControl(context,(SlidingViewAttrib)m_pAttrib, rcTemp);
	}

	public void invalidatetheMove(int dy) {
		if(isSlidingUPDownView()){			
			// Screen pixels are converted to document units and truncated. For example, dy 30 with
			// scale 1.5 gives realMove 20.
			realMove = (int)(dy/GraphicLib.s_fScaleY);
			Rectangle rect = this.getRect().clone();
			rect.setY(rect.getY()+realMove);
			this.moveControl(m_objTabView, rect);
		}
	}
	
	public boolean getScrollTypeRect(Rect findViewRect,int x, int y){
		// The stored offset is undone so a touch on the moved panel is tested against the unmoved
		// rectangle. For example, realMove 20 and y 120 test y 100.
		return findViewRect.contains(x, y-realMove);
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException	{
		super.serialize(ar);
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)	{
		return super.getProperty(wNameID, pvaArgs, pRetVal);
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		return super.setProperty(wNameID, pvaArgs, pRetVal);
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch(wPropID){
		case 25	:
		case 582	:
			if(isSlidingUPDownView())
				((SlidingViewofAtom)m_objTabView).expand();
			else{
				// when anchored, set the anchor height before expanding
				if(((SlidingViewofAtomLR)m_objTabView).getState() == PanelLRState.ANCHORED) 
					((SlidingViewofAtomLR)m_objTabView).setAnchorHeight();					
				((SlidingViewofAtomLR)m_objTabView).expand();
			}
			return StdCore.S_OK;
		// Collapse needs no anchor setup for either panel type.
		case 26	: 
		case 583	: 
			if(isSlidingUPDownView())
				((SlidingViewofAtom)m_objTabView).collapse();
			else
				((SlidingViewofAtomLR)m_objTabView).collapse();
			return StdCore.S_OK;
		}
		// All other IDs are handled by TabView.
		return super.action(wPropID, pvaArgs, pRetVal);
	}
	
	/**
	 * Returns the control's current tab view whatever nIndex is.
	 */
	public RelativeLayout getTabLayout(int nIndex){
		if(isSlidingUPDownView())
			return ((SlidingViewofAtom)m_objTabView).getCurrentTabView();
		else
			return ((SlidingViewofAtomLR)m_objTabView).getCurrentTabView();
	}
	
	public Rect getTabRect(){
		return GraphicLib.getScaleRect(getRect());
	}
	public Rectangle getTabDrawRect(){
		return getRect().clone();
	}

	
	/**
	 * Reports the inherited start index, not a value read from the control.
	 */
	public int getCurrentTabId() {
		return m_nTabStartIndex;
	}
	
	@Override
	public int getTabPageCount(){
		return ((SlidingViewAttrib)m_pAttrib).getTabPageCount();
	}


	/**
	 * Only left/right panels react. With direction END, a positive index expands and zero or
	 * negative collapses. Other directions reverse this: negative expands, zero or positive
	 * collapses. When the panel is already in the target state the method returns early, so
	 * expanding does not re-anchor. For example, END, nIndex 1, already EXPANDED does nothing.
	 */
	public void setSlidingTab(final int nIndex) {		
		if(!isSlidingUPDownView()){			
			if(((SlidingViewofAtomLR)m_objTabView).getDirection() == Gravity.END){
				if (nIndex > 0) {
					// expand
					if(((SlidingViewofAtomLR)m_objTabView).getState() == PanelLRState.EXPANDED) return;					
					((SlidingViewofAtomLR)m_objTabView).setAnchorHeight();
					((SlidingViewofAtomLR)m_objTabView).expand();
				} else {
					// collapse
					if(((SlidingViewofAtomLR)m_objTabView).getState() == PanelLRState.COLLAPSED) return;
					((SlidingViewofAtomLR)m_objTabView).collapse();
				}
			}else{
				if (nIndex < 0) {
					// expand
					if(((SlidingViewofAtomLR)m_objTabView).getState() == PanelLRState.EXPANDED) return;
					((SlidingViewofAtomLR)m_objTabView).setAnchorHeight();
					((SlidingViewofAtomLR)m_objTabView).expand();
				} else {
					// collapse
					if(((SlidingViewofAtomLR)m_objTabView).getState() == PanelLRState.COLLAPSED) return;
					((SlidingViewofAtomLR)m_objTabView).collapse();
				}
			}			
		}		
	}
	
	public boolean isSlidingUPDownView(){
		return ((SlidingViewAttrib)getAttrib()).getSlidingDirection() == 0 || ((SlidingViewAttrib)getAttrib()).getSlidingDirection() == 3; 
	}
	
	public boolean isHorizontalScrollOnly(){
		// True only when horizontal scrolling is on and vertical scrolling is off.
		return ((SlidingViewAttrib)getAttrib()).isHorzScroll() && !((SlidingViewAttrib)getAttrib()).isVertScroll() ;
	}

	public View getControl() {
		return m_objTabView;
	}
}
