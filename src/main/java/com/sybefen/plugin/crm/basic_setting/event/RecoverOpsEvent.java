package com.sybefen.plugin.crm.basic_setting.event;

/**
 * 恢复操作通知事件
 */

public class RecoverOpsEvent {
}
