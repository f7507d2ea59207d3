// Stand-in for the host app's CrmDiscussMsgHelper.
package com.mibetra.fs.pluginapi.crm;

public class CrmDiscussMsgHelper {
}
