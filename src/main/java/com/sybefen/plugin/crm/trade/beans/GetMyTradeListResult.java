/*
 * Carries a trade list response: trade cards under M1, an integer list under M2, and two flags
 * under M3 and M4. All four values are assigned as received. Absent lists stay null and absent
 * flags default to false.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 商机列表-返回
 */
public class GetMyTradeListResult {
    @JsonProperty("M1")
    public List<CustomerTradeCardInfo> tradeCards;

    /**
     * The elements are boxed Integer values, so compare them with equals rather than ==. The ==
     * operator compares references, and it is only reliable inside the small cached range.
     */
    @JsonProperty("M2")
    public List<Integer> lowers;

    @JsonProperty("M3")
    public boolean showLowers;

    @JsonProperty("M4")
    public boolean showObserverCircle;

    public GetMyTradeListResult() {

    }

    @JsonCreator
    public GetMyTradeListResult(@JsonProperty("M1") List<CustomerTradeCardInfo> tradeCards,
                                @JsonProperty("M2") List<Integer> lowers,
                                @JsonProperty("M3") boolean showLowers,
                                @JsonProperty("M4") boolean showObserverCircle) {
        this.tradeCards = tradeCards;
        this.lowers = lowers;
        this.showLowers = showLowers;
        this.showObserverCircle = showObserverCircle;
    }
}
