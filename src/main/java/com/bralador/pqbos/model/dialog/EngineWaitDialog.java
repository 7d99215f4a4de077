package com.bralador.pqbos.model.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog shown while the script engine works.
 */
public class EngineWaitDialog extends ProgressDialog
{
	public EngineWaitDialog(Context context)
	{
		super(context);
	}
}
