// Stand-in for the host app's SelectObjectBean.
package com.mibetra.fs.pluginapi.crm.beans;

public class SelectObjectBean {
}
