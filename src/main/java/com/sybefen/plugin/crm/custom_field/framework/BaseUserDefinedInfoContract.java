/*
 * Links a view that redraws user-defined fields from a template list and a data list with the
 * presenter that drives it.
 */
package com.sybefen.plugin.crm.custom_field.framework;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

public interface BaseUserDefinedInfoContract {
    interface View<T extends Presenter> extends BaseView<T> {
        /**
         * Called with the templates to draw and the matching values.
         */
        void updateDefinedViews(List<UserDefinedFieldInfo> fieldList, List<UserDefineFieldDataInfo> dataList);
    }

    interface Presenter extends BasePresenter {
    }
}
