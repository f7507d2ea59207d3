// Stand-in for the host app's file upload over its messaging socket.
package com.mibetra.fs.pluginapi.sokcet;

public class FcpUploadParam {
    public String queryName;
    public byte[] startBody;
    public byte[] completeBody;
    public int contentType;
    public String fileNeedUpload;
    public IFcpUploadListener callback;
}
