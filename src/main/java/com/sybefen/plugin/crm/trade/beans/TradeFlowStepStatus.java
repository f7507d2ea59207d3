/*
 * Maps integer step status codes to enum constants, each carrying a drawable resource ID. Lookups
 * scan the constants by key and fall back to NULL, whose image ID is zero.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.sybefen.plugin.crm.R;

public enum TradeFlowStepStatus {
    UN_KNOW(1, R.drawable.bpm_time_line_yellow_top),
    CONFIRM(2, R.drawable.bpm_time_line_green_bottom),
    REFUSE(3, R.drawable.bpm_time_line_yellow1),
    REVOKE(4, R.drawable.fcrm_cards_icon_index_of_this_month),
    NULL(5, 0);


    public int key;
    public int imgId;


    private TradeFlowStepStatus(int key, int imgId) {
        this.key = key;
        this.imgId = imgId;
    }

    /**
     * The scan is linear over all five constants. For example, key 3 returns REFUSE, while key 0
     * or 42 matches nothing and returns NULL. Key 5 also returns NULL, by direct match.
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
