package com.bralador.pqbos.topatom.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout parameters by name.
 */
public class LayoutUtils
{
	public enum Layout
	{
		WidthFill_HeightWrap(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		private final int m_nWidth;
		private final int m_nHeight;

		Layout(int nWidth, int nHeight)
		{
			m_nWidth = nWidth;
			m_nHeight = nHeight;
		}

		/**
		 * Gives a view with no parent yet these layout parameters.
		 */
		public void applyViewGroupParams(View wndView)
		{
			wndView.setLayoutParams(new ViewGroup.LayoutParams(m_nWidth, m_nHeight));
		}
	}
}
