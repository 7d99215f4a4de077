package com.bralador.pqbos.topatom.control.signal;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * The MIME type of a file extension.
 */
public class MimeOpener
{
	/**
	 * "pdf" gives "application/pdf"; null when the extension is unknown.
	 */
	public String getMimeType(String strExtension)
	{
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(strExtension.toLowerCase(Locale.ROOT));
	}
}
