/*
 * Holds one message's content: the id of the entity it refers to, its text and two integer type
 * codes. fastjson maps each getter and setter pair to the key named in its annotation; the id
 * travels as dataID, with an uppercase ID unlike the Java name.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 消息内容
 */

public class MsgContent {
    /**
     * 消息实体的id
     */
    private String dataId;
    /**
     * 消息文本内容
     */
    private String text;
    /**
     * Separate from objectType below; both are plain ints with no range check and stay 0 when the
     * JSON omits them.
     */
    private int type;
    /**
     * 消息内容的类型
     */
    private int objectType;

    @JSONField(name = "dataID")
    public String getDataId() {
        return dataId;
    }

    @JSONField(name = "dataID")
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    @JSONField(name = "text")
    public String getText() {
        return text;
    }

    @JSONField(name = "text")
    public void setText(String text) {
        this.text = text;
    }

    @JSONField(name = "type")
    public int getType() {
        return type;
    }

    @JSONField(name = "type")
    public void setType(int type) {
        this.type = type;
    }

    @JSONField(name = "objectType")
    public int getObjectType() {
        return objectType;
    }

    @JSONField(name = "objectType")
    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
