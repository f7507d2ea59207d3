// Stand-in for the host app's FcpUploadParam.
package com.mibetra.fs.pluginapi.sokcet;

public class FcpUploadParam {
}
