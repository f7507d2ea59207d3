// Stand-in for the host app's FileUploadTaskInfo.
package com.mibetra.fs.pluginapi.fileserver.upload;

public class FileUploadTaskInfo {
    public Object vo;
    public Object path;
    public Object id;
    public Object name;
    public int state;
    public Object enterpriseEnv;
}
