/*
 * Lists the sub-module names that form the middle segment of each CRM event ID; an UnKnow
 * sub-module blocks the tick.
 */
package com.sybefen.plugin.crm.bizevent;

public enum BizSubModule {

    UnKnow("未知"),
    List("列表"),
    Detail("详情"),
    Quick("快速新建"),
    Entry("CRM入口"),
    NewPage("新建页面"),
    Card("卡片");//卡片action没有具体操作对象，object表示为crmHome


    public final String desc;

    BizSubModule(String desc) {
        this.desc = desc;
    }
}
