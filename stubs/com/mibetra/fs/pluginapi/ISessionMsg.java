// Stand-in for the host app's ISessionMsg.
package com.mibetra.fs.pluginapi;

public interface ISessionMsg {
}
