/*
 * Top-level response for the transfer duplicate check. It holds one list of
 * DuplicateSearchForTransSaleClueInfo entries, which fastjson maps from key M1.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetDSForTransSaleClueInfo implements Serializable {

    /**
     * Stays null when the response has no M1.
     */
    private List<DuplicateSearchForTransSaleClueInfo> dSForTransSaleClueInfos;

    @JSONField(name = "M1")
    public List<DuplicateSearchForTransSaleClueInfo> getdSForTransSaleClueInfos() {
        return dSForTransSaleClueInfos;
    }

    @JSONField(name = "M1")
    public void setdSForTransSaleClueInfos(List<DuplicateSearchForTransSaleClueInfo> dSForTransSaleClueInfos) {
        this.dSForTransSaleClueInfos = dSForTransSaleClueInfos;
    }
}
