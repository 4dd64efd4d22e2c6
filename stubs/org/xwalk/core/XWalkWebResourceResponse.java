// Stand-in for Crosswalk's XWalkWebResourceResponse.
package org.xwalk.core;

public class XWalkWebResourceResponse {
}
