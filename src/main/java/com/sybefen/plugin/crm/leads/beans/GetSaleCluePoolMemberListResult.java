/*
 * Wraps the member list of a sales clue pool under JSON key M1, filled through the annotated
 * constructor or left null by the empty one.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetSaleCluePoolMemberListResult {
    @JSONField(name = "M1")
    public List<SalesCluePoolMemberInfo> salesCluePoolMemberInfos;

    public GetSaleCluePoolMemberListResult() {

    }

    @JSONCreator
    public GetSaleCluePoolMemberListResult(
            @JSONField(name = "M1") List<SalesCluePoolMemberInfo> poolMemberInfos) {
        salesCluePoolMemberInfos = poolMemberInfos;
    }
}
