/*
 * Serves the token, send and upload paths on a loopback port picked by the system, so
 * pointInfobankSMS must run after construction for the settings to hold that port. One token,
 * fixed for each instance, opens send and upload; its "expired" value is never checked here.
 * Uploaded files stay only in this object's map, where getFile reads them by key.
 */
package com.bralador.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the SMS service InfobankSMS calls (its token, send and file upload API), an HTTP
 * server on this machine: it gives a token to the client id and password it was started with and
 * refuses others with an error body, answers a send with a result per destination (an error text
 * for a malformed number), and keeps an uploaded file under the file key it answers.
 * pointInfobankSMS() sets the settings that make InfobankSMS use it.
 */
public class InfobankSmsServer
{
	private final HttpServer m_objServer;
	private final String m_strClientId;
	private final String m_strPassword;
	private final String m_strToken = UUID.randomUUID().toString();
	private final HashMap<String, byte[]> m_mapFiles = new HashMap<>();

	public InfobankSmsServer(String strClientId, String strPassword) throws IOException
	{
		m_strClientId = strClientId;
		m_strPassword = strPassword;
		m_objServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		m_objServer.createContext("/auth/v3/token", this::token);
		m_objServer.createContext("/sms/v3/multiple-destinations", this::send);
		m_objServer.createContext("/sms/v3/file", this::upload);
		m_objServer.start();
	}

	public String getUrl()
	{
		return "http://127.0.0.1:" + m_objServer.getAddress().getPort();
	}

	public void pointInfobankSMS()
	{
		System.setProperty("pqandroid.infobank.auth", getUrl() + "/auth/v3/token");
		System.setProperty("pqandroid.infobank.send", getUrl() + "/sms/v3/multiple-destinations");
		System.setProperty("pqandroid.infobank.upload", getUrl() + "/sms/v3/file");
	}

	public byte[] getFile(String strFileKey)
	{
		return m_mapFiles.get(strFileKey);
	}

	public void stop()
	{
		m_objServer.stop(0);
	}

	private static void answer(HttpExchange objExchange, int nStatus, String strBody) throws IOException
	{
		byte[] arBody = strBody.getBytes(StandardCharsets.UTF_8);
		objExchange.getResponseHeaders().set("Content-Type", "application/json");
		objExchange.sendResponseHeaders(nStatus, arBody.length);
		try (OutputStream objOut = objExchange.getResponseBody()) {
			objOut.write(arBody);
		}
	}

	private static String error(String strCode, String strText)
	{
		return new JSONObject(new HashMap<>(java.util.Map.of("errorCode", strCode, "errorText", strText))).toString();
	}

	private boolean isAuthorized(HttpExchange objExchange) throws IOException
	{
		if (("Bearer " + m_strToken).equals(objExchange.getRequestHeaders().getFirst("Authorization")))
			return true;
		answer(objExchange, 401, error("401", "Unauthorized"));
		return false;
	}

	private void token(HttpExchange objExchange) throws IOException
	{
		if (m_strClientId.equals(objExchange.getRequestHeaders().getFirst("X-IB-Client-Id"))
				&& m_strPassword.equals(objExchange.getRequestHeaders().getFirst("X-IB-Client-Passwd")))
			answer(objExchange, 200, "{\"accessToken\":\"" + m_strToken + "\",\"schema\":\"Bearer\",\"expired\":\"3600\"}");
		else
			answer(objExchange, 401, error("401", "Invalid client id or password"));
	}

	private void send(HttpExchange objExchange) throws IOException
	{
		if (!isAuthorized(objExchange))
			return;
		try {
			JSONObject objBody = new JSONObject(new String(objExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JSONArray arDestinations = objBody.getJSONArray("destinations");
			JSONArray arResults = new JSONArray();
			for (int i = 0; i < arDestinations.length(); i++) {
				String strTo = arDestinations.getJSONObject(i).getString("to");
				boolean bValid = strTo.matches("\\+?[0-9]{8,15}");
				arResults.put(new JSONObject().put("to", strTo).put("status", bValid ? "R000" : "E104").put("errorText", bValid ? "Success" : "Invalid destination number"));
			}
			answer(objExchange, 200, new JSONObject().put("groupId", UUID.randomUUID().toString()).put("destinations", arResults).toString());
		} catch (org.json.JSONException e) {
			answer(objExchange, 400, error("400", "Malformed request"));
		}
	}

	/**
	 * Keeps the multipart body's file: the bytes between its part headers and the closing
	 * boundary.
	 */
	private void upload(HttpExchange objExchange) throws IOException
	{
		if (!isAuthorized(objExchange))
			return;
		String strType = objExchange.getRequestHeaders().getFirst("Content-Type");
		byte[] arBody = objExchange.getRequestBody().readAllBytes();
		String strBody = new String(arBody, StandardCharsets.ISO_8859_1);
		int nStart = strBody.indexOf("\r\n\r\n", strBody.indexOf("filename="));
		int nEnd = strType == null ? -1 : strBody.indexOf("\r\n--" + strType.replaceAll(".*boundary=", ""), nStart);
		if (nStart < 0 || nEnd < 0) {
			answer(objExchange, 400, error("400", "No file"));
			return;
		}
		String strFileKey = UUID.randomUUID().toString();
		m_mapFiles.put(strFileKey, java.util.Arrays.copyOfRange(arBody, nStart + 4, nEnd));
		answer(objExchange, 200, "{\"fileKey\":\"" + strFileKey + "\"}");
	}
}
