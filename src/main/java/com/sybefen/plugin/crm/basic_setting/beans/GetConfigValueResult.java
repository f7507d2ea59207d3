/*
 * Wraps a single configuration value string under JSON key M1, read through the annotated
 * constructor; a missing key leaves mValue null.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetConfigValueResult implements Serializable {
    @JSONField(name = "M1")
    public String mValue;

    public GetConfigValueResult(){

    }

    @JSONCreator
    public GetConfigValueResult(@JSONField(name="M1")String value){
        mValue = value;
    }
}
