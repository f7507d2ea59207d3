// Stand-in for the host app's OpenSelectObjectService.
package com.mibetra.fs.pluginapi.crmservice;

public class OpenSelectObjectService {
    public static Object Helper;
    public static Object translateSOBsAsync(com.mibetra.fs.pluginapi.crm.beans.SimgleBizObjs2SOBParam a0, com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper<com.sybefen.plugin.crm.selectobject.beans.GetSelectObjectListResult> a1) {
        return null;
    }
}
