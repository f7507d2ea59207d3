// Stand-in for the host app's LogoutEvent.
package com.mibetra.fs.pluginapi.refresh_event;

public class LogoutEvent {
}
