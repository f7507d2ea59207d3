// Stand-in for the host app's DefaultObjFieldInfo.
package com.mibetra.fs.pluginapi.crm.controller.objfield.bean;

public class DefaultObjFieldInfo {
    public DefaultObjFieldInfo(String a0, String a1) {
    }
    public DefaultObjFieldInfo() {
    }
}
