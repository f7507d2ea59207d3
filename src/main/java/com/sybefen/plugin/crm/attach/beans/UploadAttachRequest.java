/*
 * Request item that uploads or deletes one attachment, serialized by fastjson under keys M1 to M4
 * and rebuilt through the @JSONCreator constructor. Which of the other fields count depends on
 * mAttachOperType.
 */
package com.sybefen.plugin.crm.attach.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UploadAttachRequest implements Serializable {
    /**
     * These two constants are the only values the field comments name for mAttachOperType.
     */
    public final static int ATTACH_OPER_TYPE_UPLOAD = 1; //上传
    public final static int ATTACH_OPER_TYPE_DELETE = 2; //删除
    @JSONField(name = "M1")
    public int mAttachOperType; //附件操作类型，1为上传，2为删除
    @JSONField(name = "M2")
    public String mAttachID; //操作为删除时可选，表示要删除的附件ID
    @JSONField(name = "M3")
    public String mTempFileName; //操作为上传时可选，表示FS上临时文件名
    @JSONField(name = "M4")
    public String mAttachName; //操作为上传时可选，表示上传到客户列表中的附件名（修改附件名称，必须包括扩展名，比如：Echo.java）


    public UploadAttachRequest() {
    }

    @JSONCreator
    public UploadAttachRequest(@JSONField(name = "M1") int attachOperType, @JSONField(name = "M2") String attachID,
                               @JSONField(name = "M3") String tempFileName, @JSONField(name = "M4") String attachName) {
        this.mAttachOperType = attachOperType;
        this.mAttachID = attachID;
        this.mTempFileName = tempFileName;
        this.mAttachName = attachName;
    }
}
