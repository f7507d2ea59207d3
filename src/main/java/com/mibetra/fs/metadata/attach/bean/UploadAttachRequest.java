/*
 * Describes one attachment operation, upload or delete, with the fields keyed M1 to M4 in JSON.
 * mAttachOperType holds ATTACH_OPER_TYPE_UPLOAD or ATTACH_OPER_TYPE_DELETE; the annotated
 * constructor lets fastjson build an instance from those keys, and the empty one leaves every
 * field at its Java default.
 */
package com.mibetra.fs.metadata.attach.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UploadAttachRequest implements Serializable {
    // 上传操作
    public static final int ATTACH_OPER_TYPE_UPLOAD = 0x01;

    // 删除操作
    public static final int ATTACH_OPER_TYPE_DELETE = 0x02;

    // 附件操作类型, 0x01: 上传, 0x02: 删除
    @JSONField(name = "M1")
    public int mAttachOperType;

    @JSONField(name = "M2")
    public String mAttachID;

    @JSONField(name = "M3")
    public String mTempFileName;

    @JSONField(name = "M4")
    public String mAttachName;


    @JSONCreator
    public UploadAttachRequest(@JSONField(name = "M1") int attachOperType,
                               @JSONField(name = "M2") String attachID,
                               @JSONField(name = "M3") String tempFileName,
                               @JSONField(name = "M4") String attachName) {
        this.mAttachOperType = attachOperType;
        this.mAttachID = attachID;
        this.mTempFileName = tempFileName;
        this.mAttachName = attachName;
    }

    public UploadAttachRequest() {

	}
}
