package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topsmartatom.SlidingView;
import com.bralador.pqbos.topsmartatom.SlidingViewAttrib;

/**
 * A sliding panel: a handle and the page content, kept on one edge of the atom's rect (the bottom
 * when it opens up, the top when it opens down, the right when it opens left, the left when it
 * opens right). Collapsed only the handle shows; opening shows that share of the content.
 */
public class SlidingViewofAtom extends FrameLayout
{
	protected final SlidingView m_objAtom;
	protected Rect m_rcView;
	protected int m_nDirection;
	protected float m_fOpen = 0f;
	private RelativeLayout m_wndContent;

	public SlidingViewofAtom(Context context, SlidingView objAtom)
	{
		super(context);
		m_objAtom = objAtom;
	}

	public void setLandStyle(Attrib objAttrib)
	{
		setBackgroundColor(Color.TRANSPARENT);
	}

	protected boolean isHorizontal()
	{
		return m_nDirection == 1 || m_nDirection == 2;
	}

	/**
	 * The panel sits at the bottom (opening up) or at the right (opening left).
	 */
	protected boolean isAnchoredAtEnd()
	{
		return m_nDirection == 0 || m_nDirection == 1;
	}

	private int getHandleSize()
	{
		return (int) (24 * getResources().getDisplayMetrics().density);
	}

	public void createTabViewControl(Context context, SlidingViewAttrib objAttrib, Rect rcView)
	{
		m_rcView = rcView;
		m_nDirection = objAttrib.getSlidingDirection();
		boolean bHorizontal = isHorizontal();
		int nHandle = getHandleSize();
		LinearLayout wndPanel = new LinearLayout(context);
		wndPanel.setOrientation(bHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		TextView wndHandle = new TextView(context);
		wndHandle.setText("PANEL");
		wndHandle.setTextColor(Color.WHITE);
		wndHandle.setBackgroundColor(Color.DKGRAY);
		wndHandle.setGravity(Gravity.CENTER);
		wndHandle.setOnClickListener(v -> {
			if (m_fOpen > 0f)
				collapse();
			else
				expand();
		});
		m_wndContent = new RelativeLayout(context);
		m_wndContent.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lpHandle = new LinearLayout.LayoutParams(bHorizontal ? nHandle : LayoutParams.MATCH_PARENT, bHorizontal ? LayoutParams.MATCH_PARENT : nHandle);
		LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(bHorizontal ? rcView.width() - nHandle : LayoutParams.MATCH_PARENT,
				bHorizontal ? LayoutParams.MATCH_PARENT : rcView.height() - nHandle);
		// The handle faces the side the panel opens to.
		wndPanel.addView(isAnchoredAtEnd() ? wndHandle : m_wndContent, isAnchoredAtEnd() ? lpHandle : lpContent);
		wndPanel.addView(isAnchoredAtEnd() ? m_wndContent : wndHandle, isAnchoredAtEnd() ? lpContent : lpHandle);
		LayoutParams lpPanel = new LayoutParams(bHorizontal ? rcView.width() : LayoutParams.MATCH_PARENT, bHorizontal ? LayoutParams.MATCH_PARENT : rcView.height(),
				isAnchoredAtEnd() ? (bHorizontal ? Gravity.LEFT : Gravity.TOP) : (bHorizontal ? Gravity.RIGHT : Gravity.BOTTOM));
		addView(wndPanel, lpPanel);
		m_objAtom.createPageAtoms(context);
		setOpen(0f);
	}

	/**
	 * Shows the handle and this share (0 to 1) of the content, on the panel's edge of the rect.
	 */
	protected void setOpen(float fOpen)
	{
		m_fOpen = fOpen;
		int nHandle = getHandleSize();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		if (isHorizontal()) {
			lp.width = nHandle + Math.round((m_rcView.width() - nHandle) * fOpen);
			lp.leftMargin = isAnchoredAtEnd() ? m_rcView.right - lp.width : m_rcView.left;
		} else {
			lp.height = nHandle + Math.round((m_rcView.height() - nHandle) * fOpen);
			lp.topMargin = isAnchoredAtEnd() ? m_rcView.bottom - lp.height : m_rcView.top;
		}
		setLayoutParams(lp);
	}

	public void expand()
	{
		setOpen(1f);
	}

	public void collapse()
	{
		setOpen(0f);
	}

	public RelativeLayout getCurrentTabView()
	{
		return m_wndContent;
	}
}
