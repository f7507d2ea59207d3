// Stand-in for the host app's short employee reference carried by CRM records.
package com.mibetra.fs.pluginapi.contact.beans;

import java.io.Serializable;

public class AEmpShortEntity implements Serializable {
    public int employeeID;
    public String name;
    public String profileImage;

    public AEmpShortEntity() {
    }

    public AEmpShortEntity(int employeeID, String name, String profileImage) {
        this.employeeID = employeeID;
        this.name = name;
        this.profileImage = profileImage;
    }

    /** A reference that names no employee. */
    public boolean isFake() {
        return employeeID <= 0;
    }
}
