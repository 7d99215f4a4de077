/*
 * Client for an SMS HTTP service, where each public send or upload first obtains an access token
 * and then posts with it. SendAuthorization posts the client id and password as headers and stores
 * the returned token and schema in fields. SendSMSMessage and UploadFile put those fields in their
 * Authorization header, so they need a successful authorization first. SendUploadMMSFile returns
 * the file key of an uploaded file, which SendSMSOpenAPI can pass on in the message body. Network
 * and parse failures are logged and turned into empty or zero results rather than thrown.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bralador.pqbos.R;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfobankSMS {

    private LightJDoc objDoc;
    private Context m_Context;

    // The service's addresses; the settings pqandroid.infobank.auth / .send / .upload point them
    // elsewhere (a stand-in on this machine).
    private String m_strAuthURL = System.getProperty("pqandroid.infobank.auth", "https://auth.supersms.co:7000/auth/v3/token");
    private String m_strSendURL = System.getProperty("pqandroid.infobank.send", "https://sms.supersms.co:7020/sms/v3/multiple-destinations");
    private String m_strUploadURL = System.getProperty("pqandroid.infobank.upload", "https://file.supersms.co:7010/sms/v3/file");

    /**
     * Set only by ParsingAuthData and sent as "schema accessToken" in the Authorization header;
     * null until an authorization succeeds.
     */
    private String m_strAccessToken;
    private String m_strSchema;
    private String m_strFileKey;

    public InfobankSMS(Context context, LightJDoc lightDoc) {
        m_Context = context;
        objDoc = lightDoc;
    }

    public String SendSMSOpenAPI(String strClientID, String strClientPassowrd, String strFrom, String strTo, String strText, String strFileKey) {
        String strResult = "";
        // Only a result of 1 sends; 0 or -1 returns an empty string.
        int nResult = SendAuthorization(strClientID, strClientPassowrd);
        if (1 == nResult) {
            strResult = SendSMSMessage(strFrom, strTo, strText, strFileKey);
        }
        return strResult;
    }

    public String SendUploadMMSFile(String strClientID, String strClientPassowrd, String strFilePath) {
        String strResult = "";
        int nResult = SendAuthorization(strClientID, strClientPassowrd);
        if (1 == nResult) {
            File file = new File(strFilePath);
            // A missing file skips the upload and returns an empty string.
            if (file.exists()) {
                strResult = UploadFile(strFilePath);
            }
        }
        return strResult;
    }

    /**
     * Posts an empty JSON object with the credentials as headers, then classifies the reply: a
     * parsed token gives 1, a parsed error body gives -1, and anything else stays 0.
     */
    public int SendAuthorization(String strClientID, String strClientPassowrd) { // return -1 : 실패, 0:진행중, 1:성공
        int nResult = 0;
        String strResult = "";
        ArrayList httpHeaders = new ArrayList();
        httpHeaders.add(new String[]{"X-IB-Client-Id", strClientID});
        httpHeaders.add(new String[]{"X-IB-Client-Passwd", strClientPassowrd});
        strResult = executeHttpPostAction(m_strAuthURL, "{}", "", "application/json", httpHeaders);
        // null means the request failed, so the result stays 0.
        if (strResult == null) {
            return nResult;
        }

        // indexOf must be above 0; in a JSON object the quoted key follows the opening brace, so a
        // match there is never at index 0.
        if(0 < strResult.indexOf("accessToken")) {
            if(ParsingAuthData(strResult)) {
                nResult = 1;
            }
        }
        else if(0 < strResult.indexOf("errorCode")) {
            // Becomes -1 only when the error body parses with both errorCode and errorText;
            // otherwise it stays 0.
            if(ParingFailedData(strResult)) {
                nResult = -1;
            }
        }

        return nResult;
    }

    public String SendSMSMessage(String strFrom, String strTo, String strText, String strFileKey) {
        String strResult = "";
        String strMessageBody = GetMessageBody(strFrom, strTo, strText, strFileKey);

        ArrayList httpHeaders = new ArrayList();
        // Uses the token from the last successful SendAuthorization.
        httpHeaders.add(new String[]{"Authorization", m_strSchema + " " + m_strAccessToken});
        httpHeaders.add(new String[]{"Accept", "application/json"});
        strResult = executeHttpPostAction(m_strSendURL, strMessageBody, "", "application/json", httpHeaders);

        // A null response from a failed request parses to an empty string.
        return ParsingSendData(strResult);
    }

    public String UploadFile(String strFilePath) {
        String strResult = "";

        ArrayList httpHeaders = new ArrayList();
        httpHeaders.add(new String[]{"Authorization", m_strSchema + " " + m_strAccessToken});
        httpHeaders.add(new String[]{"Accept", "application/json"});
        FileService uploadFile = new FileService(objDoc);
        File file = new File(strFilePath);
        try {
            HttpEntity response = uploadFile.executeHttpPostFileAction(m_strUploadURL, "", file.getName(), file, httpHeaders);
            String strResponse = EntityUtils.toString(response);
            // An error body is only logged and leaves the result empty; any other non-empty body
            // is parsed for its fileKey.
            if(!StringLib.isEmpty(strResponse)) {
                if(0 < strResponse.indexOf("errorCode")) {
                    ParingFailedData(strResponse);
                }
                else {
                    strResult = ParsingUploadData(strResponse);
                }
            }
        } catch (Exception e) {
            Log.e("InfoBankSMS", "Error On Uploading file");
            e.printStackTrace();
        }

        return strResult;
    }

    private String GetMessageBody(String strFrom, String strTo, String strText, String strFileKey) {
        JSONObject oJsonsObject = new JSONObject();
        try {
            oJsonsObject.put("from",strFrom);
            oJsonsObject.put("text",strText);
            oJsonsObject.put("fileKey",strFileKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray rgDestine = new JSONArray();
        // Each comma-separated number becomes one destination. A number starting with 010 has its
        // dashes removed and its leading 0 replaced by +82: 010-1234-5678 becomes 01012345678,
        // then 1012345678, then +821012345678. Other numbers are sent as given.
        String[] rgDestineNum = strTo.split(",");
        for(String strDestineNum : rgDestineNum){
            String strNum = strDestineNum;
            if (0 == strDestineNum.indexOf("010")) {
                strNum = "+82" + strDestineNum.replace("-","").substring(1);
            }

            JSONObject oRecv = new JSONObject();
            try {
                oRecv.put("to", strNum);
                rgDestine.put(oRecv);
                // destinations and ttl are re-put on each pass with the same array, so the final
                // object holds every recipient; ttl is 86400 (3600 * 24).
                oJsonsObject.put("destinations",rgDestine);
                oJsonsObject.put("ttl", 3600 * 24);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return oJsonsObject.toString();
    }

    private boolean ParsingAuthData(String strResult) {
        boolean bRet = false;
        try {
            JSONObject oJsonsObject = new JSONObject(strResult);
            // Both accessToken and schema must be present for true; if schema is missing, the new
            // accessToken has already been stored.
            m_strAccessToken = oJsonsObject.get("accessToken").toString();
            m_strSchema = oJsonsObject.get("schema").toString();

            bRet = true;
        }
        catch (Exception e) {
            Log.e("InfoBankSMS", "Failed to create ParsingAuthData Data");
        }

        return bRet;
    }

    private boolean ParingFailedData(String strResult) {
        boolean bRet = false;
        try {
            JSONObject oJsonsObject = new JSONObject(strResult);
            // Returns true only when errorCode and errorText are both present; their values are
            // only logged.
            Log.i("InfoBankSMS", "errorCode : " + oJsonsObject.get("errorCode").toString() + "\nreason : " + oJsonsObject.get("errorText").toString());

            bRet = true;
        }
        catch (Exception e) {
            Log.e("InfoBankSMS", "Failed to create PaingFailed Data");
        }

        return bRet;
    }

    /**
     * Builds one "{to}:{errorText}" entry per destination with no separator, so two recipients
     * give "{+821012345678}:{x}{+821055556666}:{y}". Any parse error, including a null body or a
     * missing field, stops the loop and returns what was built so far.
     */
    private String ParsingSendData(String strResult) {
        StringBuilder sbData = new StringBuilder();

        try {
            JSONObject oJsonObject = new JSONObject(strResult);
            JSONArray oSendJsonArray = oJsonObject.getJSONArray("destinations");
            if (oSendJsonArray != null) {
                for(int i = 0; i < oSendJsonArray.length(); ++i){
                    JSONObject oItemObject = oSendJsonArray.getJSONObject(i);
                    String strTo = oItemObject.getString("to");
                    String strStatus = oItemObject.getString("status");
                    String strReason = oItemObject.getString("errorText");

                    sbData.append(String.format("{%s}:{%s}", strTo, strReason));
                }
            }
        }
        catch (Exception e) {

        }

        return sbData.toString();
    }

    private String ParsingUploadData(String strResult) {
        String strFileKey = "";
        try {
            JSONObject oJsonsObject = new JSONObject(strResult);
            // Returns the fileKey, or an empty string when the body lacks it or does not parse.
            strFileKey = oJsonsObject.get("fileKey").toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return strFileKey;
    }

    private String executeHttpPostAction(String strUrl, String strPost, String strCookie, String strPostType, ArrayList<String[]> httpHeaders) {
        String result = null;
        try {
            URI uri = new URI(strUrl);
            HttpPost httpPost = new HttpPost(uri);
            // The body and its Content-Type are set only for a non-empty strPost; the
            // authorization call passes "{}", so it still sends a JSON body.
            if (!StringLib.isEmpty(strPost)) {
                httpPost.setHeader("Content-Type", strPostType);
                ByteArrayEntity entityData = new ByteArrayEntity(strPost.getBytes());
                httpPost.setEntity(entityData);
            }
            if (null != strCookie && 0 < strCookie.length()) {
                httpPost.setHeader("Cookie", strCookie);
            }
            if(null != httpHeaders) {
                Iterator headers = httpHeaders.iterator();
                while(headers.hasNext()) {
                    String[] data = (String[]) headers.next();
                    // Headers are name/value pairs and other lengths are skipped; setHeader
                    // replaces an earlier header of the same name.
                    if(data.length != 2) {
                        continue;
                    }
                    httpPost.setHeader(data[0], data[1]);
                }
            }

            DefaultHttpClient objHTTP = new DefaultHttpClient();

            // Blocking call; the reply body is read fully into a string before the connection
            // manager is shut down.
            HttpResponse response = objHTTP.execute(httpPost);
            if (response != null) {
                HttpEntity entity = response.getEntity();
                result = EntityUtils.toString(entity);
            }
            objHTTP.getConnectionManager().shutdown();
        } catch (Exception e) {
            // Any failure, including a malformed URL or an I/O error, returns null after a toast
            // and a log entry.
            String strErrMsg = m_Context.getText(R.string.str_service_failed).toString();
            // Shown on the main thread: the calls run on a worker thread, which has no looper.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(m_Context, strErrMsg, Toast.LENGTH_SHORT).show());
            LogWriterLib.writeQueryLog("JsonService", e.getMessage());
        }

        return result;
    }
}
