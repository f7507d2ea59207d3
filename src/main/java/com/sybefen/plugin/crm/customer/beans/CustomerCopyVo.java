package com.sybefen.plugin.crm.customer.beans;

import com.sybefen.plugin.crm.commondetail.contract.UDFDataCopyAbstractVo;

/**
 * 客户复制数据
 */
public class CustomerCopyVo extends UDFDataCopyAbstractVo {
}
