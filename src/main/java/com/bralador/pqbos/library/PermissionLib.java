/*
 * Turns the atoms' kind numbers into Android permissions. Only kind 5 has one, so CheckPermission
 * reports true for any other kind and GetPermission asks nothing.
 */
package com.bralador.pqbos.library;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Runtime permissions by the kind numbers the atoms use: 5 records audio.
 */
public class PermissionLib
{
	private static String getPermission(int nKind)
	{
		switch (nKind) {
			case 5:
				return Manifest.permission.RECORD_AUDIO;
			default:
				return null;
		}
	}

	public static boolean CheckPermission(int nKind, Context context)
	{
		String strPermission = getPermission(nKind);
		return strPermission == null || context.checkSelfPermission(strPermission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void GetPermission(int nKind, Context context)
	{
		String strPermission = getPermission(nKind);
		// Only an Activity can ask; the kind goes in as the request code, so the asynchronous
		// answer comes back to the activity under that number.
		if (strPermission != null && context instanceof Activity)
			((Activity) context).requestPermissions(new String[] {strPermission}, nKind);
	}
}
