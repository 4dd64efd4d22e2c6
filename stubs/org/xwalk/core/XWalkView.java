// Stand-in for Crosswalk's XWalkView, which no registry serves: it fetches, renders and runs nothing.
// load() of a page makes it the view's URL and reports its start, progress and end to the resource client;
// every load, javascript: ones included, is logged under the tag "XWalkView".
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class XWalkView extends FrameLayout {

    private String url;
    private XWalkUIClient uiClient;
    private XWalkResourceClient resourceClient;
    private Map<String, Object> javascriptInterfaces = new HashMap<>();

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String url, String content) {
        Log.i("XWalkView", "load " + url);
        if (url.startsWith("javascript:")) {
            return;
        }
        this.url = url;
        if (resourceClient != null) {
            resourceClient.onLoadStarted(this, url);
            resourceClient.onProgressChanged(this, 100);
            resourceClient.onLoadFinished(this, url);
        }
    }

    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
    }

    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public String getUrl() {
        return url;
    }
}
