// Stand-in for the host app's RoutePlanConfig.
package com.mibetra.fs.pluginapi.crm.event.visit.config;

public class RoutePlanConfig {
}
