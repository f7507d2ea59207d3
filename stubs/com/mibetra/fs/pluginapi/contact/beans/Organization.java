// Stand-in for the host app's Organization.
package com.mibetra.fs.pluginapi.contact.beans;

public class Organization {
    private Object id;
    private Object name;
    private int memberCount;
    public Organization(com.mibetra.fs.pluginapi.contact.beans.CircleEntity a0) {
    }
    public Organization() {
    }
    public Object getId() {
        return id;
    }
    public Object getName() {
        return name;
    }
    public void setMemberCount(int a0) {
        memberCount = a0;
    }
    public int getMemberCount() {
        return memberCount;
    }
}
