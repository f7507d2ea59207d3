// Stand-in for the host app's CircleEntity.
package com.mibetra.fs.pluginapi.contact.beans;

public class CircleEntity {
    public int memberCount;
    public int circleID;
    public Object name;
}
