// Stand-in for the host app's LoginEvent.
package com.mibetra.fs.pluginapi.refresh_event;

public class LoginEvent {
}
