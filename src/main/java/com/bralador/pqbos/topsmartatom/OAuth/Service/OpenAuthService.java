package com.bralador.pqbos.topsmartatom.OAuth.Service;

import android.content.Context;

import com.bralador.pqbos.topsmartatom.OAuth.Helper.OAuthKind;
import com.bralador.pqbos.topsmartatom.SNSLoginAtom;
import com.bralador.pqcore.define.EVS_TYPE;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A provider's sign-in: its token endpoint (the setting "pqandroid.oauth.<kind>", by default the
 * provider's own) gives the access token for the client id, secret and redirect URL, or an error.
 * The request runs on its own thread; the caller waits for it.
 */
public class OpenAuthService
{
	private final OAuthKind m_eKind;
	private String m_strAccessToken = "";
	private String m_strErrorDescription = "";

	public OpenAuthService(OAuthKind eKind)
	{
		m_eKind = eKind;
	}

	private String getTokenUrl()
	{
		String strDefault;
		switch (m_eKind) {
			case Kakao:
				strDefault = "https://kauth.kakao.com/oauth/token";
				break;
			case Google:
				strDefault = "https://oauth2.googleapis.com/token";
				break;
			case Facebook:
				strDefault = "https://graph.facebook.com/oauth/access_token";
				break;
			case Twitter:
			case Twitter2:
				strDefault = "https://api.twitter.com/oauth2/token";
				break;
			default:
				strDefault = "https://nid.naver.com/oauth2.0/token";
				break;
		}
		return System.getProperty("pqandroid.oauth." + m_eKind.name().toLowerCase(), strDefault);
	}

	/**
	 * Posts the form fields to the token endpoint; its JSON answer, or an error of its own when
	 * there is none.
	 */
	private JSONObject post(String strForm)
	{
		JSONObject[] arAnswer = new JSONObject[1];
		Thread objRequest = new Thread(() -> {
			try {
				HttpURLConnection objConnection = (HttpURLConnection) new URL(getTokenUrl()).openConnection();
				objConnection.setRequestMethod("POST");
				objConnection.setDoOutput(true);
				objConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream objOut = objConnection.getOutputStream()) {
					objOut.write(strForm.getBytes(StandardCharsets.UTF_8));
				}
				InputStream objIn = objConnection.getResponseCode() < 400 ? objConnection.getInputStream() : objConnection.getErrorStream();
				ByteArrayOutputStream objBody = new ByteArrayOutputStream();
				objIn.transferTo(objBody);
				arAnswer[0] = new JSONObject(objBody.toString("UTF-8"));
			} catch (Exception e) {
				arAnswer[0] = new JSONObject();
				try {
					arAnswer[0].put("error", "unreachable").put("error_description", String.valueOf(e.getMessage()));
				} catch (org.json.JSONException ignored) {
					// Not thrown for string values.
				}
			}
		});
		objRequest.start();
		try {
			objRequest.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return arAnswer[0];
	}

	private static String field(String strName, String strValue)
	{
		return strName + "=" + URLEncoder.encode(strValue == null ? "" : strValue, StandardCharsets.UTF_8);
	}

	/**
	 * Asks for the access token; the atom's script gets EVS_A_OAUTH_SUCESSED {token} or
	 * EVS_A_OAUTH_FAILED {error}.
	 */
	public boolean GetAccessToken(String strClientID, String strSecret, String strRedirectURL, Context context, SNSLoginAtom objAtom)
	{
		JSONObject objAnswer = post(field("grant_type", "client_credentials") + "&" + field("client_id", strClientID) + "&"
				+ field("client_secret", strSecret) + "&" + field("redirect_uri", strRedirectURL));
		m_strAccessToken = objAnswer.optString("access_token", "");
		m_strErrorDescription = objAnswer.optString("error_description", objAnswer.optString("error", ""));
		boolean bSuccess = !m_strAccessToken.isEmpty();
		String[] arArgs = {bSuccess ? m_strAccessToken : m_strErrorDescription};
		objAtom.getDocument().executeScriptAction(objAtom.getScriptIndex(), bSuccess ? EVS_TYPE.EVS_A_OAUTH_SUCESSED : EVS_TYPE.EVS_A_OAUTH_FAILED, arArgs, true);
		return bSuccess;
	}

	/**
	 * Revokes the token; false with the error description when the provider refuses.
	 */
	public boolean DeleteToken(String strClientID, String strSecret, String strAccessToken)
	{
		JSONObject objAnswer = post(field("grant_type", "delete") + "&" + field("client_id", strClientID) + "&" + field("client_secret", strSecret)
				+ "&" + field("access_token", strAccessToken));
		m_strErrorDescription = objAnswer.optString("error_description", "");
		return "success".equals(objAnswer.optString("result"));
	}

	public String getAccessToken()
	{
		return m_strAccessToken;
	}

	public String getErrorDescription()
	{
		return m_strErrorDescription;
	}
}
