// Stand-in for the host app's IObjFieldInfo.
package com.mibetra.fs.pluginapi.crm.controller.objfield.bean;

public interface IObjFieldInfo extends java.io.Serializable {
    String uniqueId();
    String getFieldDescription();
}
