// Stand-in for the host app's IFcpReqListener.
package com.mibetra.fs.pluginapi.sokcet;

public interface IFcpReqListener {
}
