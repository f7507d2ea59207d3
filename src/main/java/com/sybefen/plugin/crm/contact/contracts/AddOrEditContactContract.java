/*
 * Declares the view/presenter pair for the contact add-or-edit screen on top of the shared
 * user-defined-field add/edit contract. The view hands save and continue actions to the presenter.
 * The presenter then tells the view whether to show the save-to-phone option, when to open the
 * duplicate-check result page, and whether to show the config layout.
 */
package com.sybefen.plugin.crm.contact.contracts;

import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

import java.util.List;

public class AddOrEditContactContract {

    /**
     * showSaveLocal takes enable apart from show, so the option can be visible but disabled.
     */
    public interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {
        /**
         * 显示保存到手机选项
         *
         * @param show true：显示
         */
        void showSaveLocal(boolean show, boolean enable);

        /**
         * 转向查重结果页
         *
         * @param contactId       联系人id
         * @param checkResultBean 查重结果
         */
        void go2CheckResult(String contactId, final DuplicateSearchByTypeResult checkResultBean);

        /**
         * 是否显示第二页配置按钮
         *
         * @param show
         */
        void showConfigLayout(final boolean show);
    }

    /**
     * onSaveClick receives the edited field values and whether the screen was opened for adding
     * rather than editing.
     */
    public interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {

        /**
         * 保存到手机
         *
         * @param newFieldValuesCollection
         * @param isFromAdd
         */
        void onSaveClick(final List<CustomFieldModelView> newFieldValuesCollection, boolean isFromAdd);

        /**
         * 唯一控件提交后的操作,指添加或更新
         */
        void onAddContinue();

        /**
         * 失败场景下的回调,更新后继续添加
         */
        void onUpdateContinue();
    }
}
