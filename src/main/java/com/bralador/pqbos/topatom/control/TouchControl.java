package com.bralador.pqbos.topatom.control;

/**
 * A control that the user touches, placed in a scroll row or on the form.
 */
public interface TouchControl
{
	void setScrollPosition(int nRowIndex, int nColIndex);

	int getScrollRowPos();

	int getScrollColPos();

	void hideSoftInputWindow();

	void setValue(String strValue);

	String getValue();
}
