package com.sybefen.plugin.crm.customer;

/**
 * Where a new customer is being created from.
 */
public enum AddNewCMSource {
    highsea,//公海
    my,//我的客户
    leads,//线索转客户
    address,//地址本
    contact //联系人
}
