/*
 * Receives the user whose name was tapped in a span or person list.
 */
package com.mibetra.fs.workflow.adapters.callback;

import com.mibetra.fs.workflow.adapters.beans.NodeUserInfo;

public interface OnUserClickCallback {
    void onUserClick(NodeUserInfo userInfo);
}
