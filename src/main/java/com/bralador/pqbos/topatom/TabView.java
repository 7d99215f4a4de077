package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;

import java.util.ArrayList;

/**
 * Base of the tab-style atoms: pages of atoms. The script numbers the tabs from the start index.
 */
public abstract class TabView extends Atom
{
	protected int m_nTabStartIndex = 0;
	private final ArrayList<ArrayList<Atom>> m_alPages = new ArrayList<>();

	/**
	 * After the atom's fields: the start index, the page count and, per page, the count of its
	 * atoms and the atoms (their rects inside the page).
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		m_nTabStartIndex = ar.toInt();
		for (int nPages = ar.toInt(); nPages > 0; nPages--) {
			ArrayList<Atom> alAtoms = new ArrayList<>();
			for (int nCount = ar.toInt(); nCount > 0; nCount--)
				alAtoms.add((Atom) ar.readObject());
			m_alPages.add(alAtoms);
		}
	}

	public ArrayList<ArrayList<Atom>> getPages()
	{
		return m_alPages;
	}

	public int getTabPageCount()
	{
		return m_alPages.size();
	}

	/**
	 * The tab's index in the control for a script tab id.
	 */
	public int getRealIndex(int nTabId)
	{
		return nTabId - m_nTabStartIndex;
	}

	/**
	 * The atom's design rect, unscaled.
	 */
	public Rectangle getOriginRect()
	{
		return getRect();
	}

	public View getControlView()
	{
		return m_wndAtom;
	}

	/**
	 * Creates the controls of each page's atoms in that page's layout; the tab control calls it
	 * once its pages are built.
	 */
	public void createPageAtoms(Context context)
	{
		for (int nPage = 0; nPage < m_alPages.size(); nPage++)
			for (Atom objAtom : m_alPages.get(nPage))
				objAtom.createWindowAtom(context, getTabLayout(nPage + m_nTabStartIndex));
	}

	public abstract RelativeLayout getTabLayout(int nTabId);

	public abstract int getCurrentTabId();
}
