/*
 * Wraps a list of ContactModifyRecordInfo read from JSON key M1.
 */
package com.sybefen.plugin.crm.contact.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetContactModifyRecordListResult implements Serializable {
    @JSONField(name = "M1")
    public List<ContactModifyRecordInfo> mContactModifyRecordInfoList;

    public GetContactModifyRecordListResult() {
    }

    /**
     * Elements built through ContactModifyRecordInfo's creator each end up with a non-null
     * mEmployee.
     */
    @com.alibaba.fastjson.annotation.JSONCreator
    public GetContactModifyRecordListResult(@JSONField(name = "M1") List<ContactModifyRecordInfo> contactModifyRecordInfos) {
        mContactModifyRecordInfoList = contactModifyRecordInfos;
    }
}
