/*
 * Presents the contact step of a lead transfer and leaves the work to BaseAddOrEditPresenter.
 * After a successful add it tells the view through onUploadSuccess; edit results and all failures
 * are ignored here.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.presenter;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.metadata.leadstransfer.contract.LeadsToContactContract;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.List;

public class LeadsToContactPresenter extends BaseAddOrEditPresenter<LeadsToContactContract.View> implements LeadsToContactContract.Presenter {

    public LeadsToContactPresenter(BaseActivity activity, FieldOwnerType ownerType, boolean isEdit, boolean isAltMode, List<UserDefineFieldDataInfo> udFieldDatas, LeadsToContactContract.View view) {
        super(activity, ownerType, isEdit, isAltMode, udFieldDatas, view);
    }

    /**
     * Adds nothing to the base validation.
     */
    @Override
    public boolean validateEdit(List<CustomFieldModelView> modelViews) {
        return super.validateEdit(modelViews);
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> udFieldDatas) {

    }

    /**
     * This is the only base-class callback that reaches the view, and the list of saved field data
     * is not passed on.
     */
    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> udFieldDatas) {
        view.onUploadSuccess();
    }

    @Override
    protected void onAddFailed(String message) {

    }

    @Override
    protected void onEditFailed(String message) {

    }
}
