/*
 * Enumerates operation-log kinds in a fixed order, so reordering constants changes any ordinal
 * taken from them.
 */
package com.sybefen.plugin.crm.leads.beans;

public enum OperationLogTypeEnum {
    None,
    Deal,                   //跟进记录
    ReceivedPayments,       //回款记录
    RefundLog,              //退款
    CRMMgr,
    SalesClueLog            //线索
}
