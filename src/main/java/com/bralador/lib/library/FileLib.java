package com.bralador.lib.library;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bralador.pqandroid.application.ContextApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The runtime's folders and file helpers. The deploy path is the app's own files folder; the
 * projects are under its ".project" folder.
 */
public class FileLib
{
	public static String getDeployPath()
	{
		return makeDir(ContextApplication.getInstance().getFilesDir());
	}

	public static String getTempPath()
	{
		return makeDir(new File(getDeployPath(), "temp"));
	}

	public static File getTempDir()
	{
		return new File(getTempPath());
	}

	private static String makeDir(File objDir)
	{
		objDir.mkdirs();
		return objDir.getAbsolutePath();
	}

	/**
	 * A script-given file name: an absolute path stays as it is, a relative one is taken in the
	 * project's folder.
	 */
	public static String getRealFilepath(String strFile, String strProjectName)
	{
		if (strFile.startsWith("/"))
			return strFile;
		return makeDir(new File(getDeployPath(), ".project/" + strProjectName)) + "/" + strFile;
	}

	/**
	 * The text (UTF-8) of a raw resource; "" when it cannot be read.
	 */
	public static String readRawText(Context context, int nRawId)
	{
		try (InputStream objIn = context.getResources().openRawResource(nRawId)) {
			return new String(objIn.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	public static void writeFile(File objFile, byte[] arData) throws IOException
	{
		try (FileOutputStream objOut = new FileOutputStream(objFile)) {
			objOut.write(arData);
		}
	}

	/**
	 * The file's bytes, or null when it cannot be read.
	 */
	public static byte[] getByteArray(File objFile)
	{
		try (FileInputStream objIn = new FileInputStream(objFile)) {
			byte[] arData = new byte[(int) objFile.length()];
			int nRead = 0;
			while (nRead < arData.length) {
				int n = objIn.read(arData, nRead, arData.length - nRead);
				if (n < 0)
					break;
				nRead += n;
			}
			return arData;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Shared storage outside the app's own folders, which Android 10 and later reach only through
	 * documents.
	 */
	public static boolean isScopedStorage(Context context, File objFile)
	{
		String strPath = objFile.getAbsolutePath();
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !strPath.startsWith(context.getFilesDir().getParent())
				&& !strPath.startsWith(String.valueOf(context.getExternalFilesDir(null)));
	}

	/**
	 * The file as a document; its exists() says whether the file is there.
	 */
	public static DocumentFile getDocumentFile(Context context, File objFile, boolean bExisting)
	{
		return DocumentFile.fromFile(objFile);
	}

	public static Uri getFileUri(Context context, File objFile, boolean bShare)
	{
		if (!bShare)
			return Uri.fromFile(objFile);
		return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", objFile);
	}
}
