// Stand-in for the host app's RouteReuseConfig.
package com.mibetra.fs.pluginapi.crm.event.visit.config;

public class RouteReuseConfig {
}
