package com.bralador.pqbos.topatom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * An element of a form. The script reaches it through getProperty / setProperty / action with
 * numeric ids: 0 ok, 3 not a property, 7 fail, 9 wrong argument count.
 */
public class Atom extends CObjectX
{
	protected LightJDoc m_objDoc;
	protected Attrib m_pAttrib;
	protected Rectangle m_rc;
	protected int m_nScrIndex = -1;
	protected String m_strVarName = "";
	protected String m_strValue = "";
	protected View m_wndAtom;
	protected Scrollable m_objScroll;
	protected Context mContext;
	protected Rect m_rcNormalize;

	/**
	 * Reads the var name, the rect (x, y, width, height), the script index, the value and then
	 * the attrib object.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		m_strVarName = ar.toStringX();
		m_rc = new Rectangle(ar.toInt(), ar.toInt(), ar.toInt(), ar.toInt());
		m_nScrIndex = ar.toInt();
		m_strValue = ar.toStringX();
		m_pAttrib = (Attrib) ar.readObject();
	}

	public void setDocument(LightJDoc objDoc)
	{
		m_objDoc = objDoc;
	}

	public LightJDoc getDocument()
	{
		return m_objDoc;
	}

	public String getProjectName()
	{
		return m_objDoc.getProjectName();
	}

	public Context getContext()
	{
		return mContext;
	}

	public Scrollable getScrollAtom()
	{
		return m_objScroll;
	}

	public void setScrollAtom(Scrollable objScroll)
	{
		m_objScroll = objScroll;
	}

	/**
	 * The atom's view in a row of its scroll atom; null outside a scroll.
	 */
	protected View getRowView(int nRow)
	{
		return m_objScroll == null ? null : m_objScroll.getAtomView(this, nRow);
	}

	public Attrib getAttrib()
	{
		return m_pAttrib;
	}

	public Rectangle getRect()
	{
		return m_rc;
	}

	public void setRect(Rectangle rc)
	{
		m_rc = rc;
	}

	public String getVarName()
	{
		return m_strVarName;
	}

	public int getScriptIndex()
	{
		return m_nScrIndex;
	}

	public View getControl()
	{
		return m_wndAtom;
	}

	/**
	 * Creates the control, places it at the atom's scaled rect and gives it the form's value.
	 */
	public void createWindowAtom(Context context, ViewGroup wndParent)
	{
		mContext = context;
		m_wndAtom = createControl(context);
		if (m_wndAtom == null)
			return;
		moveControl(m_wndAtom, m_rc);
		wndParent.addView(m_wndAtom);
		if (m_pAttrib != null && m_pAttrib.isHidden())
			setVisibility(false);
		if (!m_strValue.isEmpty())
			setValue(m_strValue);
		resetLayout(true);
	}

	public void resetLayout(boolean bShowControl)
	{
	}

	/**
	 * Redraws the control after a property change.
	 */
	public void fireModelViewInvalidate()
	{
		if (m_wndAtom != null)
			m_wndAtom.invalidate();
	}

	/**
	 * The atom's rect on the device, as its control was last placed.
	 */
	public void setNormalizeRect(Rect rcDevice)
	{
		m_rcNormalize = rcDevice;
	}

	/**
	 * Draws the atom's own look on the form's canvas when the form's view draws; an atom draws
	 * nothing unless it adds its own.
	 */
	public void drawItem(Paint objPaint, Canvas objCanvas)
	{
	}

	public void drawItem(Paint objPaint, Canvas objCanvas, Rect rcDest)
	{
	}

	/**
	 * 251: the rect, as get_AtomProperty gives it.
	 */
	public int get_RectProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		return get_AtomProperty(wNameID, pvaArgs, pRetVal);
	}

	/**
	 * Moves the atom to x (args[1]), y (args[2]) in design units; 9 without both.
	 */
	public int raw_MoveAtom(CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		if (pvaArgs == null || pvaArgs.length < 3)
			return StdCore.E_NOT_MATCH_PARAM_CNT;
		m_rc = new Rectangle(pvaArgs[1].toInt(), pvaArgs[2].toInt(), m_rc.getWidth(), m_rc.getHeight());
		if (m_wndAtom != null)
			moveControl(m_wndAtom, m_rc);
		return StdCore.S_OK;
	}

	/**
	 * Whether the script runs a process before the event's own (the atom has a script).
	 */
	public boolean isBeforeProcessExist(int nEventType)
	{
		return m_nScrIndex >= 0;
	}

	/**
	 * Plays one of the script host's animations (the document logs it).
	 */
	public void PlayAnimation(int nAnimationId)
	{
		m_objDoc.PlayAnimation(nAnimationId);
	}

	/**
	 * The form closes: the atom lets go of what it runs.
	 */
	public void onDestroyProc()
	{
	}

	/**
	 * The result of an activity that this atom started (FormActivity hands it on through the
	 * document).
	 */
	public void onActivityResult(int nRequestCode, int nResultCode, Intent data)
	{
	}

	/**
	 * The control of one cell of a scroll atom, for the scroll's rows.
	 */
	public View createGridControl(Context context, int nRow, int nCol)
	{
		return createControl(context, nRow, nCol);
	}

	protected View createControl(Context context)
	{
		return null;
	}

	protected View createControl(Context context, int nRow, int nCol)
	{
		return null;
	}

	public void moveControl(View wndAtom, Rectangle rcAtom)
	{
		Rect rc = GraphicLib.getScaleRect(rcAtom);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rc.width(), rc.height());
		lp.setMargins(rc.left, rc.top, 0, 0);
		wndAtom.setLayoutParams(lp);
	}

	public void setVisibility(boolean bVisible)
	{
		if (m_wndAtom != null)
			m_wndAtom.setVisibility(bVisible ? View.VISIBLE : View.GONE);
	}

	public String getValue()
	{
		return m_strValue;
	}

	public void setValue(String strValue)
	{
	}

	public boolean refresh()
	{
		return true;
	}

	public void setReturnValue(String strValue, CVariantX pRetVal)
	{
		pRetVal.setValue(strValue);
	}

	/**
	 * 0/203 the value, 1/286 hidden, 2/251 the rect.
	 */
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch (wNameID) {
			case 0:
			case 203:
				setReturnValue(getValue(), pRetVal);
				return StdCore.S_OK;
			case 1:
			case 286:
				return get_GdiProperty(286, pvaArgs, pRetVal);
			case 2:
			case 251:
				return get_AtomProperty(251, pvaArgs, pRetVal);
			default:
				return StdCore.E_NOT_DEF_PROPERTY;
		}
	}

	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		switch (wNameID) {
			case 0:
			case 203:
				setValue(pValue.toStringX());
				return StdCore.S_OK;
			case 1:
			case 286:
				return set_GdiProperty(286, pvaArgs, pValue);
			case 2:
			case 251:
				return set_AtomProperty(251, pvaArgs, pValue);
			default:
				return StdCore.E_NOT_DEF_PROPERTY;
		}
	}

	public int action(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		return StdCore.E_NOT_DEF_PROPERTY;
	}

	/**
	 * Property calls on the atom's view in one row of its scroll atom.
	 */
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex)
	{
		return StdCore.E_NOT_DEF_PROPERTY;
	}

	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex)
	{
		return StdCore.E_NOT_DEF_PROPERTY;
	}

	/**
	 * 286: hidden ("1") or shown ("0").
	 */
	public int get_GdiProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		if (m_pAttrib == null)
			return StdCore.E_FAIL;
		if (wNameID != 286)
			return StdCore.E_NOT_DEF_PROPERTY;
		setReturnValue(m_pAttrib.isHidden() ? "1" : "0", pRetVal);
		return StdCore.S_OK;
	}

	public int set_GdiProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		if (m_pAttrib == null)
			return StdCore.E_FAIL;
		if (wNameID != 286)
			return StdCore.E_NOT_DEF_PROPERTY;
		m_pAttrib.setHidden(pValue.toBoolean());
		setVisibility(!m_pAttrib.isHidden());
		return StdCore.S_OK;
	}

	public int set_GdiProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex)
	{
		if (wNameID != 286)
			return StdCore.E_NOT_DEF_PROPERTY;
		View wndRow = getRowView(nScrollRowIndex);
		if (wndRow == null)
			return StdCore.E_FAIL;
		wndRow.setVisibility(pValue.toBoolean() ? View.GONE : View.VISIBLE);
		return StdCore.S_OK;
	}

	/**
	 * No window property is known to this runtime.
	 */
	public int get_WindowProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		return StdCore.E_NOT_DEF_PROPERTY;
	}

	public int set_WindowProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		return StdCore.E_NOT_DEF_PROPERTY;
	}

	public int set_WindowProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex)
	{
		return StdCore.E_NOT_DEF_PROPERTY;
	}

	/**
	 * 251: the rect "x,y,width,height" in design units; set takes the four as arguments.
	 */
	public int get_AtomProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		if (wNameID != 251)
			return StdCore.E_NOT_DEF_PROPERTY;
		setReturnValue(m_rc.getX() + "," + m_rc.getY() + "," + m_rc.getWidth() + "," + m_rc.getHeight(), pRetVal);
		return StdCore.S_OK;
	}

	public int set_AtomProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		if (wNameID != 251)
			return StdCore.E_NOT_DEF_PROPERTY;
		if (pvaArgs == null || pvaArgs.length != 4)
			return StdCore.E_NOT_MATCH_PARAM_CNT;
		m_rc = new Rectangle(pvaArgs[0].toInt(), pvaArgs[1].toInt(), pvaArgs[2].toInt(), pvaArgs[3].toInt());
		if (m_wndAtom != null)
			moveControl(m_wndAtom, m_rc);
		return StdCore.S_OK;
	}
}
