package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.topatom.control.search.SearchFilterDialog;

/**
 * A search button (its value is its text): a tap opens the filter dialog that runs its browse's query. The dialog's
 * template is kept in the project's folder, named after the atom.
 */
public class Search extends Atom
{
	@Override
	protected View createControl(Context context)
	{
		Button wndButton = new Button(context);
		wndButton.setText(m_strValue.isEmpty() ? m_strVarName : m_strValue);
		wndButton.setOnClickListener(v -> {
			SearchFilterDialog objDialog = new SearchFilterDialog(context, m_objDoc.getActivityCtx(), m_objDoc.getActionManager(),
					FileLib.getRealFilepath(m_strVarName, getProjectName()));
			objDialog.setAtom(this);
			objDialog.showDialog(m_objDoc.getActivityCtx(), (SearchAttrib) m_pAttrib);
		});
		return wndButton;
	}
}
