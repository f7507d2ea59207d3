/*
 * Declares an empty View and Presenter pair adding nothing to BaseView and BasePresenter.
 */
package com.mibetra.fs.metadata.detail.contract;

import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;

public interface RelationObjContract {
    interface View extends BaseView<RelationObjContract.Presenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
