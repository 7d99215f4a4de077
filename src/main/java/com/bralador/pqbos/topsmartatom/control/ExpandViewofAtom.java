package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralador.pqbos.topatom.control.TabViewofAtom;
import com.bralador.pqbos.topsmartatom.ExpandView;

/**
 * An expand view's control: expanded it fills the atom's rect, collapsed it is only its tab strip,
 * which keeps its place on the aligned side.
 */
public class ExpandViewofAtom extends TabViewofAtom
{
	private boolean m_bExpanded = true;

	public ExpandViewofAtom(Context context, ExpandView objAtom)
	{
		super(context, objAtom);
	}

	public void expandView()
	{
		m_bExpanded = true;
		resetLayout();
	}

	public void collapseView()
	{
		m_bExpanded = false;
		resetLayout();
	}

	/**
	 * Sizes the control for its state, once its pages are built.
	 */
	public void resetLayout()
	{
		if (m_wndPager == null)
			return;
		m_wndPager.setVisibility(m_bExpanded ? View.VISIBLE : View.GONE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		int nAlign = m_objAttrib.getTabAlignment();
		if (isVerticalStrip()) {
			lp.width = m_bExpanded ? m_rcView.width() : getStripSize();
			lp.leftMargin = nAlign == 2 ? m_rcView.right - lp.width : m_rcView.left;
		} else {
			lp.height = m_bExpanded ? m_rcView.height() : getStripSize();
			lp.topMargin = nAlign == 0 ? m_rcView.bottom - lp.height : m_rcView.top;
		}
		setLayoutParams(lp);
	}
}
