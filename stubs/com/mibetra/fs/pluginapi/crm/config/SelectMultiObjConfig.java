// Stand-in for the host app's SelectMultiObjConfig.
package com.mibetra.fs.pluginapi.crm.config;

public class SelectMultiObjConfig {
}
