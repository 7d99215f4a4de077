package com.bralador.pqbos.param;

import java.util.ArrayList;

/**
 * The conditions a browse query runs with: entries {join ("" or " AND " / " OR "), browse var,
 * SQL condition}.
 */
public class BrowseActionParam
{
	private ArrayList<String[]> m_alConditionWhere = new ArrayList<>();

	public ArrayList<String[]> getConditionWhere()
	{
		return m_alConditionWhere;
	}

	public void setConditionWhere(ArrayList<String[]> alConditionWhere)
	{
		m_alConditionWhere = alConditionWhere;
	}
}
