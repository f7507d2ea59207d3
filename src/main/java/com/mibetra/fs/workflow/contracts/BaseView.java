/*
 * Root view interface; the presenter, typed by T, is handed in through setPresenter.
 */
package com.mibetra.fs.workflow.contracts;

import com.mibetra.fs.workflow.presenters.BasePresenter;

/**
 * View的基类接口
 */
public interface BaseView<T extends BasePresenter> {

    void setPresenter(T presenter);

}
