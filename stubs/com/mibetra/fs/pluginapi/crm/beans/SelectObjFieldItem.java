// Stand-in for the host app's SelectObjFieldItem.
package com.mibetra.fs.pluginapi.crm.beans;

public class SelectObjFieldItem {
}
