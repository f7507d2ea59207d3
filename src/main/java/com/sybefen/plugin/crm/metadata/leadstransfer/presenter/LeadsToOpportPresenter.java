/*
 * Presents the opportunity step of a lead transfer. On top of the validation and upload of
 * BaseAddOrEditPresenter, it checks whether an opportunity name is already used under a customer
 * and reports the answer to the view as a boolean. After a successful add it notifies the view;
 * edit results and failures are ignored.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.presenter;

import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.metadata.leadstransfer.contract.LeadsToOpportContract;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityByCustomerIDResult;
import com.sybefen.plugin.crm.opportunity.beans.SimilarOpportunityInfo;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.List;

public class LeadsToOpportPresenter extends BaseAddOrEditPresenter<LeadsToOpportContract.View> implements LeadsToOpportContract.Presenter {


    public LeadsToOpportPresenter(BaseActivity activity, FieldOwnerType ownerType, boolean isAltMode, boolean isSpecial, List<UserDefineFieldDataInfo> udFieldDatas, LeadsToOpportContract.View view) {
        super(activity, ownerType, isAltMode, isSpecial, udFieldDatas, view);

    }

    @Override
    public void checkOpportunityName(String customerId, String name) {
        // If either the customer ID or the name is empty, no request is sent and the view is not
        // called, so any notice already shown stays as it is.
        if (!TextUtils.isEmpty(customerId) && !TextUtils.isEmpty(name)) {
            OpportunityService.getOpportunityByCustomerID(customerId, name, new WebApiExecutionCallbackWrapper<GetOpportunityByCustomerIDResult>(GetOpportunityByCustomerIDResult.class) {
                @Override
                public void showToast(String errorMsg) {
                    ToastUtils.show(errorMsg);
                }

                @Override
                public void handleResult(GetOpportunityByCustomerIDResult result) {
                    if (result != null) {
                        view.onCheckOpportunityResult(hasCommonOpportunity(result.getOpportunitys()));
                    }
                }
            });
        }
    }

    /**
     * Returns true as soon as one entry has getIsCommon() true. For example, flags [false, true,
     * false] return true at the second entry, while a null or empty list returns false.
     */
    private boolean hasCommonOpportunity(List<SimilarOpportunityInfo> opportunityInfos) {
        if (opportunityInfos == null || opportunityInfos.size() == 0) {
            return false;
        } else {
            for (SimilarOpportunityInfo similarOpportunityInfo : opportunityInfos) {
                if (similarOpportunityInfo.getIsCommon()) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public boolean validateEdit(List<CustomFieldModelView> modelViews) {
        return super.validateEdit(modelViews);
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> udFieldDatas) {

    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> udFieldDatas) {
        // The saved field data is not passed on.
        view.onUploadSuccess();
    }

    @Override
    protected void onAddFailed(String message) {

    }

    @Override
    protected void onEditFailed(String message) {

    }
}
