package com.sybefen.plugin.crm.basic_setting.event;

/**
 * 作废操作通知事件
 */

public class AbolishOpsEvent {
}
