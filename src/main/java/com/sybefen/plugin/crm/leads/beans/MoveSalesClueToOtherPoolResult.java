/*
 * Carries the leads list returned after sales clues are moved to another pool, read from JSON key
 * M1 through the annotated constructor; the list is null when built with the no-arg constructor.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;

import java.util.List;

public class MoveSalesClueToOtherPoolResult {
    @JSONField(name = "M1")
    public List<LeadsEntity> SalesClues;

    public MoveSalesClueToOtherPoolResult() {
    }

    @JSONCreator
    public MoveSalesClueToOtherPoolResult(@JSONField(name = "M1") List<LeadsEntity> salesClues) {
        SalesClues = salesClues;
    }
}
