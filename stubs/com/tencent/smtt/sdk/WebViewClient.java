// Stand-in for the X5 web view client: the base the callers extend; WebView hands the system web view's calls on to it.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
