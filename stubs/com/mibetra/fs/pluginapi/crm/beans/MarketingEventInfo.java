// Stand-in for the host app's MarketingEventInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class MarketingEventInfo {
}
