/*
 * Defines a view–presenter pair on the base user-defined-info contract: the view adds exit and
 * showing or dismissing a loading state, and the presenter adds nothing.
 */
package com.sybefen.plugin.crm.common_view.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

/**
 * 快照浏览
 */

public interface SnapshotContract {

    public interface View extends BaseUserDefinedInfoContract.View<Presenter> {
        void exit();

        void showLoading();

        void dismissLoading();
    }

    public interface Presenter extends BaseUserDefinedInfoContract.Presenter {
        ;
    }
}
