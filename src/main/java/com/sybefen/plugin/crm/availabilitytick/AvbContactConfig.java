/*
 * Keeps the Contact type name, "Contact", resolved once at class load.
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.sybefen.plugin.crm.ServiceObjectType;

public class AvbContactConfig extends SFAAvbTickConfig {
    private static String contactTypeName = toObjectTypeName(ServiceObjectType.Contact);

}
