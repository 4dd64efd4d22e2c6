// Stand-in for Crosswalk's XWalkPreferences: the stand-in view renders nothing, so the values change nothing.
package org.xwalk.core;

public class XWalkPreferences {

    public static final String JAVASCRIPT_CAN_OPEN_WINDOW = "javascript-can-open-window";
    public static final String SUPPORT_MULTIPLE_WINDOWS = "support-multiple-windows";
    public static final String REMOTE_DEBUGGING = "remote-debugging";

    public static void setValue(String key, boolean enabled) {
    }
}
