// Stand-in for Crosswalk's XWalkUIClient: its methods do nothing and answer false.
package org.xwalk.core;

import android.view.KeyEvent;

public class XWalkUIClient {

    public enum ConsoleMessageType { LOG }

    public enum JavascriptMessageType { JAVASCRIPT_ALERT }

    public XWalkUIClient(XWalkView view) {
    }

    public boolean shouldOverrideKeyEvent(XWalkView view, KeyEvent event) {
        return false;
    }

    public boolean onConsoleMessage(XWalkView view, String message, int lineNumber, String sourceId, ConsoleMessageType messageType) {
        return false;
    }

    public void onPageLoadStarted(XWalkView view, String url) {
    }

    public boolean onJavascriptModalDialog(XWalkView view, JavascriptMessageType type, String url, String message, String defaultValue, XWalkJavascriptResult result) {
        return false;
    }

    public boolean onJsPrompt(XWalkView view, String url, String message, String defaultValue, XWalkJavascriptResult result) {
        return false;
    }

    public boolean onJsAlert(XWalkView view, String url, String message, XWalkJavascriptResult result) {
        return false;
    }
}
