/*
 * Upload value object that adds a flag, a size and a path to FileUploadAbstractVo; the empty
 * constructor leaves them at Java defaults.
 */
package com.mibetra.fs.metadata.attach.bean;

import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo;

public class FileUploadVo extends FileUploadAbstractVo {
    public boolean flag;
    public long size;
    public String path;

    public FileUploadVo(){

    }
    public FileUploadVo( boolean flag , long size ,String path ){
        this.flag = flag;
        this.size = size;
        this.path = path;
    }
}
