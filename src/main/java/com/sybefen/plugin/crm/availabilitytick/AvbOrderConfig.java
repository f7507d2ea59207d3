/*
 * Keeps the Order type name, "Order", resolved once at class load.
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.sybefen.plugin.crm.ServiceObjectType;

public class AvbOrderConfig extends SFAAvbTickConfig {

    private static String orderTypeName = toObjectTypeName(ServiceObjectType.Order);

}
