/*
 * Declares the detail screen contract for a return order. The presenter loads the detail, runs the
 * revoke, confirm, refuse and edit actions, and refreshes workflows. The view shows loading state,
 * draws the order with its custom fields, lists workflow entries, enables or disables editing and
 * opens the edit screen with the current data.
 */
package com.sybefen.plugin.crm.returnorder.contract;

import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.ArrayList;
import java.util.List;

public interface ReturnOrderDetailContract {
    interface View extends BaseDetailContract.View<Presenter> {
        void updateDetailView(ReturnOrderInfo returnOrderInfo, List<UserDefinedFieldInfo> customFieldInfos, List<UserDefineFieldDataInfo> fieldDataInfos);

        @Override
        void dismissLoading();

        @Override
        void showLoading();

        void updateWorkFlows(List<WorkFlowDataInfo> workFlowDataInfos, boolean showHistory, boolean needSync);

        void updateEditView(boolean isCanEdit);

        /**
         * Receives what the edit screen needs: the order, its custom field values as an ArrayList,
         * and the workflow info.
         */
        void toEditAct(ReturnOrderInfo orderInfo, ArrayList<UserDefineFieldDataInfo> fieldDataInfos, WorkFlowInfo workFlowInfo);
    }

    interface Presenter extends BaseDetailContract.Presenter {

        void getDetailInfo(boolean refresh);

        void updateWorkFlows();

        void revocation();

        void confirm();

        void refuse(String auditReason);

        void edit();

        /**
         * Each refresh flag selects one part of the detail to reload, and showErrorToast decides
         * whether a failure is shown to the user.
         */
        void getDetailInfo(final boolean refreshComponents, boolean refreshObjs, boolean refreshProducts, boolean refreshOtherInfos, boolean showErrorToast);
    }
}
