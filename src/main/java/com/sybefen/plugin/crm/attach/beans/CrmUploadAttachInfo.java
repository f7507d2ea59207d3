/*
 * One file to attach: its temporary name on the file server (M1) and the attachment name to show
 * (M2), rebuilt by fastjson through the @JSONCreator constructor.
 */
package com.sybefen.plugin.crm.attach.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CrmUploadAttachInfo implements Serializable {
    @JSONField(name = "M1")
    public String mTempFileName;//临时附件名称
    @JSONField(name = "M2")
    public String mAttachName;//附件名称


    public CrmUploadAttachInfo() {
    }

    @JSONCreator
    public CrmUploadAttachInfo(@JSONField(name = "M1") String tempFileName, @JSONField(name = "M2") String attachName) {
        this.mTempFileName = tempFileName;
        this.mAttachName = attachName;
    }
}
