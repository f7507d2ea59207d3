package com.sybefen.plugin.crm.trade.beans;

public enum TradeFlowStepStatus {
    UN_KNOW(1, 2130837610),
    CONFIRM(2, 2130837606),
    REFUSE(3, 2130837609),
    REVOKE(4, 2130837814),
    NULL(5, 0);


    public int key;
    public int imgId;


    private TradeFlowStepStatus(int key, int imgId) {
        this.key = key;
        this.imgId = imgId;
    }

    /**
     * Linear search by key. Any key not listed, including 0 or negatives, yields NULL, never null,
     * and NULL's imgId is 0.
     */
    public static TradeFlowStepStatus getTradeFlowStatus(int key) {
        TradeFlowStepStatus[] values = TradeFlowStepStatus.values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            TradeFlowStepStatus status = values[i];
            if (status.key == key) {
                return status;
            }
        }
        return TradeFlowStepStatus.NULL;
    }
}
