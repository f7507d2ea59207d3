/*
 * Holds three counts for a customer record, change records, attachments and visit records, under
 * JSON keys M1 to M3.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OtherContentInfo implements Serializable {

    @JSONField(name = "M1")
    public int mChangeRecordCount;
    @JSONField(name = "M2")
    public int mAttachCount;//附件数量
    @JSONField(name = "M3")
    public int mVisitCount;//拜访记录数

    /**
     * fastjson builds instances here, binding parameters to keys by annotation name rather than by
     * order or Java name; the empty constructor leaves every count at 0.
     */
    @JSONCreator
    public OtherContentInfo(@JSONField(name = "M1") int iChangeRecordCount, @JSONField(name = "M2") int iAttachCount, @JSONField(name = "M3") int iVisitCount) {
        mChangeRecordCount = iChangeRecordCount;
        mAttachCount = iAttachCount;
        mVisitCount = iVisitCount;
    }

    public OtherContentInfo() {
    }
}
