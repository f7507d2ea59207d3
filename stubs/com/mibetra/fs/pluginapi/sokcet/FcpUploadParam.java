// Stand-in for the host app's FcpUploadParam.
package com.mibetra.fs.pluginapi.sokcet;

public class FcpUploadParam {
    public Object completeBody;
    public Object startBody;
    public Object contentType;
    public Object queryName;
    public Object fileNeedUpload;
    public Object callback;
}
