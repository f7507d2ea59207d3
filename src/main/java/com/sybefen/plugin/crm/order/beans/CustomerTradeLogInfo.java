/*
 * Timeline entry of an order log, filled by fastjson from keys M1 to M8 through the @JSONCreator
 * constructor and held in lists by GetCustomerOrderLogListResult. The creator constructor copies
 * every value as given, except employee. When employee is missing it is replaced with an empty
 * EmpSimpleInfo, so code reading a parsed entry gets a non-null employee.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;

/**
 * 时间线信息
 */
public class CustomerTradeLogInfo {
    /**
     * relationDataID, customerTradeLogID and customerTradeID are stored exactly as received, with
     * no parsing or validation.
     */
    @JSONField(name = "M1")
    public String relationDataID;
    @JSONField(name = "M2")
    public String customerTradeLogID;
    @JSONField(name = "M3")
    public String customerTradeID;
    /**
     * 日志分类
     */
    @JSONField(name = "M4")
    public int type;
    /**
     * 日志内容
     */
    @JSONField(name = "M5")
    public String description;
    /**
     * 创建日期
     */
    @JSONField(name = "M6")
    public long createTime;
    /**
     * 员工信息
     */
    @JSONField(name = "M7")
    public EmpSimpleInfo employee;
    /**
     * 客户动态ID
     */
    @JSONField(name = "M8")
    public String customerSaleDynamicID;

    public CustomerTradeLogInfo() {
    }

    @JSONCreator
    public CustomerTradeLogInfo(@JSONField(name = "M1") String relationDataID,
                                @JSONField(name = "M2") String customerTradeLogID,
                                @JSONField(name = "M3") String customerTradeID,
                                @JSONField(name = "M4") int type,
                                @JSONField(name = "M5") String description,
                                @JSONField(name = "M6") long createTime,
                                @JSONField(name = "M7") EmpSimpleInfo employee,
                                @JSONField(name = "M8") String customerSaleDynamicID) {
        this.relationDataID = relationDataID;
        this.customerTradeLogID = customerTradeLogID;
        this.customerTradeID = customerTradeID;
        this.type = type;
        this.description = description;
        this.createTime = createTime;
        this.employee = employee;
        // For example, a log JSON without an M7 key gets a fresh EmpSimpleInfo instead of null, so
        // later reads of employee need no null check.
        if (this.employee == null) {
            this.employee = new EmpSimpleInfo();
        }
        this.customerSaleDynamicID = customerSaleDynamicID;
    }
}
