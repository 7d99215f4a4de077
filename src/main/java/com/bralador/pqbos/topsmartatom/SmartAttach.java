package com.bralador.pqbos.topsmartatom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.script.server.CImageServer;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.topsmartatom.control.SmartAttachofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * An attachment atom: its value is the attached file's path. A disabled attrib makes it
 * read-only (a tap only opens the file).
 */
public class SmartAttach extends Touch
{
	private SmartAttachofAtom m_wndAttach;

	@Override
	protected View createControl(Context context)
	{
		m_wndAttach = new SmartAttachofAtom(context, m_strVarName, this);
		m_wndAttach.setLandStyle(getAttrib());
		m_wndAttach.setContext(m_objDoc.getActivityCtx());
		m_wndAttach.setReadOnly(getAttrib().isDisable());
		m_wndAttach.setOnClickListener(v -> m_wndAttach.onClickSmartAttach());
		return m_wndAttach;
	}

	/**
	 * A path (relative ones are in the project's folder) attaches that file; "" detaches.
	 */
	public void setValueStringImage(String strValue, boolean bScroll)
	{
		if (StringLib.isEmpty(strValue))
			m_wndAttach.deleteFile();
		else
			m_wndAttach.setFilePath(FileLib.getRealFilepath(strValue, getProjectName()));
	}

	@Override
	public void setValue(String strValue)
	{
		setValueStringImage(strValue, false);
	}

	@Override
	public String getValue()
	{
		String strPath = m_wndAttach == null ? m_strValue : m_wndAttach.getFilePath();
		return strPath == null ? "" : strPath;
	}

	/**
	 * 0/203 also takes the file's bytes as an image server.
	 */
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		if ((wNameID == 0 || wNameID == 203) && pValue.getType() == 4) {
			m_wndAttach.setByteValue(((CImageServer) pValue.toExeServer()).getLongBinary());
			return StdCore.S_OK;
		}
		return super.setProperty(wNameID, pvaArgs, pValue);
	}

	/**
	 * Request 18: the file chosen in FileSelectActivity.
	 */
	@Override
	public void onActivityResult(int nRequestCode, int nResultCode, Intent data)
	{
		if (nRequestCode == 18 && nResultCode == Activity.RESULT_OK)
			m_wndAttach.setFilePath(data.getStringExtra("SELECT_PATH"));
	}

	public SmartAttachofAtom getAttachControl()
	{
		return m_wndAttach;
	}
}
