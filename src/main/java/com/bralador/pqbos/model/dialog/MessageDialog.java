package com.bralador.pqbos.model.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.bralador.pqcore.define.script.MESSAGE_BOX;

/**
 * Message boxes of the runtime, shown on the form's activity.
 */
public class MessageDialog
{
	public static Context s_objModelContext;

	/**
	 * A message with an OK button (nButtons MESSAGE_BOX.s_BUTTON_OK; nIcon the box's icon kind).
	 */
	public static void showMessageDialog(String strTitle, String strMessage, int nButtons, int nIcon)
	{
		AlertDialog.Builder objBuilder = new AlertDialog.Builder(s_objModelContext).setTitle(strTitle).setMessage(strMessage);
		if (nIcon == MESSAGE_BOX.s_ICON_WARNING)
			objBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		objBuilder.setPositiveButton(android.R.string.ok, null).show();
	}
}
