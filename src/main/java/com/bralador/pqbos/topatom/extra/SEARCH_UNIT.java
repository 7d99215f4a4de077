package com.bralador.pqbos.topatom.extra;

/**
 * One condition of a search row: the value, the operator (1 = 2 > 3 >= 4 < 5 <= 6 <> 7 LIKE) and how
 * it goes on (1 BETWEEN the next value, 2 AND, 3 OR, 0 nothing).
 */
public class SEARCH_UNIT
{
	public String strValue = "";
	public int nFlagValue = 0;
	public int nExpandValue = 0;
}
