/*
 * Holds one custom field's submitted value. fastjson reads and writes the name, type, value
 * object, property and watermark flag under keys M1 to M5, and the class is also
 * Java-serializable. Two more fields are filled in locally and aren't among those keys.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;

import java.io.Serializable;
import java.util.List;

/**
 * message UserDefineFieldDataInfo
 *
 */
public class UserDefineFieldDataInfo implements Serializable {
    private static final long serialVersionUID = 3166360361338732085L;

    //自定义字段名字
    @JSONField(name = "M1")
    public String mFieldname;

    //自定义字段类型, 0 = 输入框 1 = 下拉框
    @JSONField(name = "M2")
    public int mFieldtype;

    //自定义字段值
    @JSONField(name = "M3")
    public UserDefineFieldValueInfo mFieldvalue;


    //自定义字段属性,0=默认字段,1=自定义字段
    @JSONField(name = "M4")
    public int mFieldproperty;

    //标记是否加入水印，默认为false
    @JSONField(name = "M5")
    public boolean mIsWatermark;

    /**
     * Excluded from JSON in both directions, so it's lost in a JSON round trip, though Java
     * serialization still carries it as a non-transient field.
     */
    @JSONField(serialize = false, deserialize = false)
    public int mOwnerType; // 本地添加

    // 额外的字段， 该字段存放的是多图
    @NoProguard
    public List<GeneralStatePathImageBean> mMultiImageBeans; // 本地添加

    public UserDefineFieldDataInfo() {
    }

    /**
     * fastjson uses this when parsing; the two local fields keep their defaults of 0 and null.
     */
    @JSONCreator
    public UserDefineFieldDataInfo(@JSONField(name = "M1") String fieldname,
                                   @JSONField(name = "M2") int fieldtype,
                                   @JSONField(name = "M3") UserDefineFieldValueInfo fieldvalue,
                                   @JSONField(name = "M4") int fieldproperty,
                                   @JSONField(name = "M5") boolean isWatermark) {
        this.mFieldname = fieldname;
        this.mFieldtype = fieldtype;
        this.mFieldvalue = fieldvalue;
        this.mFieldproperty = fieldproperty;
        this.mIsWatermark = isWatermark;
    }
}
