/*
 * Holds only the ItemStatus enum. Each progress state (unknown, refused, confirmed) is paired with
 * a drawable resource id, exposed as resId.
 */
package com.mibetra.fs.workflow.views;

import com.mibetra.fs.workflow.R;

public class HeaderProgressController {
    public HeaderProgressController() {
    }

    public static enum ItemStatus {
        UN_KNOWN(R.drawable.crm_deal_progress_unknown),
        REFUSE(R.drawable.crm_deal_progress_refuse),
        CONFIRM(R.drawable.crm_deal_progress_confirm);

        public int resId;

        private ItemStatus(int resId) {
            this.resId = resId;
        }
    }
}
