// Stand-in for the host app's layout entry of a field in the object picker's list.
package com.mibetra.fs.pluginapi.crm.beans;

import java.io.Serializable;

public class SelectObjFieldLayout implements Serializable {
    public boolean isVisible = true;
}
