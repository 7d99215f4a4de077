package com.bralador.pqbos.model.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner shown while a file is written; the user can dismiss it.
 */
public class ProgressLibrary
{
	public static void showProgressBar(Context context)
	{
		ProgressDialog objDialog = new ProgressDialog(context);
		objDialog.setCancelable(true);
		objDialog.setCanceledOnTouchOutside(true);
		objDialog.show();
	}
}
