package com.sybefen.plugin.crm.multiaddress.event;

/**
 * 地址标签变更通知
 */
public class AddressTagChangeEvent {
}
