// Stand-in for the host app's picked object known only by its type, id (result) and shown name (content).
package com.mibetra.fs.pluginapi.crm.beans;

import com.sybefen.plugin.crm.ServiceObjectType;

import java.io.Serializable;

public class SelectObjShortBean implements Serializable {
    public ServiceObjectType type;
    public String result;
    public String content;
}
