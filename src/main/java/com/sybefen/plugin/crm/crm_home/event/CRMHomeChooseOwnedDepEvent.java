package com.sybefen.plugin.crm.crm_home.event;

/**
 * 首页-选择负责部门
 */
public class CRMHomeChooseOwnedDepEvent {
}
