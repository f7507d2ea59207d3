/*
 * Holds one key/value configuration pair that fastjson reads through the annotated constructor and
 * writes from the public fields under keys M1 and M2.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 配置参数信息
 */
public class ConfigInfo implements Serializable {
    @JSONField(name = "M1")
    public int mKey;
    @JSONField(name = "M2")
    public String mValue;

    public ConfigInfo() {
    }



    @JSONCreator
    public ConfigInfo(@JSONField(name = "M1") int key,
                      @JSONField(name = "M2") String value) {
        mKey = key;
        mValue = value;
    }

}
