// Stand-in for the host app's AddVisitEvent.
package com.mibetra.fs.pluginapi.crm.beans;

public class AddVisitEvent {
}
