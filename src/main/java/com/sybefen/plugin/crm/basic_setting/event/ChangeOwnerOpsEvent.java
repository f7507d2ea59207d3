package com.sybefen.plugin.crm.basic_setting.event;

/**
 * 变更负责人操作通知事件
 */

public class ChangeOwnerOpsEvent {
}
