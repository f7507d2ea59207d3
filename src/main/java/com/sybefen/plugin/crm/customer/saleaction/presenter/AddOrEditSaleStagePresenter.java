/*
 * Drives the edit screen for a sale action stage's fields on top of the shared add-or-edit
 * presenter. After the base class reports a successful edit, it sorts the field values by owner
 * type and sends them to SaleActionService in one request, timed by a stat session. Success closes
 * the view with RESULT_OK and posts a SaleActionStageEditEvent, while failure shows the error and
 * leaves the view open. The add-path callbacks do nothing.
 */
package com.sybefen.plugin.crm.customer.saleaction.presenter;

import android.app.Activity;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.customer.event.sale_action.SaleActionStageEditEvent;
import com.sybefen.plugin.crm.customer.saleaction.api.SaleActionService;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageInfoByIDResult;
import com.sybefen.plugin.crm.customer.saleaction.contract.AddOrEditSaleStageContract;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditSaleStagePresenter extends BaseAddOrEditPresenter<AddOrEditSaleStageContract.View> implements AddOrEditSaleStageContract.Presenter {

    /**
     * Source of the sale action, stage and opportunity IDs sent on save. It must hold non-null
     * saleActionStageInfo and opportunity by the time addStageInfo runs.
     */
    private GetSaleActionStageInfoByIDResult stageInfoResult;
    /**
     * Chooses between the base class's full field validation and the upload-only check in
     * validateEdit, and is also passed through to the save request.
     */
    private boolean useCustomFieldCheck;

    public AddOrEditSaleStagePresenter(BaseActivity context, boolean isEdit, List<UserDefinedFieldInfo> systemDefinedFieldInfos, List<UserDefineFieldDataInfo> fieldValues, AddOrEditSaleStageContract.View view, GetSaleActionStageInfoByIDResult stageInfoResult, boolean useCustomFieldCheck) {
        super(context, isEdit, systemDefinedFieldInfos, fieldValues, view);
        syncEnabled = false;
        this.stageInfoResult = stageInfoResult;
        this.useCustomFieldCheck = useCustomFieldCheck;
    }

    @Override
    protected boolean shouldUpdateViews() {
        return false;
    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> newFieldDatas) {

    }

    @Override
    protected void onAddFailed(String errorDesc) {

    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> newFieldDatas) {
        addStageInfo();
    }

    /**
     * Only hides the loading state and shows the message, so the view stays open for another try.
     */
    @Override
    protected void onEditFailed(String errorDesc) {
        view.dismissLoading();
        ToastUtils.show(errorDesc);
    }

    /**
     * With useCustomFieldCheck off, only attachment uploads are checked. An unfinished upload
     * shows a toast and fails; otherwise the edit passes without checking field values.
     */
    @Override
    protected boolean validateEdit(List<CustomFieldModelView> fieldViews) {
        if (useCustomFieldCheck) {
            return super.validateEdit(fieldViews);
        } else if (!isUploadFinished()) {
            ToastUtils.show(App.getInstance().getResources().getString(R.string.attach_not_uploaded_yet));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Runs only after the base edit succeeds, and sends the values held in the inherited
     * fieldDataInfos.
     */
    private void addStageInfo() {
        view.showLoading();

        // The session is started before the request and closed in the callback by exactly one of
        // errorTick or endTick.
        final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getFeedbackKey());
        session.startTick();

        //分类
        List<UserDefineFieldDataInfo> customerDatas = new ArrayList<>();
        List<UserDefineFieldDataInfo> orderDatas = new ArrayList<>();
        List<UserDefineFieldDataInfo> stageDatas = new ArrayList<>();
        // The stage list comes first in the argument order, unlike the order in which the lists
        // are declared.
        splitByOwnerType(stageDatas, customerDatas, orderDatas, fieldDataInfos);

        SaleActionService.addSaleActionStage(stageInfoResult.saleActionStageInfo.saleActionID, stageInfoResult.saleActionStageInfo.saleActionStageID, stageInfoResult.opportunity.mOpportunityID, stageDatas, useCustomFieldCheck, customerDatas, orderDatas, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                session.errorTick(ErrorType.newInstance(errCode, failureType.getDetailFailDesc()));
                ToastUtils.show(errMsg);
                view.dismissLoading();
            }

            @Override
            public void handleResult(Object result) {
                session.endTick();
                view.dismissLoading();
                ToastUtils.show("保存成功");
                // Posted before the view closes, telling listeners the stage was edited.
                PublisherEvent.post(new SaleActionStageEditEvent());
                view.destroy(Activity.RESULT_OK, null);
            }
        });

    }

    /**
     * Sorts each value into one list by mOwnerType: Customer to customerDatas, Opportunity to
     * orderDatas, SaleAction to salleActionDatas. For example, values owned by Customer,
     * SaleAction and Customer give two customer entries and one stage entry. A value with any
     * other owner type is dropped and never sent.
     */
    private void splitByOwnerType(List<UserDefineFieldDataInfo> salleActionDatas, List<UserDefineFieldDataInfo> customerDatas, List<UserDefineFieldDataInfo> orderDatas, List<UserDefineFieldDataInfo> fieldDataInfos) {
        for (UserDefineFieldDataInfo fieldData : fieldDataInfos) {
            if (ServiceObjectType.Customer.value == fieldData.mOwnerType) {
                customerDatas.add(fieldData);
            } else if (ServiceObjectType.Opportunity.value == fieldData.mOwnerType) {
                orderDatas.add(fieldData);
            } else if (ServiceObjectType.SaleAction.value == fieldData.mOwnerType) {
                salleActionDatas.add(fieldData);
            }
        }
    }
}
