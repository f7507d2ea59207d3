// Stand-in for the host app's CrmAvbTickConfig.
package com.mibetra.fs.pluginapi.crm.availabilitytick;

public class CrmAvbTickConfig {
}
