/*
 * Presents the add/edit form for an order product. The base presenter drives field editing,
 * validation and saving. This subclass hands the saved field data back to the view on success and
 * refuses validation until the view reports its data is ready.
 */
package com.sybefen.plugin.crm.product.presenter;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.product.contracts.AddOrEditOrderProductContract;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.List;

public class AddOrEditOrderProductPresenter extends BaseAddOrEditPresenter<AddOrEditOrderProductContract.View> implements AddOrEditOrderProductContract.Presenter {
    public AddOrEditOrderProductPresenter(final BaseActivity activity,
                                          final FieldOwnerType fieldOwnerType,
                                          final boolean mIsAddMode,
                                          final boolean isFullMode,
                                          final List<UserDefinedFieldInfo> fieldInfos,
                                          final List<UserDefineFieldDataInfo> fieldDataInfos,
                                          final AddOrEditOrderProductContract.View view) {
        super(activity, fieldOwnerType, mIsAddMode, isFullMode, fieldDataInfos, view);
    }

    @Override
    protected void onEditSuccess(final List<UserDefineFieldDataInfo> datas) {
        // Add and edit both end in view.setResult with the same list, so the view handles both
        // outcomes the same way.
        view.setResult(datas);
    }

    @Override
    protected void onAddSuccess(final List<UserDefineFieldDataInfo> datas) {
        view.setResult(datas);
    }

    @Override
    protected void onEditFailed(final String message) {

    }

    @Override
    protected void onAddFailed(final String message) {

    }

    @Override
    protected boolean validateInput(final List<CustomFieldModelView> modelViews) {
        // Short-circuits validation: while the view's own data is not prepared, the base field
        // checks are not run at all and the input counts as invalid.
        if (!view.isDataPrepared()) {
            return false;
        }
        return super.validateInput(modelViews);
    }
}
