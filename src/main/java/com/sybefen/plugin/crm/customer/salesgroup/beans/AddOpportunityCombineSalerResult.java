/*
 * Holds the reply that lists opportunity combine-saler records; fastjson fills the list from the
 * "M1" key, either through the annotated field after the no-argument constructor or through the
 * @JSONCreator constructor.
 */
package com.sybefen.plugin.crm.customer.salesgroup.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class AddOpportunityCombineSalerResult implements Serializable {
    @JSONField(name = "M1")
    public List<OpportunityCombineSalerInfo> opportunityCombineSalerList;

    public AddOpportunityCombineSalerResult() {}

    /**
     * fastjson may call this constructor directly, matching the "M1" key to the parameter, instead
     * of setting the field afterwards.
     */
    @JSONCreator
    public AddOpportunityCombineSalerResult(@JSONField(name = "M1") List<OpportunityCombineSalerInfo> opportunityCombineSalerList) {
        this.opportunityCombineSalerList = opportunityCombineSalerList;
    }
}
