/*
 * Carries a list of RecyclingRuleInfo objects under JSON key M1 and a list of strings under M2,
 * bound through getter and setter pairs.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetRecyclingRuleListByDataIDResult {
    private List<RecyclingRuleInfo> recyclingRuleInfos;
    private List<String> recyclingRuleContent;

    @JSONField(name = "M1")
    public List<RecyclingRuleInfo> getRecyclingRuleInfos() {
        return recyclingRuleInfos;
    }

    @JSONField(name = "M1")
    public void setRecyclingRuleInfos(List<RecyclingRuleInfo> recyclingRuleInfos) {
        this.recyclingRuleInfos = recyclingRuleInfos;
    }

    /**
     * The string list is stored apart from the rule list; nothing here ties its entries or length
     * to recyclingRuleInfos.
     */
    @JSONField(name = "M2")
    public List<String> getRecyclingRuleContent() {
        return recyclingRuleContent;
    }

    @JSONField(name = "M2")
    public void setRecyclingRuleContent(List<String> recyclingRuleContent) {
        this.recyclingRuleContent = recyclingRuleContent;
    }
}
