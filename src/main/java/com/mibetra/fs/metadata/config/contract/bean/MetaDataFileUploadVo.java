/*
 * Upload value object that adds nothing to FileUploadAbstractVo beyond its own subtype.
 */
package com.mibetra.fs.metadata.config.contract.bean;

import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo;

public class MetaDataFileUploadVo extends FileUploadAbstractVo {
}
