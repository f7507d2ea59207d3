/*
 * Describes one sharing entry as a fastjson data bean: a data source and a target, each with an
 * ID, a name and an integer type, plus object type, status, permission type and the entry's own
 * ID. Keys M1 to M10 come from the annotations on the getter and setter pairs, and every accessor
 * simply reads or assigns its field. It implements Serializable, so it can also travel through
 * Java serialization.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SharedObjectInfo implements Serializable {

    /**
     * Keys follow the accessor order, not this field order: dataSourceName, declared seventh, is
     * M1 and dataSourceID is M2, so reordering fields changes no key, while editing an annotation
     * changes the wire format.
     */
    private String dataSourceID;
    private int dataSourceType; // 数据源类型
    private String targetID;
    private int targetType;
    /**
     * All five int codes default to 0 when their key is absent, so 0 cannot be told apart from a
     * missing value.
     */
    private int objectType;
    private int status;
    private String dataSourceName;
    private String targetName;
    private int permissionType;
    private String sharedObjectID;

    @JSONField(name = "M1")
    public String getDataSourceName() {
        return dataSourceName;
    }

    @JSONField(name = "M1")
    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    @JSONField(name = "M2")
    public String getDataSourceID() {
        return dataSourceID;
    }

    @JSONField(name = "M2")
    public void setDataSourceID(String dataSourceID) {
        this.dataSourceID = dataSourceID;
    }

    @JSONField(name = "M3")
    public int getDataSourceType() {
        return dataSourceType;
    }

    @JSONField(name = "M3")
    public void setDataSourceType(int dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    @JSONField(name = "M4")
    public String getTargetName() {
        return targetName;
    }

    @JSONField(name = "M4")
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    @JSONField(name = "M5")
    public String getTargetID() {
        return targetID;
    }

    @JSONField(name = "M5")
    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    @JSONField(name = "M6")
    public int getTargetType() {
        return targetType;
    }

    @JSONField(name = "M6")
    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    @JSONField(name = "M7")
    public int getObjectType() {
        return objectType;
    }

    @JSONField(name = "M7")
    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    @JSONField(name = "M8")
    public int getStatus() {
        return status;
    }

    @JSONField(name = "M8")
    public void setStatus(int status) {
        this.status = status;
    }

    @JSONField(name = "M9")
    public int getPermissionType() {
        return permissionType;
    }

    @JSONField(name = "M9")
    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }

    @JSONField(name = "M10")
    public String getSharedObjectID() {
        return sharedObjectID;
    }

    @JSONField(name = "M10")
    public void setSharedObjectID(String sharedObjectID) {
        this.sharedObjectID = sharedObjectID;
    }
}
