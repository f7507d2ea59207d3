/*
 * Empty view and presenter contract types; CustomSelectActivity implements the view and stores its
 * presenter.
 */
package com.mibetra.fs.metadata.list.filter.custom_select;

import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;

public interface CustomSelectContract {
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
