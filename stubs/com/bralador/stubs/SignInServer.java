package com.bralador.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

/**
 * Stand-in for the sign-in providers' token endpoints (Naver, Kakao, Google, Facebook, Twitter),
 * an HTTP server on this machine: POST /token gives an access token to the client whose secret it
 * was started with and an error otherwise, and revokes a token it gave (grant_type=delete).
 * pointOpenAuth() sets the settings that make every provider's service use it.
 */
public class SignInServer
{
	private final HttpServer m_objServer;
	private final String m_strClientId;
	private final String m_strSecret;
	private final HashSet<String> m_setTokens = new HashSet<>();

	public SignInServer(String strClientId, String strSecret) throws IOException
	{
		m_strClientId = strClientId;
		m_strSecret = strSecret;
		m_objServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		m_objServer.createContext("/token", this::token);
		m_objServer.start();
	}

	public void pointOpenAuth()
	{
		for (String strKind : new String[] {"naver", "kakao", "google", "facebook", "twitter", "twitter2"})
			System.setProperty("pqandroid.oauth." + strKind, "http://127.0.0.1:" + m_objServer.getAddress().getPort() + "/token");
	}

	public void stop()
	{
		m_objServer.stop(0);
	}

	private void token(HttpExchange objExchange) throws IOException
	{
		HashMap<String, String> mapForm = new HashMap<>();
		for (String strPair : new String(objExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] arPair = strPair.split("=", 2);
			mapForm.put(arPair[0], arPair.length > 1 ? URLDecoder.decode(arPair[1], StandardCharsets.UTF_8) : "");
		}
		String strBody;
		int nStatus = 200;
		if (!m_strClientId.equals(mapForm.get("client_id")) || !m_strSecret.equals(mapForm.get("client_secret"))) {
			nStatus = 401;
			strBody = "{\"error\":\"invalid_client\",\"error_description\":\"Client authentication failed\"}";
		} else if ("delete".equals(mapForm.get("grant_type"))) {
			boolean bKnown = m_setTokens.remove(mapForm.get("access_token"));
			nStatus = bKnown ? 200 : 400;
			strBody = bKnown ? "{\"result\":\"success\"}" : "{\"error\":\"invalid_token\",\"error_description\":\"Unknown token\"}";
		} else {
			String strToken = UUID.randomUUID().toString();
			m_setTokens.add(strToken);
			strBody = "{\"access_token\":\"" + strToken + "\",\"token_type\":\"bearer\"}";
		}
		byte[] arBody = strBody.getBytes(StandardCharsets.UTF_8);
		objExchange.getResponseHeaders().set("Content-Type", "application/json");
		objExchange.sendResponseHeaders(nStatus, arBody.length);
		try (OutputStream objOut = objExchange.getResponseBody()) {
			objOut.write(arBody);
		}
	}
}
