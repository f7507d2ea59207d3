package com.sybefen.plugin.crm.basic_setting.event;

/**
 * 删除操作通知事件
 */

public class DeleteOpsEvent {
}
