/*
 * Minimal contract for adding payments in a batch: the view only shows and hides a loading
 * indicator, and the presenter adds nothing to BasePresenter.
 */
package com.sybefen.plugin.crm.payment.contracts;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;

/**
 * 批量创建回款
 */

public interface BatchAddPaymentContract {
    interface View extends BaseView<Presenter> {
        void showLoading();

        void dismissLoading();
    }
    interface Presenter extends BasePresenter{
    }
}
