/*
 * Adds one pair to the common CRM list contract: setMainAddress on the presenter and a
 * success-flag callback on the view.
 */
package com.sybefen.plugin.crm.customer.contract;

import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;

public interface CustomerMapListContract {
    interface View extends CrmBaseListAbstract.View {
        void onSetMainAddressResult(boolean success);
    }

    interface Presenter extends CrmBaseListAbstract.Presenter {
        void setMainAddress(String province, String city);
    }
}
