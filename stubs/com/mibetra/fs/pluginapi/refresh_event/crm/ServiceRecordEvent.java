// Stand-in for the host app's ServiceRecordEvent.
package com.mibetra.fs.pluginapi.refresh_event.crm;

public class ServiceRecordEvent {
}
