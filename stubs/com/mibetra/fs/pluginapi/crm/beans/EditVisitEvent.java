// Stand-in for the host app's EditVisitEvent.
package com.mibetra.fs.pluginapi.crm.beans;

public class EditVisitEvent {
}
