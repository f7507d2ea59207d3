// Stand-in for the host app's CrmVisitActionPicker.
package com.mibetra.fs.pluginapi.crm.controller.visitaction;

public class CrmVisitActionPicker {
}
