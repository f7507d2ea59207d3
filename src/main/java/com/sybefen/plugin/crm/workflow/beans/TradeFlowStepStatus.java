/*
 * Maps the numeric status of a flow step to its progress icon. Any key that does not match falls
 * back to NULL, whose image id 0 is not a valid resource id.
 */
package com.sybefen.plugin.crm.workflow.beans;

import com.sybefen.plugin.crm.R;

public enum TradeFlowStepStatus {

    UN_KNOW ( 1, R.drawable.crm_deal_progress_unknown ),
    CONFIRM( 2, R.drawable.crm_deal_progress_confirm ),
    REFUSE( 3, R.drawable.crm_deal_progress_refuse ),
    REVOKE(  4, R.drawable.fcrm_icon_withdrawal),
    NULL( 5 ,  0);
    public int key;
    public int imgId;
    TradeFlowStepStatus(int key, int imgId) {
        this.key = key;
        this.imgId = imgId;
    }
    /**
     * Scans the five constants in order. For example, key 3 returns REFUSE, and key 0 or 9 returns
     * NULL.
     */
    public static TradeFlowStepStatus getTradeFlowStatus(int key) {
        for( TradeFlowStepStatus status : TradeFlowStepStatus.values() ) {
            if( status.key == key) {
                return status;
            }
        }
        return NULL;
    }
}
