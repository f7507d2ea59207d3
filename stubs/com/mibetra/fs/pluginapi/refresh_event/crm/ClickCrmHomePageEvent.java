// Stand-in for the host app's ClickCrmHomePageEvent.
package com.mibetra.fs.pluginapi.refresh_event.crm;

public class ClickCrmHomePageEvent {
}
