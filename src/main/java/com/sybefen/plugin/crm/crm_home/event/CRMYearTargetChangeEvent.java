/*
 * An empty class: instances carry no data, so only the type matters.
 */
package com.sybefen.plugin.crm.crm_home.event;

public class CRMYearTargetChangeEvent {
}
