/*
 * Serializable bean for a notice about one object instance: tenant, app, entity, instance id and
 * name, employee, referenced instances, time stamp, message title and content, and a read flag.
 * Each getter and its setter carry the same short JSON key, M1 to M11, so fastjson writes and
 * reads the property under that key rather than its Java name. Changing the key on only one of a
 * pair makes a written value come back under a key the other side does not read.
 */
package com.mibetra.fs.workflow.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ReadNoticeObject implements Serializable{
    private String tenantId;//租户ID
    private String appId;//应用ID
    private String entityId;//创建对象的ID
    private String objectId;//对象实例ID
    private String name;//实例名
    private String employeeId;
    /**
     * Null until set; the setter stores the caller's list reference as given.
     */
    private List<RefObjectData> refObjectDatas; //引用对象实例列表数据
    /**
     * Primitive, so an unset time stamp serializes as 0 rather than being left out.
     */
    private long timeStamp;
    private String messageTitle;
    private String messageContent;
    /**
     * Primitive boolean, so an unread default is false.
     */
    private boolean isRead; //是否已读
    @JSONField(name = "M1")
    public String getTenantId() {
        return tenantId;
    }
    @JSONField(name = "M1")
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
    @JSONField(name = "M2")
    public String getAppId() {
        return appId;
    }
    @JSONField(name = "M2")
    public void setAppId(String appId) {
        this.appId = appId;
    }
    @JSONField(name = "M3")
    public String getEntityId() {
        return entityId;
    }
    @JSONField(name = "M3")
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
    @JSONField(name = "M4")
    public String getObjectId() {
        return objectId;
    }
    @JSONField(name = "M4")
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
    @JSONField(name = "M5")
    public String getName() {
        return name;
    }
    @JSONField(name = "M5")
    public void setName(String name) {
        this.name = name;
    }
    @JSONField(name = "M6")
    public String getEmployeeId() {
        return employeeId;
    }
    @JSONField(name = "M6")
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
    @JSONField(name = "M7")
    public List<RefObjectData> getRefObjectDatas() {
        return refObjectDatas;
    }
    @JSONField(name = "M7")
    public void setRefObjectDatas(List<RefObjectData> refObjectDatas) {
        this.refObjectDatas = refObjectDatas;
    }
    @JSONField(name = "M8")
    public long getTimeStamp() {
        return timeStamp;
    }
    @JSONField(name = "M8")
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
    @JSONField(name = "M9")
    public String getMessageTitle() {
        return messageTitle;
    }
    @JSONField(name = "M9")
    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }
    @JSONField(name = "M10")
    public String getMessageContent() {
        return messageContent;
    }
    @JSONField(name = "M10")
    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
    /**
     * The accessor uses a get prefix for a boolean. The explicit M11 key fixes the JSON name
     * whatever property name the prefix would give.
     */
    @JSONField(name = "M11")
    public boolean getIsRead() {
        return isRead;
    }
    @JSONField(name = "M11")
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

}
