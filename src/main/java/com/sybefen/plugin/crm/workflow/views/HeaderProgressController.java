/*
 * Maps each deal-progress state (unknown, refused, confirmed) to the drawable resource ID kept in
 * its public resId field.
 */
package com.sybefen.plugin.crm.workflow.views;

import com.sybefen.plugin.crm.R;

public class HeaderProgressController {
    public enum ItemStatus {
        UN_KNOWN(R.drawable.crm_deal_progress_unknown),
        REFUSE(R.drawable.crm_deal_progress_refuse),
        CONFIRM(R.drawable.crm_deal_progress_confirm),
        ;
        ItemStatus(int resId) {
            this.resId = resId;
        }
        public int resId;
    }
}
