package com.sybefen.plugin.crm;

import com.sybefen.plugin.crm.contract.BasePresenter;
import com.sybefen.plugin.crm.contract.BaseView;

/**
 * A view that can show and dismiss a loading state for its presenter.
 */
public interface LoadingView<T extends BasePresenter> extends BaseView<T> {

    void showLoading();

    void dismissLoading();


}
