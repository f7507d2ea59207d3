// Stand-in for the host app's CrmObjWrapper.
package com.mibetra.fs.pluginapi.crm.beans;

public class CrmObjWrapper {
}
