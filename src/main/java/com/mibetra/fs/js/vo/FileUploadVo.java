package com.mibetra.fs.js.vo;

import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo;

/**
 * Adds path, id and name fields to the inherited upload fields.
 */
public class FileUploadVo extends FileUploadAbstractVo {
	public String path;
	public String id;
	public String name;
}
