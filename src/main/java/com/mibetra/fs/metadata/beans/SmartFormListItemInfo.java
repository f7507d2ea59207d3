/*
 * Bean with three string fields mapped by fastjson annotations to the keys id, display_name and
 * record_type_label; it carries no logic beyond its accessors.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 智能表单已创建数据列表项
 */
public class SmartFormListItemInfo implements Serializable {
    private String id;//数据id
    private String displayName;//字段name
    private String recordTypeLabel;//业务类型label

    @JSONField(name = "id")
    public String getId() {
        return id;
    }

    @JSONField(name = "id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The JSON key is display_name even though the accessors are getDisplayName and
     * setDisplayName.
     */
    @JSONField(name = "display_name")
    public String getDisplayName() {
        return displayName;
    }

    @JSONField(name = "display_name")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @JSONField(name = "record_type_label")
    public String getRecordTypeLabel() {
        return recordTypeLabel;
    }

    @JSONField(name = "record_type_label")
    public void setRecordTypeLabel(String recordTypeLabel) {
        this.recordTypeLabel = recordTypeLabel;
    }
}
