/*
 * Saves one inventory product row from the single-product form. onAddSuccess and onEditSuccess
 * both take the collected field values and wrap them in one row that carries dataId and an add or
 * edit flag chosen through setIsAdd. submitProducts then sends that row. On success the view
 * receives the row's field values through setResult; on failure the loading indicator is hidden
 * and the server message is shown.
 */
package com.sybefen.plugin.crm.inventory.presenter;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.availabilitytick.AvbVisitConfig;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.inventory.api.InventoryService;
import com.sybefen.plugin.crm.inventory.contracts.EditInventoryProductContract;
import com.sybefen.plugin.crm.visit.beans.SaveActionResult;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 盘点编辑产品部分
 */

public class EditInventoryProductPresenter extends BaseAddOrEditPresenter<EditInventoryProductContract.View> implements EditInventoryProductContract.Presenter{

    private String ownerId;
    private String objectId;
    private boolean isAdd;
    private String dataId;

    public EditInventoryProductPresenter(BaseActivity activity, boolean isEdit,
                                         List<UserDefinedFieldInfo> fieldInfos,
                                         List<UserDefineFieldDataInfo> fieldDataInfos,
                                         EditInventoryProductContract.View view,
                                         String onwerId,String mObjectId,String dataId) {
        // The owner id parameter is stored as ownerId, and the base class's syncEnabled flag is
        // switched off for this screen.
        super(activity, isEdit, fieldInfos, fieldDataInfos, view);
        this.fieldInfos = fieldInfos;
        syncEnabled = false;
        this.ownerId = onwerId;
        this.objectId = mObjectId;
        this.dataId = dataId;
    }

    /**
     * The flag comes from isAdd, not from the isEdit constructor argument. It is 1 after
     * setIsAdd(true) and 2 otherwise, including when setIsAdd was never called. The list always
     * holds exactly one row.
     */
    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> mUdfielddatas) {
        List<UserDefineFieldDataListInfo> mProductList = new ArrayList<>();
        UserDefineFieldDataListInfo mUserDefineFieldDataListInfo = new UserDefineFieldDataListInfo();
        if(isAdd){
            mUserDefineFieldDataListInfo.mEditFlag = 1;
        }else{
            mUserDefineFieldDataListInfo.mEditFlag = 2;
        }
        mUserDefineFieldDataListInfo.mUdfielddatas = mUdfielddatas;
        mUserDefineFieldDataListInfo.mDataid = dataId;
        mProductList.add(mUserDefineFieldDataListInfo);

        submitProducts(mProductList);
    }

    /**
     * Edits take the same path as adds, so the flag depends only on isAdd.
     */
    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> dataList) {
        onAddSuccess(dataList);
    }

    @Override
    protected void onAddFailed(String message) {
        view.dismissLoading();
        ToastUtils.show(message);
    }

    @Override
    protected void onEditFailed(String message) {
        view.dismissLoading();
        ToastUtils.show(message);
    }

    /**
     * Fills the form with the field definitions and the initial values given to the constructor.
     */
    @Override
    public void start() {
        view.updateCustomViews(fieldInfos,fieldDataInfos);
    }

    /**
     * 提交保存当前产品列表
     * @param productDataList
     */
    public void submitProducts(final List<UserDefineFieldDataListInfo> productDataList){
        // Times the request under the inventory action key; the session ends with endTick on
        // success or errorTick on failure.
        final UeEventSession session = StatEvent.ueEventSession(AvbVisitConfig.getInventoryActionCommitKey());
        session.startTick();

        // Sends action type 2 with objectId as M2 and ownerId as M3, the same argument layout as
        // the batch presenter.
        InventoryService.saveAction(2, objectId,ownerId,productDataList, new WebApiExecutionCallback<SaveActionResult>() {

            @Override
            public void completed(Date date, SaveActionResult mSaveActionResult) {
                session.endTick();
                // Hands back the first row's field values. The list built in onAddSuccess has
                // exactly one row, so index 0 is that row.
                EditInventoryProductPresenter.this.view.setResult(productDataList.get(0).mUdfielddatas);
            }

            public TypeReference<WebApiResponse<SaveActionResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<SaveActionResult>>() {
                };
            }

            @Override
            public Class<SaveActionResult> getTypeReferenceFHE() {
                return SaveActionResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                // Records the error code before the default failure handling, then hides the
                // indicator and shows the server message as a toast.
                session.errorTick(ErrorType.newInstance(errCode, failureType.getDetailFailDesc()));
                CrmLog.d("inventory_dev", "failed");
                super.failed(failureType, errCode, errMsg);
                view.dismissLoading();
                ToastUtils.show(errMsg);
            }
        });
    }

    /**
     * onAddSuccess reads this flag, so it must be set before a save reaches that point.
     */
    public void setIsAdd(boolean isAdd){
        this.isAdd = isAdd;
    }
}
