// Stand-in for the host app's SelectObjFieldLayout.
package com.mibetra.fs.pluginapi.crm.beans;

public class SelectObjFieldLayout {
    public boolean isVisible;
}
