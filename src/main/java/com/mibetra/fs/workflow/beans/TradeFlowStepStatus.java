/*
 * Maps a numeric step status key to a status and the drawable resource shown for it.
 */
package com.mibetra.fs.workflow.beans;

import com.mibetra.fs.workflow.R;

public enum TradeFlowStepStatus {
    UN_KNOW(1, R.drawable.crm_deal_progress_unknown), CONFIRM(2, R.drawable.crm_deal_progress_confirm), REFUSE(3, R.drawable.crm_deal_progress_refuse), REVOKE(4, R.drawable.fcrm_icon_withdrawal), NULL(5, 0);
    public int key;
    public int imgId;

    TradeFlowStepStatus(int key, int imgId) {
        this.key = key;
        this.imgId = imgId;
    }


    /**
     * Scans values() in order. A key with no match, such as 0 or 6, returns NULL, whose image id
     * is 0, so callers never get null back.
     */
    public static TradeFlowStepStatus getTradeFlowStatus(int key) {

        for (TradeFlowStepStatus status : TradeFlowStepStatus.values()) {
            if (status.key == key) {
                return status;
            }
        }
        return NULL;
    }
}
