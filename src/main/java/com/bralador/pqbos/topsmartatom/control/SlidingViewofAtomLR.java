package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.view.Gravity;

import com.bralador.pqbos.topsmartatom.SlidingView;

/**
 * A left/right sliding panel. Expanding opens it to its anchor, half of the rect until the anchor
 * is set to the full width (setAnchorHeight); opened to less than full it is ANCHORED.
 */
public class SlidingViewofAtomLR extends SlidingViewofAtom
{
	public enum PanelLRState { EXPANDED, COLLAPSED, ANCHORED }

	private float m_fAnchor = 0.5f;

	public SlidingViewofAtomLR(Context context, SlidingView objAtom)
	{
		super(context, objAtom);
	}

	@Override
	public void expand()
	{
		setOpen(m_fAnchor);
	}

	public void setAnchorHeight()
	{
		m_fAnchor = 1f;
	}

	public PanelLRState getState()
	{
		return m_fOpen == 0f ? PanelLRState.COLLAPSED : m_fOpen < 1f ? PanelLRState.ANCHORED : PanelLRState.EXPANDED;
	}

	/**
	 * The side the panel sits on: END for a panel that opens to the left.
	 */
	public int getDirection()
	{
		return isAnchoredAtEnd() ? Gravity.END : Gravity.START;
	}
}
