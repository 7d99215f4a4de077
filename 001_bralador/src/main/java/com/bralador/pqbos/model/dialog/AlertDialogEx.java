package com.bralador.pqbos.model.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The runtime's alert dialog, built through its Builder.
 */
public class AlertDialogEx extends AlertDialog
{
	protected AlertDialogEx(Context context)
	{
		super(context);
	}

	public static class Builder
	{
		private final AlertDialogEx m_objDialog;

		public Builder(Context context)
		{
			m_objDialog = new AlertDialogEx(context);
		}

		public void setView(View wndView)
		{
			m_objDialog.setView(wndView);
		}

		public void setIcon(int nIconId)
		{
			m_objDialog.setIcon(nIconId);
		}

		public void setTitle(String strTitle)
		{
			m_objDialog.setTitle(strTitle);
		}

		public void setTitle(int nTitleId)
		{
			m_objDialog.setTitle(nTitleId);
		}

		public void setMessage(String strMessage)
		{
			m_objDialog.setMessage(strMessage);
		}

		public void setPositiveButton(int nTextId, DialogInterface.OnClickListener listener)
		{
			setPositiveButton(m_objDialog.getContext().getString(nTextId), listener);
		}

		public void setPositiveButton(String strText, DialogInterface.OnClickListener listener)
		{
			m_objDialog.setButton(BUTTON_POSITIVE, strText, listener);
		}

		public void setNegativeButton(int nTextId, DialogInterface.OnClickListener listener)
		{
			setNegativeButton(m_objDialog.getContext().getString(nTextId), listener);
		}

		public void setNegativeButton(String strText, DialogInterface.OnClickListener listener)
		{
			m_objDialog.setButton(BUTTON_NEGATIVE, strText, listener);
		}

		/**
		 * A list of choices; a tap gives its index to the listener and closes the dialog.
		 */
		public void setItems(String[] arItems, DialogInterface.OnClickListener listener)
		{
			ListView wndList = new ListView(m_objDialog.getContext());
			wndList.setAdapter(new ArrayAdapter<>(m_objDialog.getContext(), android.R.layout.simple_list_item_1, arItems));
			wndList.setOnItemClickListener((parent, view, nPosition, nId) -> {
				listener.onClick(m_objDialog, nPosition);
				m_objDialog.dismiss();
			});
			m_objDialog.setView(wndList);
		}

		public AlertDialogEx show()
		{
			m_objDialog.show();
			return m_objDialog;
		}
	}
}
