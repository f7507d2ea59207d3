// Stand-in for the host app's CustomerSelectConfig.
package com.mibetra.fs.pluginapi.crm.config;

public class CustomerSelectConfig {
}
