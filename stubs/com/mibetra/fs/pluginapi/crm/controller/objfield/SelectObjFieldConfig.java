// Stand-in for the host app's SelectObjFieldConfig.
package com.mibetra.fs.pluginapi.crm.controller.objfield;

public class SelectObjFieldConfig {
}
