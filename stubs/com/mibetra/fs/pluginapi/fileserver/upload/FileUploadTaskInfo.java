// Stand-in for the host app's FileUploadTaskInfo.
package com.mibetra.fs.pluginapi.fileserver.upload;

public class FileUploadTaskInfo {
    public com.sybefen.plugin.crm.attach.beans.CrmFileUploadVo vo;
    public String path;
    public com.sybefen.plugin.crm.attach.beans.CrmFileUploadVo id;
    public String name;
    public int state;
    public Object enterpriseEnv;
}
