/*
 * Builds a RelativeLayout holding a LinearLayout strip of numbered tabs and a ViewPager2 whose
 * pages are the prebuilt RelativeLayouts in m_alPages. createTabViewControl has to run before any
 * method that touches the strip, the pager or m_objAttrib, because those fields stay null until
 * then. It ends by having the atom create its page atoms, which reach the pages through
 * getTabLayout. Tab clicks and requestAnimation both move the pager, and getCurrentTabId reads its
 * position back.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.TabView;
import com.bralador.pqbos.topatom.extra.CoverFlowTransformer;
import com.bralador.pqbos.topatom.extra.CubePagerTransformer;
import com.bralador.pqbos.topatom.extra.FaidInPagerTransformer;
import com.bralador.pqbos.topatom.extra.FlatMerryGoRoundViewpagerTransformer;
import com.bralador.pqbos.topsmartatom.ExpandViewAttrib;

import java.util.ArrayList;

/**
 * A tab view's control: a strip of tab buttons on the attrib's side and the pages in a ViewPager2,
 * turned with the page animation the attrib names.
 */
public class TabViewofAtom extends RelativeLayout
{
	/**
	 * Indexed by the clamped alignment, paired with the pager rule at the same index: alignment 0
	 * puts the strip at the bottom with the pager above it, and 2 puts it at the right with the
	 * pager to its left.
	 */
	private static final int[] s_arStripRules = {ALIGN_PARENT_BOTTOM, ALIGN_PARENT_TOP, ALIGN_PARENT_RIGHT, ALIGN_PARENT_LEFT};
	private static final int[] s_arPagerRules = {ABOVE, BELOW, LEFT_OF, RIGHT_OF};

	protected final TabView m_objAtom;
	/**
	 * Null until createTabViewControl; getStripSize and isVerticalStrip read it.
	 */
	protected ExpandViewAttrib m_objAttrib;
	protected Rect m_rcView;
	protected LinearLayout m_wndStrip;
	protected ViewPager2 m_wndPager;
	/**
	 * One page per tab; the list index, the tab index and the pager position are the same.
	 */
	private final ArrayList<RelativeLayout> m_alPages = new ArrayList<>();

	public TabViewofAtom(Context context, TabView objAtom)
	{
		super(context);
		m_objAtom = objAtom;
	}

	public void setLandStyle(Attrib objAttrib)
	{
		// The attrib is not read; the background is always white.
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * The strip's thickness in pixels.
	 */
	protected int getStripSize()
	{
		// Truncated after scaling, e.g. a tab height of 30 at scale 2.0 gives 60 pixels.
		return (int) (m_objAttrib.getTabHeight() * GraphicLib.s_fScale);
	}

	protected boolean isVerticalStrip()
	{
		// Alignments 2 and 3 map to the right and left rules, so the tabs stack vertically there.
		return m_objAttrib.getTabAlignment() == 2 || m_objAttrib.getTabAlignment() == 3;
	}

	/**
	 * Builds the strip and the pages at the scaled rect, then the atoms of each page.
	 */
	public void createTabViewControl(Context context, ExpandViewAttrib objAttrib, Rect rcView)
	{
		m_objAttrib = objAttrib;
		m_rcView = rcView;
		// Clamps so the rule arrays cannot be overrun, e.g. -1 becomes 0 and 7 becomes 3.
		int nAlign = Math.max(0, Math.min(objAttrib.getTabAlignment(), 3));
		boolean bVertical = isVerticalStrip();
		m_wndStrip = new LinearLayout(context);
		// The pager's rule refers to the strip by this id, so it needs one.
		m_wndStrip.setId(View.generateViewId());
		m_wndStrip.setOrientation(bVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		for (int nPage = 0; nPage < m_objAtom.getTabPageCount(); nPage++) {
			RelativeLayout wndPage = new RelativeLayout(context);
			// ViewPager2 requires its pages to fill it, so each page is match_parent.
			wndPage.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			m_alPages.add(wndPage);
			TextView wndTab = new TextView(context);
			wndTab.setText(String.valueOf(nPage + 1));
			wndTab.setGravity(Gravity.CENTER);
			wndTab.setBackgroundColor(nPage % 2 == 0 ? Color.LTGRAY : Color.GRAY);
			final int nTab = nPage;
			// bNext is true when the clicked tab lies past the current page.
			wndTab.setOnClickListener(v -> requestAnimation(nTab > getCurrentTabId(), nTab));
			// Zero length along the strip with weight 1 splits it evenly, e.g. four tabs take a
			// quarter each.
			m_wndStrip.addView(wndTab, new LinearLayout.LayoutParams(bVertical ? LayoutParams.MATCH_PARENT : 0, bVertical ? 0 : LayoutParams.MATCH_PARENT, 1));
		}
		// The strip size is its thickness across the strip; along the strip it fills the parent.
		LayoutParams lpStrip = new LayoutParams(bVertical ? getStripSize() : LayoutParams.MATCH_PARENT, bVertical ? LayoutParams.MATCH_PARENT : getStripSize());
		lpStrip.addRule(s_arStripRules[nAlign]);
		addView(m_wndStrip, lpStrip);

		m_wndPager = new ViewPager2(context);
		// Keeps every page attached offscreen. The minimum of 1 is needed because ViewPager2
		// rejects a limit of 0, which an empty tab list would give.
		m_wndPager.setOffscreenPageLimit(Math.max(1, m_alPages.size()));
		m_wndPager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public int getItemViewType(int nPosition)
			{
				// Each position gets its own view type, so no holder, and hence no page, is
				// recycled into another position.
				return nPosition;
			}

			@NonNull
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup wndParent, int nViewType)
			{
				// Wraps the existing page rather than inflating one, so each page must not already
				// have a parent.
				return new RecyclerView.ViewHolder(m_alPages.get(nViewType)) {};
			}

			@Override
			public void onBindViewHolder(@NonNull RecyclerView.ViewHolder objHolder, int nPosition)
			{
			}

			@Override
			public int getItemCount()
			{
				return m_alPages.size();
			}
		});
		// Any value other than 1 to 4 keeps ViewPager2's plain slide.
		switch (objAttrib.getPageAnimation()) {
			case 1:
				m_wndPager.setPageTransformer(new CoverFlowTransformer());
				break;
			case 2:
				m_wndPager.setPageTransformer(new CubePagerTransformer(this));
				break;
			case 3:
				m_wndPager.setPageTransformer(new FaidInPagerTransformer());
				break;
			case 4:
				m_wndPager.setPageTransformer(new FlatMerryGoRoundViewpagerTransformer(m_objAtom));
				break;
			default:
				break;
		}
		LayoutParams lpPager = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Places the pager on the side of the strip away from the parent edge, filling the rest.
		lpPager.addRule(s_arPagerRules[nAlign], m_wndStrip.getId());
		addView(m_wndPager, lpPager);
		// Runs last, once every page exists for getTabLayout to return.
		m_objAtom.createPageAtoms(context);
	}

	public RelativeLayout getTabLayout(int nIndex)
	{
		// The index must be below the page count, or the list throws.
		return m_alPages.get(nIndex);
	}

	public int getCurrentTabId()
	{
		return m_wndPager.getCurrentItem();
	}

	/**
	 * The strip's scroll offsets: how far its first tab is moved from the control's edge.
	 */
	public int getTabLeftMost()
	{
		return m_wndStrip.getScrollX();
	}

	public int getTabTopMost()
	{
		return m_wndStrip.getScrollY();
	}

	/**
	 * Turns to the tab (an index in the control) with the page animation.
	 */
	public void requestAnimation(boolean bNext, int nTab)
	{
		// Out-of-range tabs are ignored; the smooth scroll lets the page transformer animate.
		if (nTab >= 0 && nTab < m_alPages.size())
			m_wndPager.setCurrentItem(nTab, true);
	}

	public void onDestroyProc()
	{
		// Detaching the adapter releases the page holders.
		m_wndPager.setAdapter(null);
	}
}
