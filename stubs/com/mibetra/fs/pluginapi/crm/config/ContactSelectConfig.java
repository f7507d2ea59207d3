// Stand-in for the host app's ContactSelectConfig.
package com.mibetra.fs.pluginapi.crm.config;

public class ContactSelectConfig {
}
