/*
 * View contract that receives its presenter, typed to a BasePresenter.
 */
package com.mibetra.fs.metadata;

public interface BaseView<T extends BasePresenter> {

    void setPresenter(T presenter);
}
