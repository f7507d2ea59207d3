// Stand-in for the host app's CoreObjType.
package com.mibetra.fs.pluginapi.crm.type;

public enum CoreObjType {
}
