/*
 * Pairs a temporary file name with the attachment's upload name under JSON keys M1 and M2. The
 * annotated constructor lets fastjson build it from those keys and stores uploadName as
 * mAttachName.
 */
package com.sybefen.plugin.crm.attach.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UploadAttachInfo implements Serializable {
	@JSONField(name = "M1")
	public String mTempFileName;
	@JSONField(name = "M2")
	public String mAttachName;

	public UploadAttachInfo() {
	}

	@JSONCreator
	public UploadAttachInfo(@JSONField(name ="M1") String tempFileName, @JSONField(name ="M2") String uploadName) {
		this.mTempFileName = tempFileName;
		this.mAttachName = uploadName;
	}
}
