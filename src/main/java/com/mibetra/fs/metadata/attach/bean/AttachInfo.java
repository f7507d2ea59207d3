/*
 * Attachment record from the server: fastjson builds it from JSON keys M1 to M9 through the
 * annotated constructor, and being Serializable it can be passed along whole.
 */
package com.mibetra.fs.metadata.attach.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AttachInfo implements Serializable {

    // 文件编号
    @JSONField(name = "M1")
    public String mAttachID;

    // 文件名
    @JSONField(name = "M2")
    public String mAttachName;

    // 文件大小
    @JSONField(name = "M3")
    public long mAttachSize;

    // 上传的人的工号
    @JSONField(name = "M4")
    public int mEmployeeID;

    // 上传时间
    @JSONField(name = "M5")
    public long mCreateTime;

    // 上传的人名
    @JSONField(name = "M6")
    public String mEmployeeName;

    /**
     * M7 holds the attachment path as a string.
     */
    @JSONField(name = "M7")
    public String mAttachPath;

    @JSONField(name = "M8")
    public int previewFormat;

    /**
     * Has no JSON key and neither constructor sets it, so every new instance, parsed ones
     * included, starts as true.
     */
    public boolean isFromServer = true;


    @JSONField(name = "M9")
    public String mFieldName;



    @JSONCreator
    public AttachInfo(@JSONField(name="M1") String attachID,
                      @JSONField(name="M2")String attachName,
                      @JSONField(name="M3")long attachSize,
                      @JSONField(name="M4") int employeeID,
                      @JSONField(name="M5") long createTime,
                      @JSONField(name="M6") String employeeName,
                      @JSONField(name="M7") String attachPath,
                      @JSONField(name="M8") int previewFormat,
                      @JSONField(name="M9") String fieldName){
        mAttachID = attachID;
        mAttachName = attachName;
        mAttachSize = attachSize;
        mEmployeeID = employeeID;
        mCreateTime = createTime;
        mEmployeeName = employeeName;
        mAttachPath = attachPath;
        this.previewFormat = previewFormat;
        mFieldName = fieldName;
    }

    public AttachInfo() {
    }

}
