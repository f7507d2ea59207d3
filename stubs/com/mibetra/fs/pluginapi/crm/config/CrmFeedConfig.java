// Stand-in for the host app's CrmFeedConfig.
package com.mibetra.fs.pluginapi.crm.config;

public class CrmFeedConfig {
}
