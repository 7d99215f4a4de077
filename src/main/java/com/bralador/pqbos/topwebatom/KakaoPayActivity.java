/*
 * Hosts a web payment flow in a WebView and returns its outcome to the caller. onCreate loads the
 * URL passed in the URL extra, and each navigation stays in the same view except intent: links,
 * which are handed to other apps. When no app can take such a link, the page's fallback URL or a
 * store listing is used instead. The page's script reaches approval, cancel and fail through the
 * bridge named Android, mapped to result flags 0, 1 and 2. returnResult sends back the flag, the
 * payload and the KAKAOPAY_VAR value with RESULT_OK, then closes.
 */
package com.bralador.pqbos.topwebatom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralador.pqbos.R;
import com.bralador.pqbos.topwebatom.jsInterface.WebAppBridge;
import com.bralador.pqbos.topwebatom.jsInterface.WebAppBridgeInterface;

import java.net.URISyntaxException;

public class KakaoPayActivity extends Activity implements WebAppBridgeInterface {

    WebView m_WebView;
    String m_strUrl;
    String m_strProperVar;
    // The page in the view, so that only the payment server's own pages answer through the bridge.
    volatile String m_strPageUrl;

    public static final String URI_SCHEME_MARKET = "market://details?id=";
    public static final String INTENT_FALLBACK_URL = "browser_fallback_url";
    public static final String INTENT_URI_START = "intent:";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_web_layout);

        m_WebView = (WebView) findViewById(R.id.webView);

        // getBundleInfo must run before loadUrl because it supplies m_strUrl.
        initWebView();
        getBundleInfo();
        
        m_WebView.loadUrl(m_strUrl);
    }

    private void getBundleInfo() {
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            m_strUrl = extras.getString("URL");
            m_strProperVar = extras.getString("KAKAOPAY_VAR");
        }
    }

    private void initWebView() {
        m_WebView.setWebViewClient(new WebViewClient(){
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded at each page start, so returnResult compares against the page now
                // loading rather than the first one.
                m_strPageUrl = url;
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Lower-casing makes the check match INTENT: as well as intent:.
                if (url.toLowerCase().startsWith(INTENT_URI_START)){
                    Intent intent = null;
                    try {
                        // If parsing throws, intent is still null and doFallback returns false,
                        // leaving the URL to the WebView's own handling.
                        intent = Intent.parseUri(url, 0);
                        // The browsable category plus a cleared component and selector make the
                        // intent resolve only to activities that accept links from a browser, not
                        // to a class named inside the URL.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e){
                        return doFallback(view, intent);
                    } catch (URISyntaxException e){
                        return doFallback(view, intent);
                    }

                    return true;
                }

                // Any other URL is loaded in this same view; returning true stops the WebView from
                // loading it a second time.
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings set = m_WebView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setLoadWithOverviewMode(true);
        m_WebView.setEnabled(true);
        m_WebView.addJavascriptInterface(new WebAppBridge(this), "Android");
	}

	public boolean doFallback(WebView view, Intent intent){
        if(intent == null)
            return false;

        String fallbackUrl = intent.getStringExtra(INTENT_FALLBACK_URL);
        if (fallbackUrl != null){
            view.loadUrl(fallbackUrl);
            return true;
        }

        String packageName = intent.getPackage();
        if (packageName != null) {
            Intent broswerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URI_SCHEME_MARKET + packageName));
            startActivity(broswerIntent);
            return true;
        }

        return false;
    }

    @Override
    public void approval(String approvalData){
        returnResult(approvalData, 0);
    }

    @Override
    public void cancel(String cancelData){
        returnResult(cancelData, 1);
    }

    @Override
    public void fail(String failData){
        returnResult(failData, 2);
    }

    private void returnResult(String jsonResStr, int flag){
        // String.valueOf turns a null page URL into "null", which parses with no scheme, so a call
        // made before any page has started fails the check. Only scheme and authority are
        // compared: with the server on https and host h, a page on https at host h passes at any
        // path. A page on http, or on another host, is ignored and the activity stays open.
        Uri objPage = Uri.parse(String.valueOf(m_strPageUrl)), objServer = Uri.parse(m_strUrl);
        if (!objServer.getScheme().equals(objPage.getScheme()) || !objServer.getAuthority().equals(objPage.getAuthority()))
            return;
        Bundle extras = new Bundle();
        Intent intent = new Intent();
        extras.putInt("PAYMENT_RESULT_FLAG", flag);
        extras.putString("PAYMENT_INFO", jsonResStr);
        extras.putString("KAKAOPAY_VAR", m_strProperVar);
        intent.putExtras(extras);
        setResult(RESULT_OK, intent);
        finish();
    }
}
