// Stand-in for the host app's ObjectRelationSelectRequired.
package com.mibetra.fs.pluginapi.crm.beans;

public class ObjectRelationSelectRequired {
    public Object mDataID;
    public Object mObjectType;
    public boolean dataLegal() {
        return false;
    }
}
