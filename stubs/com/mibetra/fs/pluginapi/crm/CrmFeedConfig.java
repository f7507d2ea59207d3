// Stand-in for the host app's CrmFeedConfig.
package com.mibetra.fs.pluginapi.crm;

public class CrmFeedConfig {
}
