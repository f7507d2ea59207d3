// Stand-in for the host app's upload task: id, file, state and what the caller attached.
package com.mibetra.fs.pluginapi.fileserver.upload;

import com.fs.fsprobuf.ServerProtobuf;

import java.io.Serializable;

public class FileUploadTaskInfo implements Serializable {
    public int id;
    public String name;
    public String path;
    public int state;
    public FileUploadAbstractVo vo;
    public ServerProtobuf.EnterpriseEnv enterpriseEnv = ServerProtobuf.EnterpriseEnv.INNER;
}
