package com.bralador.pqbos.topatom;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.bralador.pqbos.topatom.control.SignalofAtom;
import com.bralador.pqbos.topatom.control.signal.DocumentDataItem;
import com.bralador.pqbos.topatom.control.signal.SignalDialog;

/**
 * A signal: its value is the signal code, its documents are the rows of the attrib's table with
 * that S_CODE (columns S_DATA_SERI, S_DOC_TYPE, S_DATA_TYPE, S_SUBJECT, S_FILE_NAME, S_DATA). A
 * tap opens the document dialog. The atom is its control's action: it downloads a document.
 */
public class Signal extends Atom
{
	private SignalofAtom m_wndSignal;
	private String m_strFileName = "";

	@Override
	protected View createControl(Context context)
	{
		m_wndSignal = new SignalofAtom(context, this);
		m_wndSignal.setOnClickListener(v -> new SignalDialog(m_objDoc.getActivityCtx(), m_wndSignal, m_strVarName).showDialog(m_objDoc.getActivityCtx()));
		return m_wndSignal;
	}

	private String getTableName()
	{
		return ((SignalAttrib) m_pAttrib).getTableName();
	}

	/**
	 * A new code: the documents of that code are read from the table.
	 */
	@Override
	public void setValue(String strValue)
	{
		m_strValue = strValue;
		for (int nTab = 0; nTab < 5; nTab++)
			m_wndSignal.getItemArray(nTab).clear();
		m_wndSignal.getDeleteItems().clear();
		try (Cursor objRows = m_objDoc.getActionManager().getDatabase().rawQuery("SELECT S_DATA_SERI, S_DOC_TYPE, S_DATA_TYPE, S_SUBJECT FROM "
				+ getTableName() + " WHERE S_CODE = ? ORDER BY S_DATA_SERI", new String[] {strValue})) {
			while (objRows.moveToNext())
				m_wndSignal.getItemArray(objRows.getInt(1)).add(new DocumentDataItem(strValue, objRows.getInt(0), objRows.getInt(1), objRows.getInt(2), 0, objRows.getString(3)));
		}
	}

	/**
	 * The data of the document that the where clause names; getFileName then gives its file name.
	 */
	public byte[] executeDownload(String strWhere)
	{
		m_strFileName = "";
		try (Cursor objRow = m_objDoc.getActionManager().getDatabase().rawQuery("SELECT S_FILE_NAME, S_DATA FROM " + getTableName() + " WHERE " + strWhere, null)) {
			if (!objRow.moveToFirst())
				return null;
			m_strFileName = objRow.getString(0);
			return objRow.getBlob(1);
		}
	}

	public String getFileName()
	{
		return m_strFileName;
	}

	@Override
	public void onActivityResult(int nRequestCode, int nResultCode, Intent data)
	{
		m_wndSignal.onActivityResult(nRequestCode, nResultCode, data);
	}
}
