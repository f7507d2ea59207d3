/*
 * Adds show and dismiss loading calls to BaseView for views that wait on presenter work.
 */
package com.mibetra.fs.workflow.contracts;

import com.mibetra.fs.workflow.presenters.BasePresenter;

public interface LoadingView<T extends BasePresenter> extends BaseView<T>{
    void showLoading();
    void dismissLoading();
}
