/*
 * Asks the system camera for one picture. onCreate names a new temp file after the current time in
 * milliseconds and hands it to the camera as a shared content URI with write permission.
 * onActivityResult returns the file's path under SELECT_PATH before finishing.
 */
package com.bralador.pqbos.phone.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.bralador.lib.library.FileLib;

import java.io.File;

/**
 * Takes a picture with the system camera into the temp folder and returns its path as
 * SELECT_PATH.
 */
public class CameraActivity extends Activity
{
	private File m_objFile;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_objFile = new File(FileLib.getTempPath(), "camera_" + System.currentTimeMillis() + ".jpg");
		Intent objIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		objIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileLib.getFileUri(this, m_objFile, true));
		objIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(objIntent, 1);
	}

	@Override
	protected void onActivityResult(int nRequestCode, int nResultCode, Intent data)
	{
		// Any other outcome finishes with no result set, so the caller sees RESULT_CANCELED.
		if (nResultCode == RESULT_OK && m_objFile.exists())
			setResult(RESULT_OK, new Intent().putExtra("SELECT_PATH", m_objFile.getPath()));
		finish();
	}
}
