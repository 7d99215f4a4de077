/*
 * Robolectric tests of the tabbed atoms in tabs.form: the accordion, the expand view, the up-down
 * and side sliding panels, the scroll view and the fade page transformer. Setup opens the form and
 * runs the main looper, and the action helper runs it again after every action, so work those
 * calls post to the looper is done before each check. The tests compare layout params, scale and
 * rotation against rects scaled by GraphicLib, with strips of 30 or 40 units multiplied by
 * s_fScale.
 */
package com.bralador.pqbos.topsmartatom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralador.pqandroid.Forms;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.extra.FaidInPagerTransformer;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtomLR;
import com.bralador.pqbos.topsmartatom.control.SlidingViewofAtomLR.PanelLRState;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TabViewTest
{
	private LightJDoc m_objDoc;

	@Before
	public void open()
	{
		m_objDoc = Forms.open("tabs.form").getDocument();
		// Runs tasks posted while the form opened, so the first layout and tab state are settled
		// before any test.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns the action's code only after running the looper tasks that the action queued.
	 */
	private static int action(com.bralador.pqbos.topatom.Atom objAtom, int nId, String... arArgs)
	{
		int nCode = Forms.action(objAtom, nId, arArgs);
		ShadowLooper.idleMainLooper();
		return nCode;
	}

	private static RelativeLayout.LayoutParams getLayout(View wndView)
	{
		// The cast assumes RelativeLayout params; a view with any other params type throws
		// ClassCastException.
		return (RelativeLayout.LayoutParams) wndView.getLayoutParams();
	}

	@Test
	public void accordionTurnsToTheTabWithItsPageAnimation()
	{
		AccordionView objAtom = (AccordionView) m_objDoc.getAtom("acc");
		// Tab 2's layout is the direct parent of clock2's view, so atoms sit inside the page of
		// their tab.
		assertSame(objAtom.getTabLayout(2), m_objDoc.getAtom("clock2").getControl().getParent());
		assertEquals(1, objAtom.getCurrentTabId());
		// Action 25 with "2" goes to tab 2 and action 583 with "1" goes back to tab 1; action 25
		// with no arguments leaves tab 1 in place.
		assertEquals(0, action(objAtom, 25, "", "2"));
		assertEquals(2, objAtom.getCurrentTabId());
		assertEquals(0, action(objAtom, 583, "", "1"));
		assertEquals(1, objAtom.getCurrentTabId());
		assertEquals(0, action(objAtom, 25));
		assertEquals(1, objAtom.getCurrentTabId());

		// Flat merry-go-round: the page beside the current one is shrunk by its distance.
		View wndNext = objAtom.getTabLayout(2);
		// The expected scale is 1 minus the page's left edge times 0.38 over the scaled width; for
		// example left 165 in a 330 px atom gives 1 - 0.19 = 0.81.
		float fScale = 1f - Math.abs(wndNext.getLeft() * 0.38f / GraphicLib.getScaleRect(objAtom.getOriginRect()).width());
		assertEquals(fScale, wndNext.getScaleX(), 0.001f);

		// Strip on top: the tab rect starts below it.
		Rect rcAtom = GraphicLib.getScaleRect(objAtom.getRect());
		// The strip height is 30 times the scale, cast to int.
		assertEquals(rcAtom.top + (int) (30 * GraphicLib.s_fScale), objAtom.getTabRect().top);
	}

	@Test
	public void expandViewCollapsesToItsStripAndCubeTurns()
	{
		ExpandView objAtom = (ExpandView) m_objDoc.getAtom("exp");
		View wndView = objAtom.getControlView();
		Rect rcAtom = GraphicLib.getScaleRect(objAtom.getRect());
		int nStrip = (int) (30 * GraphicLib.s_fScale);
		// The strip is at the bottom here, so the tab rect ends one strip height above the atom's
		// bottom.
		assertEquals(rcAtom.bottom - nStrip, objAtom.getTabRect().bottom);

		// Action 26 shrinks the view to the strip at the atom's bottom, and action 582 brings back
		// its full height and top.
		assertEquals(0, action(objAtom, 26));
		assertEquals(nStrip, getLayout(wndView).height);
		assertEquals(rcAtom.bottom - nStrip, getLayout(wndView).topMargin);
		assertEquals(0, action(objAtom, 582));
		assertEquals(rcAtom.height(), getLayout(wndView).height);
		assertEquals(rcAtom.top, getLayout(wndView).topMargin);

		// Cube: the next page turns 90 degrees on its shared edge.
		assertEquals(90f, objAtom.getTabLayout(1).getRotationY(), 0.001f);
		// A pivot X of 0 puts the rotation axis on the page's left edge.
		assertEquals(0f, objAtom.getTabLayout(1).getPivotX(), 0.001f);
	}

	/** The part of a sliding panel's handle that shows on the screen. */
	private static Rect getShownHandle(View wndPanel)
	{
		// getGlobalVisibleRect returns false when none of the text shows, so an off-screen handle
		// gives an empty Rect.
		Rect rcShown = new Rect();
		for (TextView wndText : Forms.find(wndPanel, TextView.class))
			if ("PANEL".contentEquals(wndText.getText()) && wndText.getGlobalVisibleRect(rcShown))
				return rcShown;
		return new Rect();
	}

	@Test
	public void slidingPanelsOpenAnchorAndClose()
	{
		SlidingView objUpDown = (SlidingView) m_objDoc.getAtom("slide");
		View wndPanel = objUpDown.getControl();
		Rect rcAtom = GraphicLib.getScaleRect(objUpDown.getRect());
		// When collapsed, the panel is exactly its handle's height, and all of the handle shows.
		int nHandle = getLayout(wndPanel).height;
		assertEquals(rcAtom.top, getLayout(wndPanel).topMargin);
		assertEquals(nHandle, getShownHandle(wndPanel).height());
		// Action 25 opens the panel to the atom's full height, and action 26 takes it back to the
		// handle.
		assertEquals(0, action(objUpDown, 25));
		assertEquals(rcAtom.height(), getLayout(wndPanel).height);
		assertEquals(0, action(objUpDown, 26));
		assertEquals(nHandle, getLayout(wndPanel).height);

		SlidingView objSide = (SlidingView) m_objDoc.getAtom("side");
		SlidingViewofAtomLR wndSide = (SlidingViewofAtomLR) objSide.getControl();
		// The side panel opens from the start edge and begins collapsed.
		assertEquals(Gravity.START, wndSide.getDirection());
		assertEquals(PanelLRState.COLLAPSED, wndSide.getState());
		action(objSide, 25);
		assertEquals(PanelLRState.ANCHORED, wndSide.getState());
		// When anchored, the visible width of the side handle equals the up-down panel's handle
		// height.
		assertEquals(nHandle, getShownHandle(wndSide).width());
		action(objSide, 582);
		assertEquals(PanelLRState.EXPANDED, wndSide.getState());
		assertEquals(GraphicLib.getScaleRect(objSide.getRect()).left, getLayout(wndSide).leftMargin);
		objSide.setSlidingTab(0);
		// setSlidingTab(0) collapses the panel, and -1 expands it again with clock7's page as the
		// current tab view.
		assertEquals(PanelLRState.COLLAPSED, wndSide.getState());
		objSide.setSlidingTab(-1);
		assertEquals(PanelLRState.EXPANDED, wndSide.getState());
		assertSame(wndSide.getCurrentTabView(), m_objDoc.getAtom("clock7").getControl().getParent());
	}

	@Test
	public void scrollViewPagesByItsStripWithCoverFlow()
	{
		ScrollViewAtom objAtom = (ScrollViewAtom) m_objDoc.getAtom("scr");
		assertSame(objAtom.getTabLayout(1), m_objDoc.getAtom("clock5").getControl().getParent());
		// Strip on the left: the tab rect starts right of it.
		assertEquals(GraphicLib.getScaleRect(objAtom.getRect()).left + (int) (40 * GraphicLib.s_fScale), objAtom.getTabRect().left);

		// Child 0 of the control is the strip, and its child 1 is the button for tab 1.
		ViewGroup wndStrip = (ViewGroup) ((ViewGroup) objAtom.getControl()).getChildAt(0);
		wndStrip.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, objAtom.getCurrentTabId());
		// Cover flow: a page one place away is turned 63 degrees and shrunk to 80 %.
		assertEquals(63f, objAtom.getTabLayout(0).getRotationY(), 0.001f);
		// Tab 0 is one place before the current tab 1, so it gets the cover-flow turn and shrink.
		assertEquals(0.8f, objAtom.getTabLayout(0).getScaleX(), 0.001f);
	}

	@Test
	public void fadeKeepsPagesInPlaceAndFadesByDistance()
	{
		// A bare 200x100 view lets the transformer's math be checked without a pager.
		View wndPage = new View(m_objDoc.getActivityCtx());
		wndPage.layout(0, 0, 200, 100);
		// At -0.25 alpha is 1 - 0.25 = 0.75 and the translation is 0.25 x 200 = 50; at 1 alpha
		// drops to 0.
		new FaidInPagerTransformer().transformPage(wndPage, -0.25f);
		assertEquals(0.75f, wndPage.getAlpha(), 0.001f);
		assertEquals(50f, wndPage.getTranslationX(), 0.001f);
		new FaidInPagerTransformer().transformPage(wndPage, 1f);
		assertEquals(0f, wndPage.getAlpha(), 0.001f);
	}
}
