/*
 * Lets a presenter fetch the leads pool while the view shows loading and renders the result;
 * neither interface extends a base type.
 */
package com.sybefen.plugin.crm.leads.contract;

import com.sybefen.plugin.crm.leads.beans.GetLeadsPoolListResult;

public interface LeadsPoolContract {

    interface Presenter {
        void getLeadsPool();
    }

    interface View<Presenter> {
        void updateLeadsPoolList(GetLeadsPoolListResult result);

        void showLoading();
        void dismissLoading();
    }
}
