package com.bralador.pqbos.toplight.StructDataMgr;

import com.bralador.pqbos.toplight.LightJDoc;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;
import java.util.ArrayList;

/**
 * File transfers of a form's services.
 */
public class FileService
{
	private final LightJDoc m_objDoc;

	public FileService(LightJDoc objDoc)
	{
		m_objDoc = objDoc;
	}

	/**
	 * Posts the file as the multipart part "file" with the header pairs {name, value} (and the
	 * cookie when given); the answer's body.
	 */
	public HttpEntity executeHttpPostFileAction(String strUrl, String strCookie, String strFileName, File objFile, ArrayList<String[]> alHeaders) throws Exception
	{
		HttpPost objPost = new HttpPost(strUrl);
		objPost.setEntity(MultipartEntityBuilder.create().addBinaryBody("file", objFile, ContentType.APPLICATION_OCTET_STREAM, strFileName).build());
		if (strCookie != null && !strCookie.isEmpty())
			objPost.setHeader("Cookie", strCookie);
		for (String[] arHeader : alHeaders)
			if (arHeader.length == 2)
				objPost.setHeader(arHeader[0], arHeader[1]);
		return new DefaultHttpClient().execute(objPost).getEntity();
	}
}
