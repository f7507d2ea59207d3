/*
 * Payment subtype of UDFDataCopyAbstractVo that adds no fields or methods of its own.
 */
package com.sybefen.plugin.crm.payment.beans;

import com.sybefen.plugin.crm.commondetail.contract.UDFDataCopyAbstractVo;

public class PaymentCopyVo extends UDFDataCopyAbstractVo {
}
