// Stand-in for the host app's CrmObjFieldPicker.
package com.mibetra.fs.pluginapi.crm.controller.objfield;

public class CrmObjFieldPicker {
}
