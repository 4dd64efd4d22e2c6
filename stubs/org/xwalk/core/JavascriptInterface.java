// Stand-in for Crosswalk's JavascriptInterface: marks the methods that a page's script may call.
package org.xwalk.core;

public @interface JavascriptInterface {
}
