// Stand-in for the host app's request over its messaging socket.
package com.mibetra.fs.pluginapi.sokcet;

public class FcpReqParam {
    public String queryName;
    public byte[] reqBody;
    public int contentType;
    public IFcpReqListener callback;
}
