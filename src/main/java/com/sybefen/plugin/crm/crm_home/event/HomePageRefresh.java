package com.sybefen.plugin.crm.crm_home.event;

/**
 * 首页刷新数据
 */
public class HomePageRefresh {
}
