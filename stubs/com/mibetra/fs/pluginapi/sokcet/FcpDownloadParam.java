// Stand-in for the host app's FcpDownloadParam.
package com.mibetra.fs.pluginapi.sokcet;

public class FcpDownloadParam {
}
