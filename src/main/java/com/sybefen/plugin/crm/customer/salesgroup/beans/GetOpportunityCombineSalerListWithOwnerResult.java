/*
 * Reply holder whose "M1" key becomes a list of OpportunityCombineSalerInfo; it has the same shape
 * as the add-result class, so the two can be read the same way.
 */
package com.sybefen.plugin.crm.customer.salesgroup.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetOpportunityCombineSalerListWithOwnerResult implements Serializable{
    @JSONField(name = "M1")
	public List<OpportunityCombineSalerInfo> opportunityCombineSalerList;

    /**
     * Left empty so fastjson or other callers can build the object and set the public list later;
     * the list stays null until then.
     */
    public GetOpportunityCombineSalerListWithOwnerResult() {

    }

    @JSONCreator
    public GetOpportunityCombineSalerListWithOwnerResult(@JSONField(name = "M1") List<OpportunityCombineSalerInfo> opportunityCombineSalerList) {
        this.opportunityCombineSalerList = opportunityCombineSalerList;
    }
}
