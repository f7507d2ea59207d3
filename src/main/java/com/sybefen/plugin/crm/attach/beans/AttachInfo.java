/*
 * Describes one attachment of a CRM record: file id, name with extension, size, uploader id and
 * name, creation time, path, preview format and the field name the server uses. Fastjson writes
 * and reads each field under the short key M1 to M9, and the @JSONCreator constructor rebuilds an
 * instance from those same keys.
 */
package com.sybefen.plugin.crm.attach.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**附件信息*/
public class AttachInfo implements Serializable {
    @JSONField(name="M1")
    public String mAttachID;//附件的id,fileid
    @JSONField(name="M2")
    public String mAttachName;//文件名（带后缀名），比如：哈哈哈.jpg
    @JSONField(name="M3")
    public long mAttachSize;//文件大小(字节)
    @JSONField(name="M4")
    public int mEmployeeID;//员工id
    @JSONField(name="M5")
    public long mCreateTime;//创建时间
    @JSONField(name="M6")
    public String mEmployeeName;//员工name
    @JSONField(name="M7")
    public String mAttachPath;//文件路径
    @JSONField(name="M8")
    public int previewFormat ;
    @JSONField(name = "M9")
    public String mFieldName;//CRM业务中，附件传给服务端时的命名


    /**
     * Not tied to a short key and not set by either constructor, so every instance starts with
     * true until code changes it.
     */
    public boolean isFromServer = true;//有些附件是来自服务端CRM的，有些则是本地添加的
    public AttachInfo(){}

    /**
     * Parameters map one to one onto the M1 to M9 fields in order, for example M3 fills
     * mAttachSize.
     */
    @JSONCreator
    public AttachInfo(@JSONField(name = "M1") String attachID, @JSONField(name = "M2") String attachName,
                      @JSONField(name = "M3") long attachSize, @JSONField(name = "M4") int employeeID,
                      @JSONField(name = "M5") long createTime, @JSONField(name = "M6") String employeeName,
                      @JSONField(name = "M7") String attachPath,
                      @JSONField(name = "M8") int previewFormat,
                      @JSONField(name = "M9") String fieldName) {
        this.mAttachID = attachID;
        this.mAttachName = attachName;
        this.mAttachSize = attachSize;
        this.mEmployeeID = employeeID;
        this.mCreateTime = createTime;
        this.mEmployeeName = employeeName;
        this.mAttachPath = attachPath;
        this.previewFormat = previewFormat;
        this.mFieldName = fieldName;
    }
}
