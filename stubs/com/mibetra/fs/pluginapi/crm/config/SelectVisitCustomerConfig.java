// Stand-in for the host app's SelectVisitCustomerConfig.
package com.mibetra.fs.pluginapi.crm.config;

public class SelectVisitCustomerConfig {
}
