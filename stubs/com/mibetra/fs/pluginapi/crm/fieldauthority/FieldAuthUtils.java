// Stand-in for the host app's FieldAuthUtils.
package com.mibetra.fs.pluginapi.crm.fieldauthority;

public class FieldAuthUtils {
}
