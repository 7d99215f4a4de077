package com.bralador.pqbos.topatom.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.R;
import com.bralador.pqbos.topatom.Signal;
import com.bralador.pqbos.topatom.control.signal.DocumentDataItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The signal atom's button: it keeps the documents of the five tabs, those deleted, and the tab
 * that a camera or gallery picture is added to.
 */
public class SignalofAtom extends Button
{
	private final Signal m_objAtom;
	private final ArrayList<ArrayList<DocumentDataItem>> m_alItems = new ArrayList<>();
	private final ArrayList<DocumentDataItem> m_alDeleteItems = new ArrayList<>();
	private int m_nAddTab = -1;
	private int m_nAddKind = 0;

	public SignalofAtom(Context context, Signal objAtom)
	{
		super(context);
		m_objAtom = objAtom;
		for (int nTab = 0; nTab < 5; nTab++)
			m_alItems.add(new ArrayList<>());
		setText(R.string.document_dialog_title);
	}

	public ArrayList<DocumentDataItem> getItemArray(int nTab)
	{
		return m_alItems.get(nTab);
	}

	public ArrayList<DocumentDataItem> getDeleteItems()
	{
		return m_alDeleteItems;
	}

	public Signal getAction()
	{
		return m_objAtom;
	}

	public void addUrl(String strUrl, String strSubject, int nTab)
	{
		DocumentDataItem objItem = new DocumentDataItem(m_objAtom.getValue(), 0, nTab, 3, 1, strSubject);
		objItem.setWebUrl(strUrl);
		m_alItems.get(nTab).add(objItem);
	}

	/**
	 * The tab and the data type of the document that the next camera (13) or gallery (16) result
	 * adds.
	 */
	public void setAddEventInfo(int nTab, int nKind)
	{
		m_nAddTab = nTab;
		m_nAddKind = nKind;
	}

	private void addFile(int nTab, int nDataType, String strSubject, String strPath)
	{
		DocumentDataItem objItem = new DocumentDataItem(m_objAtom.getValue(), 0, nTab, nDataType, 1, strSubject);
		objItem.setFilePath(strPath);
		m_alItems.get(nTab).add(objItem);
	}

	/**
	 * 10: the file FileSelectActivity chose, SIGNAL_INFO "var$tab$subject$mode" (mode 2 is an
	 * image); 13: the camera's picture (SELECT_PATH); 16: the gallery's picture, copied to the
	 * temp folder.
	 */
	public void onActivityResult(int nRequestCode, int nResultCode, Intent data)
	{
		if (nResultCode != Activity.RESULT_OK || data == null)
			return;
		if (nRequestCode == 10) {
			String[] arInfo = data.getStringExtra("SIGNAL_INFO").split("\\$");
			String strPath = data.getStringExtra("SELECT_PATH");
			addFile(Integer.parseInt(arInfo[1]), "2".equals(arInfo[3]) ? 1 : 2, arInfo[2], strPath);
			return;
		}
		if (m_nAddTab < 0 || (nRequestCode != 13 && nRequestCode != 16))
			return;
		String strPath = nRequestCode == 13 ? data.getStringExtra("SELECT_PATH") : copyToTemp(data.getData());
		if (strPath != null)
			addFile(m_nAddTab, m_nAddKind, new File(strPath).getName(), strPath);
		m_nAddTab = -1;
	}

	private String copyToTemp(Uri objUri)
	{
		File objFile = new File(FileLib.getTempPath(), "gallery_" + System.currentTimeMillis() + ".jpg");
		try (InputStream objIn = getContext().getContentResolver().openInputStream(objUri)) {
			FileLib.writeFile(objFile, objIn.readAllBytes());
			return objFile.getPath();
		} catch (IOException | NullPointerException e) {
			return null;
		}
	}
}
