/*
 * Represents one sales record entry, holding employee name, time, content, feed type and feed id
 * under JSON keys M1 to M5.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 对应销售记录
 */

public class SaleRecordInfo implements Serializable {
    @JSONField(name = "M1")
    public String employeeName;//员工名
    @JSONField(name = "M2")
    public long sendTime;//客户动态时间
    @JSONField(name = "M3")
    public String sendContent;//客户动态内容
    /**
     * Skipped by JSON in both directions, so after deserialization it is null until client code
     * sets it.
     */
    @JSONField(deserialize = false, serialize = false)
    public String sendTimeStr;//客户动态时间(客户端用的)
    @JSONField(name = "M4")
    public int feedType;
    @JSONField(name = "M5")
    public int feedID;


    /**
     * There is no parameter for sendTimeStr, so every instance built by fastjson starts with that
     * field null.
     */
    @JSONCreator
    public SaleRecordInfo(@JSONField(name = "M1") String iEmployeeName, @JSONField(name = "M2") long iSendTime,
                          @JSONField(name = "M3") String iSendContent, @JSONField(name = "M4") int iFeedType,
                          @JSONField(name = "M5") int iFeedID) {
        employeeName = iEmployeeName;
        sendTime = iSendTime;
        sendContent = iSendContent;
        feedType = iFeedType;
        feedID = iFeedID;
    }

    public SaleRecordInfo() {
    }
}
