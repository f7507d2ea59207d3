// Stand-in for the host app's AEmpShortEntity.
package com.mibetra.fs.pluginapi.contact.beans;

public class AEmpShortEntity {
    public Object name;
    public Object profileImage;
    public Object employeeID;
    private boolean fake;
    public AEmpShortEntity(int a0, String a1, String a2) {
    }
    public AEmpShortEntity() {
    }
    public boolean isFake() {
        return fake;
    }
}
