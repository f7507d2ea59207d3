/*
 * Keeps the Contract type name, "Contract", resolved once at class load.
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.sybefen.plugin.crm.ServiceObjectType;

public class AvbContractConfig extends SFAAvbTickConfig {

    private static String contractTypeName = toObjectTypeName(ServiceObjectType.Contract);

}
