/*
 * Pairs a user id with a display name; a null name has length 0.
 */
package com.mibetra.fs.workflow.adapters.beans;

public class NodeUserInfo {
    public NodeUserInfo(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String userId;
    public String name;

    public int getNameLength() {
        return name != null ? name.length() : 0;
    }
}
