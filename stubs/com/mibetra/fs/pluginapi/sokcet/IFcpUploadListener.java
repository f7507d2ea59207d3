// Stand-in for the host app's IFcpUploadListener.
package com.mibetra.fs.pluginapi.sokcet;

public interface IFcpUploadListener {
}
