/*
 * Keeps the ReturnOrder type name, "Returnorder", resolved once at class load.
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.sybefen.plugin.crm.ServiceObjectType;

public class AvbReturnOrderConfig extends SFAAvbTickConfig {

    private static String returnOrderTypeName = toObjectTypeName(ServiceObjectType.ReturnOrder);

}
