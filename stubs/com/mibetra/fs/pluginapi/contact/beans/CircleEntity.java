// Stand-in for the host app's department (circle) record.
package com.mibetra.fs.pluginapi.contact.beans;

import java.io.Serializable;

public class CircleEntity implements Serializable {
    public int circleID;
    public String name;
    public int memberCount;
}
