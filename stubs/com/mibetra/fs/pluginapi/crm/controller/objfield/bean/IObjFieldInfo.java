// Stand-in for the host app's IObjFieldInfo.
package com.mibetra.fs.pluginapi.crm.controller.objfield.bean;

public interface IObjFieldInfo {
    String uniqueId();
    String getFieldDescription();
}
