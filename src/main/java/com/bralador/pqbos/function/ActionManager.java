package com.bralador.pqbos.function;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.param.BrowseActionParam;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Runs the form's data actions on the project's database,
 * <deploy path>/.project/<project name>/<project name>.db.
 */
public class ActionManager
{
	/** The kind of the project's database (SQLite), for FieldMaster.getFilter: the generic SQL. */
	public static final int DB_KIND = 2;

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

	/**
	 * Runs the browse's query with the param's conditions (those for this browse, joined as they
	 * say, AND the browse's own WHERE) and its order, and shows the rows in the browse. The var
	 * names the browse by its atom var, else by its reference var (a linked search's).
	 */
	public void executeBrowseAction(String strBrowseVar, BrowseActionParam objParam)
	{
		Browse objBrowse = (Browse) m_objDoc.getAtom(strBrowseVar);
		for (Atom objAtom : m_objDoc.getAtoms())
			if (objBrowse == null && objAtom instanceof Browse && strBrowseVar.equals(objAtom.getAttrib().getRefProperVar()))
				objBrowse = (Browse) objAtom;
		BrowseAttrib objAttrib = (BrowseAttrib) objBrowse.getAttrib();
		objBrowse.setSerachAlConditionWhere(objParam.getConditionWhere(), true);
		StringBuilder strColumns = new StringBuilder();
		LinkedHashSet<String> setTables = new LinkedHashSet<>();
		for (Object objColumn : objAttrib.getBrowseAtoms()) {
			BrowseAtom objBrowseAtom = (BrowseAtom) objColumn;
			strColumns.append(strColumns.length() == 0 ? "" : ", ").append(objBrowseAtom.getTable()).append('.').append(objBrowseAtom.getField());
			setTables.add(objBrowseAtom.getTable());
		}
		StringBuilder strConditions = new StringBuilder();
		for (String[] arCondition : objBrowse.getConditionWhere())
			if (objBrowse.getVarName().equals(arCondition[1]) && !StringLib.isEmpty(arCondition[2]))
				strConditions.append(strConditions.length() == 0 ? "" : StringLib.isEmpty(arCondition[0]) ? " AND " : arCondition[0]).append(arCondition[2]);
		String strWhere = objAttrib.getWhere();
		if (strConditions.length() > 0)
			strWhere = StringLib.isEmpty(strWhere) ? strConditions.toString() : "(" + strWhere + ") AND (" + strConditions + ")";
		String strSql = "SELECT " + strColumns + " FROM " + String.join(", ", setTables) + (StringLib.isEmpty(strWhere) ? "" : " WHERE " + strWhere)
				+ (StringLib.isEmpty(objBrowse.getOrderBy()) ? "" : " ORDER BY " + objBrowse.getOrderBy());
		ArrayList<String[]> alRows = new ArrayList<>();
		try (Cursor objRows = getDatabase().rawQuery(strSql, null)) {
			while (objRows.moveToNext()) {
				String[] arRow = new String[objRows.getColumnCount()];
				for (int i = 0; i < arRow.length; i++)
					arRow[i] = objRows.isNull(i) ? "" : objRows.getString(i);
				alRows.add(arRow);
			}
		}
		objBrowse.setRowDatas(alRows);
	}
}
