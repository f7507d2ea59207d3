package com.sybefen.plugin.crm.crm_home.beans;

/**
 * Has no fields or methods, so instances carry no data.
 */
public class SCEntranceData {
}
