/*
 * Wraps a list of custom field value entries under the JSON key M1; unlike its neighbours it
 * doesn't implement Serializable.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * message UserDefineFieldDataInfoList
 *
 */
public class UserDefineFieldDataInfoList {

    //自定义字段值列表
    @JSONField(name = "M1")
    public List<UserDefineFieldDataInfo> userDefineFieldDataList;

    public UserDefineFieldDataInfoList() {
    }

    /**
     * fastjson builds it through this constructor, keeping the parsed list as it is.
     */
    @JSONCreator
    public UserDefineFieldDataInfoList(@JSONField(name = "M1") List<UserDefineFieldDataInfo> userDefineFieldDataList) {
        this.userDefineFieldDataList = userDefineFieldDataList;
    }
}
