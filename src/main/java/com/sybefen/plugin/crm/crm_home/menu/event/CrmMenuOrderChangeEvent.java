package com.sybefen.plugin.crm.crm_home.menu.event;

/**
 * 菜单排序事件
 */

public class CrmMenuOrderChangeEvent {
}
