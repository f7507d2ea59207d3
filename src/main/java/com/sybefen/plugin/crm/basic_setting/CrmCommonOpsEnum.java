/*
 * Enumerates common record operations; the declared order fixes each constant's ordinal.
 */
package com.sybefen.plugin.crm.basic_setting;

public enum CrmCommonOpsEnum {
    abolish, delete, changeOwner;
}
