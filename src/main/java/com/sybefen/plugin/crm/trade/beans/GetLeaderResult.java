/*
 * Carries one integer leader ID from key M1. When M1 is missing, the primitive field holds zero,
 * so zero cannot be told apart from an absent value.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

//获取销售商机中上级主管ID
public class GetLeaderResult implements Serializable {
    @JsonProperty("M1")
    public int mLeaderID;

    public GetLeaderResult() {
    }

    @JsonCreator
    public GetLeaderResult(@JsonProperty("M1") int leaderID) {
        this.mLeaderID = leaderID;
    }
}
