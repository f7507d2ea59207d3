/*
 * Groups the custom field values for one record with an edit flag and a data id, all under keys M1
 * to M3, plus a local keyId for telling lists apart.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * message UserDefineFieldDataListInfo
 *
 */
public class UserDefineFieldDataListInfo implements Serializable {

    private static final long serialVersionUID = -2566615856353600233L;

    //0 代表新建，2代表编辑
    @JSONField(name = "M1")
    public int mEditFlag;

    //provider 圈子修改对应自定义字段
    @JSONField(name = "M2")
    public String mDataid;

    //自定义字段值,
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> mUdfielddatas;

    public UserDefineFieldDataListInfo() {
    }

    /**
     * fastjson parsing goes through here, so keyId isn't set by this constructor and stays null
     * until a caller assigns it.
     */
    @JSONCreator
    public UserDefineFieldDataListInfo(@JSONField(name = "M1") int editFlag,
                                       @JSONField(name = "M2") String dataid,
                                       @JSONField(name = "M3") List<UserDefineFieldDataInfo> udfielddatas) {
        this.mEditFlag = editFlag;
        this.mDataid = dataid;
        this.mUdfielddatas = udfielddatas;
    }

    //用来唯一区分一个 dataList
    public String keyId;
}
