// Stand-in for the host app's ExtendObjType.
package com.mibetra.fs.pluginapi.crm.type;

public enum ExtendObjType {
}
