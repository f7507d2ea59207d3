// Stand-in for the host app's SelectObjectExtendBean.
package com.mibetra.fs.pluginapi.crm.beans;

public class SelectObjectExtendBean {
}
