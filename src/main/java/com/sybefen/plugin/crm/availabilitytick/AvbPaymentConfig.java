/*
 * Keeps the Payment type name, "Payment", resolved once at class load.
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.sybefen.plugin.crm.ServiceObjectType;

public class AvbPaymentConfig extends SFAAvbTickConfig {
    private static String paymentTypeName = toObjectTypeName(ServiceObjectType.Payment);

}
