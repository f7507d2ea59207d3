/*
 * Adds calls to show and dismiss a loading indicator to BaseView.
 */
package com.sybefen.plugin.crm;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;

public interface LoadingView<T extends BasePresenter> extends BaseView<T> {

    void showLoading();

    void dismissLoading();


}
