// Stand-in for the host app's CrmObjectSelectConfig.
package com.mibetra.fs.pluginapi.crm.config;

public class CrmObjectSelectConfig {
}
