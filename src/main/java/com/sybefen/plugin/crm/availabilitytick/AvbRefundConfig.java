/*
 * Keeps the Refund type name, "Refund", resolved once at class load.
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.sybefen.plugin.crm.ServiceObjectType;

public class AvbRefundConfig extends SFAAvbTickConfig {
    private static String refundTypeName = toObjectTypeName(ServiceObjectType.Refund);

}
