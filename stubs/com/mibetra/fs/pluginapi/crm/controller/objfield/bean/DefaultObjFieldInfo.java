// Stand-in for the host app's DefaultObjFieldInfo.
package com.mibetra.fs.pluginapi.crm.controller.objfield.bean;

public class DefaultObjFieldInfo {
}
