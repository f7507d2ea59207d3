/*
 * Holds one report entry: its ID, name, view URL, click permission flag and a nested statistics
 * result, all mapped from keys M1 to M5.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OneReportInfo implements Serializable {

    //是否允许点击
    //0: 不允许点击  1：允许点击
    @JSONField(name = "M2")
    public int isAllowed;

    @JSONField(name = "M1")
    public String id; //报表id

    @JSONField(name = "M3")
    public String name; //报表名称

    @JSONField(name = "M4")
    public StatisticsResult statisticsResult; //统计结果

    @JSONField(name = "M5")
    public String viewUrl; //展示报表的url

    /**
     * Only the value 1 allows clicking; 0 and any other number, such as 2, return false.
     */
    public boolean isAllowClick() {
        return this.isAllowed == 1;
    }

    public String getId() {
        return this.id;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing OneReportInfo.
     */
    public class StatisticsResult implements Serializable {

        @JSONField(name = "M1")
        public int newAdd;      //新增条数
        @JSONField(name = "M2")
        public int visitTimes;  //拜访次数
    }
}
