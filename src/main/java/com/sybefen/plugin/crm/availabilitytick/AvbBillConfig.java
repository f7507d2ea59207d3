/*
 * Keeps the Bill type name, "Bill", resolved once at class load.
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.sybefen.plugin.crm.ServiceObjectType;

public class AvbBillConfig extends SFAAvbTickConfig {

    private static String billTypeName = toObjectTypeName(ServiceObjectType.Bill);

}
