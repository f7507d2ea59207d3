package com.sybefen.plugin.crm.crm_home.event;

/**
 * 首页-选择子部门
 */
public class CRMHomeChooseSubEvent {
}
