/*
 * Upload value object that adds a file path to the FileUploadAbstractVo base, set through the
 * constructor.
 */
package com.sybefen.plugin.crm.attach.beans;

import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo;

public class FileUploadVo extends FileUploadAbstractVo{
	public String uploadPath;

	public FileUploadVo(String path){
		this.uploadPath = path;
	}
}
