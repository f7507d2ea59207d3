// Stand-in for the host app's CrmDiscussType.
package com.mibetra.fs.pluginapi.crm;

public enum CrmDiscussType {
}
