/*
 * Wraps the ConfigInfo list under JSON key M1, so the JSON nests each pair as an M1/M2 object
 * inside this M1 array; the annotated constructor is the deserialization path.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetConfigInfoListByKeysResult implements Serializable {
    @JSONField(name = "M1")
    public List<ConfigInfo> mConfigInfoList;

    public GetConfigInfoListByKeysResult(){

    }

    @JSONCreator
    public GetConfigInfoListByKeysResult(@JSONField(name="M1")List<ConfigInfo> configInfoList){
        mConfigInfoList = configInfoList;
    }

}
