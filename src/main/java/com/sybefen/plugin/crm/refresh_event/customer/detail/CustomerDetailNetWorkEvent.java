package com.sybefen.plugin.crm.refresh_event.customer.detail;

/**
 * Empty marker type; no network state is carried with it.
 */
public class CustomerDetailNetWorkEvent {
}
