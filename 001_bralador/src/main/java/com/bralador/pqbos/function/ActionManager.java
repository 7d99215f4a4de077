package com.bralador.pqbos.function;

import android.database.sqlite.SQLiteDatabase;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.toplight.LightJDoc;

/**
 * Runs the form's data actions on the project's database,
 * <deploy path>/.project/<project name>/<project name>.db.
 */
public class ActionManager
{
	private final LightJDoc m_objDoc;
	private SQLiteDatabase m_objDatabase = null;

	public ActionManager(LightJDoc objDoc)
	{
		m_objDoc = objDoc;
	}

	public SQLiteDatabase getDatabase()
	{
		if (m_objDatabase == null) {
			String strName = m_objDoc.getProjectName();
			m_objDatabase = SQLiteDatabase.openOrCreateDatabase(FileLib.getRealFilepath(strName + ".db", strName), null);
		}
		return m_objDatabase;
	}
}
