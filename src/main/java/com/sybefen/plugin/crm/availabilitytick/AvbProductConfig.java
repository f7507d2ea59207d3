/*
 * Keeps the Product type name, "Product", resolved once at class load.
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.sybefen.plugin.crm.ServiceObjectType;

public class AvbProductConfig extends SFAAvbTickConfig {
    private static String productTypeName = toObjectTypeName(ServiceObjectType.Product);

}
