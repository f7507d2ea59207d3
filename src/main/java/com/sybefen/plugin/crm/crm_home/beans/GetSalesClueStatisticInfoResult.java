/*
 * Wraps a list of SalesClueStatisticInfo that fastjson maps to key M1 through the getter and
 * setter, because the field itself is private.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetSalesClueStatisticInfoResult implements Serializable {
    private List<SalesClueStatisticInfo> infos;

    /**
     * The getter and setter both carry M1, so serializing and parsing use the same key.
     */
    @JSONField(name = "M1")
    public List<SalesClueStatisticInfo> getInfos() {
        return infos;
    }

    @JSONField(name = "M1")
    public void setInfos(List<SalesClueStatisticInfo> infos) {
        this.infos = infos;
    }
}
