// Stand-in for the host app's FcpReqParam.
package com.mibetra.fs.pluginapi.sokcet;

public class FcpReqParam {
    public Object queryName;
    public Object reqBody;
    public Object contentType;
    public Object callback;
}
