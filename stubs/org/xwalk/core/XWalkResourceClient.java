// Stand-in for Crosswalk's XWalkResourceClient: its methods do nothing and answer false or null;
// an SSL error is cancelled.
package org.xwalk.core;

import android.net.http.SslError;
import android.webkit.ValueCallback;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
        callback.onReceiveValue(false);
    }

    public void onLoadStarted(XWalkView view, String url) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
        return null;
    }

    public void onProgressChanged(XWalkView view, int progressInPercent) {
    }
}
