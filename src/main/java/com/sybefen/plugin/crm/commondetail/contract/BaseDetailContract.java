/*
 * Declares the two sides of an object detail screen. The View is driven with loading, error,
 * metadata, dialog, process-component and finish updates. The Presenter reports the object's
 * identity and carries every refresh and menu action the screen can start. Several actions are
 * split into a Step1 call and a Step2 call, and the Step2 call takes the follow-up input as an
 * Intent or as owner and id values.
 */
package com.sybefen.plugin.crm.commondetail.contract;

import android.content.Intent;

import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.sybefen.plugin.crm.LoadingView;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;

import java.util.List;

public interface BaseDetailContract {
    /**
     * Parameterised by its presenter type, which it passes on to LoadingView.
     */
    interface View<T extends Presenter> extends LoadingView<T> {
        void onPullToRefreshComplete();

        void showErrorInfo(boolean isNetworkError, String errorInfo);

        void updateMetaInfoFrag(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout);

        void showCallDialog(ServiceObjectType serviceObjectType, List<String> list);

        void showEmailDialog(ServiceObjectType serviceObjectType, List<String> list);

        void updateHeadBpmComponentView(List<ObjectUnCompletedTask> objectUnCompletedTasks);

        void updateWorkFlowComponentView(ProgressResult progressResult);

        void dismissLoadingDelay();

        void hideHeadBpmComponentView();

        void pageFinish(CrmCommonOpsEnum crmCommonOpsEnum);
    }

    interface Presenter extends BasePresenter {
        ServiceObjectType getObjectType();
        ServiceObjectType getBizTickObjectType();
        View getDetailView();

        String getObjApiName();

        String getObjectId();

        ComponentsRelatedParams getComponentsRelatedParams();

        void pullToRefreshDetail();

        void refreshAllDetailData();

        void sendSalesRecord();

        void schedule();

        void telephone();

        void email();

        void discuss();

        int getDiscussRequestCode();

        void onDiscussChooseResult(Intent data);

        void remindStep1();

        void remindStep2(Intent data);

        void abolish();

        void recover();

        void delete();

        void changeOwnerStep1();

        void changeOwnerStep2(int actionCode, int tenantId, List<Integer> ids, int ownerId);

        void lock();

        void unLock();

        void refreshComponentInfos();

        void refreshBpmComponentInfos();

        void refreshUDOComponentInfos();

        void startBpmFlow();

        void getRelatedMailComponents();

        /**
         * Delivers the object detail through the callback instead of a return value; the base
         * presenter forwards it to the metadata repository.
         */
        void getMetaObjectDetail(String objectId, String objApiName, MetaDataSource.GetObjectDetailCallBack objectDetailCallBack);

        List<String> getCrmObjectEmails();

        /**
         * In the base presenter, resume stores a start time and stop reports the time since then,
         * so each stop needs an earlier resume.
         */
        void stop();

        void resume();

        /**
         * When this returns false, the base presenter skips both workflow progress and approval
         * instance loading.
         */
        boolean isNeedGetApproveFlow();

        void refreshApproveFlowComponentInfo();
    }
}
