// Stand-in for the host app's MultiPickerTemplate.
package com.mibetra.fs.pluginapi.crm.controller;

public class MultiPickerTemplate {
}
