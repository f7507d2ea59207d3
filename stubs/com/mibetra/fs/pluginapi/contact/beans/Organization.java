// Stand-in for the host app's department as the contacts service hands it out.
package com.mibetra.fs.pluginapi.contact.beans;

import java.io.Serializable;

public class Organization implements Serializable {
    private int id;
    private String name;
    private int memberCount;

    public Organization() {
    }

    public Organization(CircleEntity c) {
        if (c != null) {
            id = c.circleID;
            name = c.name;
            memberCount = c.memberCount;
        }
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public int getMemberCount() { return memberCount; }
    public void setMemberCount(int memberCount) { this.memberCount = memberCount; }
}
