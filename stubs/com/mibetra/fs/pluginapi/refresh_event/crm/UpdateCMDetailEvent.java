// Stand-in for the host app's UpdateCMDetailEvent.
package com.mibetra.fs.pluginapi.refresh_event.crm;

public class UpdateCMDetailEvent {
    public int refreshType;
}
