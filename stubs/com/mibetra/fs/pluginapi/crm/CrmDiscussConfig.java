// Stand-in for the host app's CrmDiscussConfig.
package com.mibetra.fs.pluginapi.crm;

public class CrmDiscussConfig {
}
