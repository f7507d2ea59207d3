package com.mibetra.fs.js.vo;

import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo;

/**
 * What the JS upload handlers attach to an upload task: the file, an id and name for the page, the
 * original file when a compressed copy is uploaded, and the page's callback of a re-upload.
 */
public class FileUploadVo extends FileUploadAbstractVo {
	public String path;
	public String id;
	public String name;
	public String normalPath;
	public transient Object object;
}
