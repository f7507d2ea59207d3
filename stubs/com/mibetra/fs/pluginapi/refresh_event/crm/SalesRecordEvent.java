// Stand-in for the host app's SalesRecordEvent.
package com.mibetra.fs.pluginapi.refresh_event.crm;

public class SalesRecordEvent {
}
