/*
 * Decodes the list of sales clue source names under key M1.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetMobSalesClueSourceResult {

    @JSONField(name = "M1")
    public List<String> clueSourceList;


    /**
     * False for a null or empty list.
     */
    public boolean hasClueSources() {
        return clueSourceList != null && !clueSourceList.isEmpty();
    }

}
