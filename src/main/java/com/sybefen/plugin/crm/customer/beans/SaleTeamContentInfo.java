/*
 * Describes the sale-team section of a customer overview: an owner as an EmpSimpleInfo, a count,
 * and the combined-sale and after-sale people as plain strings, mapped from JSON keys M1 to M4.
 * Jackson builds it through the annotated creator, and the no-argument constructor leaves the
 * owner and both strings null and mCount at 0.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 负责人
 */
public class SaleTeamContentInfo implements Serializable {

    /**
     * 负责人
     */
    @JsonProperty("M1")
    public EmpSimpleInfo mOwner;

    /**
     * 联合客户数
     */
    @JsonProperty("M2")
    public int mCount;

    /**
     * 联合销售
     */
    @JsonProperty("M3")
    public String mCombineSaler;


    /**
     * 售后责任人
     */
    @JsonProperty("M4")
    public String mAfterSaler;

    public SaleTeamContentInfo() {

    }

    /**
     * Values are assigned as received with no checks, so a null owner or null strings reach
     * callers unchanged.
     */
    @JsonCreator
    public SaleTeamContentInfo(@JsonProperty("M1") EmpSimpleInfo owner,
                               @JsonProperty("M2") int count,
                               @JsonProperty("M3") String combineSaler,
                               @JsonProperty("M4") String afterSaler) {
        this.mOwner = owner;
        this.mCount = count;
        this.mCombineSaler = combineSaler;
        this.mAfterSaler = afterSaler;
    }
}
