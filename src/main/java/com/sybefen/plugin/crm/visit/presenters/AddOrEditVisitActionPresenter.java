/*
 * Submits the field values of one visit action to InventoryService.saveAction and closes the
 * screen with the action id on success. The base presenter hands the fields to onEditSuccess. This
 * class wraps them into a single list entry marked as add or edit and times the request with a
 * stat session. It then either returns RESULT_OK to the caller or shows the server's message and
 * keeps the screen open.
 */
package com.sybefen.plugin.crm.visit.presenters;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.availabilitytick.AvbVisitConfig;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.inventory.api.InventoryService;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.visit.beans.SaveActionResult;
import com.sybefen.plugin.crm.visit.contracts.AddOrEditVisitActionContract;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddOrEditVisitActionPresenter extends BaseAddOrEditPresenter<AddOrEditVisitActionContract.View> implements
        AddOrEditVisitActionContract.Presenter {
    /**
     * Both ids come from the constructor and are sent unchanged with every save; actionId is also
     * returned to the caller in the result intent.
     */
    private String actionId;
    private String objectId;

    public AddOrEditVisitActionPresenter(BaseActivity activity, FieldOwnerType objType, boolean isAlt,
                                         boolean keepAlive, AddOrEditVisitActionContract.View view, String objectId, String actionId) {
        // Passes null for the initial field data and sets the inherited syncEnabled flag to false
        // before the ids are stored.
        super(activity, objType, isAlt, keepAlive, null, view);
        this.syncEnabled = false;
        this.actionId = actionId;
        this.objectId = objectId;
    }

    @Override
    protected boolean shouldUpdateViews() {
        return false;
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> mUdfielddatas) {
        // A null or empty field list is never sent; instead the user gets a toast saying the visit
        // action list is empty and cannot be submitted.
        if(mUdfielddatas!=null&&mUdfielddatas.size()>0) {
            view.showLoading();
            List<UserDefineFieldDataListInfo> mUdfielddatalists=new ArrayList<>();
            UserDefineFieldDataListInfo dataListInfo=new UserDefineFieldDataListInfo();
            // Flag 1 marks a new record and 2 an existing one; only the edit case carries the data
            // id, so an add sends no mDataid.
            dataListInfo.mEditFlag=view.isAdd()?1:2;
            if(dataListInfo.mEditFlag!=1){
                dataListInfo.mDataid=view.getDataId();
            }
            dataListInfo.mUdfielddatas=mUdfielddatas;
            mUdfielddatalists.add(dataListInfo);
            // The session starts before the request and is closed with endTick on success or
            // errorTick on failure, so it measures the commit round trip.
            final UeEventSession session = StatEvent.ueEventSession(new String[]{AvbVisitConfig.getInventoryActionCommitKey()});
            session.startTick();
            InventoryService.saveAction(1, actionId, objectId, mUdfielddatalists,
                    new WebApiExecutionCallback<SaveActionResult>() {
                        @Override
                        public void completed(Date result, SaveActionResult response) {
                            onSaveCompleted(result, response);
                        }

                        public TypeReference<WebApiResponse<SaveActionResult>> getTypeReference() {
                            return null;
                        }

                        @Override
                        public Class<SaveActionResult> getTypeReferenceFHE() {
                            return SaveActionResult.class;
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int i, String s) {
                            // The error is recorded with its code and failure detail before the
                            // base failure handling runs, then the spinner is cleared and the
                            // message text is shown.
                            session.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));
                            super.failed(failureType, i, s);
                            view.dismissLoading();
                            ToastUtils.show(s);
                        }

                        // The caller receives the action id and a status of 1 under
                        // key_action_status with RESULT_OK, and the screen is closed through the
                        // view.
                        public void onSaveCompleted(Date date, SaveActionResult saveActionResult) {
                            session.endTick();
                            view.dismissLoading();
                            Intent intent = new Intent();
                            intent.putExtra("key_action_id", actionId);
                            intent.putExtra("key_action_status", 1);
                            view.destroy(Activity.RESULT_OK, intent);
                        }

                    });

        }else{
            ToastUtils.show("拜访动作列表为空，不可提交。");
        }
        }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> mUdfielddatas) {

    }

    @Override
    protected void onAddFailed(String failedDesc) {
        view.dismissLoading();
        ToastUtils.show(failedDesc);
    }

    @Override
    protected void onEditFailed(String failedDesc) {
        view.dismissLoading();
        ToastUtils.show(failedDesc);
    }
}
