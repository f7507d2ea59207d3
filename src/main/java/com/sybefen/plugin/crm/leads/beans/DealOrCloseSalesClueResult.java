/*
 * Wraps the single lead entity returned after dealing with or closing a sales clue, stored under
 * JSON key M1.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;

public class DealOrCloseSalesClueResult {

    @JSONField(name = "M1")
    public LeadsEntity SalesClue;

    public DealOrCloseSalesClueResult() {

    }

    @JSONCreator
    public DealOrCloseSalesClueResult(
            @JSONField(name = "M1") LeadsEntity salesClue
    ) {
        SalesClue = salesClue;
    }
}
