// Stand-in for the host app's CrmMultiObjectPicker.
package com.mibetra.fs.pluginapi.crm.controller;

public class CrmMultiObjectPicker {
}
