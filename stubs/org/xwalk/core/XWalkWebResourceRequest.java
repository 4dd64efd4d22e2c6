// Stand-in for Crosswalk's XWalkWebResourceRequest.
package org.xwalk.core;

public interface XWalkWebResourceRequest {
}
