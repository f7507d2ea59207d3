/*
 * Kinds of workflow and the integer each carries. Declaration order differs from those numbers, so
 * use type and not ordinal.
 */
package com.sybefen.plugin.crm.workflow.beans;

public enum WorkFlowType {

    //order 订单, trade 交易
    ORDER(2),
    TRADE(1),
    RETURN_ORDER(3);

    public int type;

    WorkFlowType(int type) {

        this.type = type;
    }


}
