/*
 * Declares the two sides of the duplicate-check argument screen: the presenter loads the field
 * configuration and runs a search from filled field views, while the view shows loading, closes,
 * or builds tabs from the loaded configuration.
 */
package com.sybefen.plugin.crm.checkrepeat.checkarg.contract;

import com.sybefen.plugin.crm.LoadingView;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckRepeatArgInfo;
import com.sybefen.plugin.crm.checkrepeat.beans.GetCheckRepeatArg;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.BasePresenter;

import java.util.List;

public interface CheckArgContract {
    interface Presenter extends BasePresenter {
        void getCheckRepeatArg();

        void getCheckRepeatResult(CheckRepeatArgInfo checkRepeatArgInfo, List<CustomFieldModelView> customFieldModelViews);

    }

    interface View extends LoadingView<Presenter> {
        void close();

        void updateCheckRepeatFileds(GetCheckRepeatArg getCheckRepeatArg);
    }
}
