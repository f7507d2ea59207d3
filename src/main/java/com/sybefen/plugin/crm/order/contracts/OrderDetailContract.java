/*
 * Defines the MVP contract for the order detail screen, built on the shared detail contract. The
 * presenter exposes the order's state-changing actions, its refresh and workflow updates, and the
 * custom-object source. The view redraws the detail, turns editing on or off, shows the workflow
 * list, opens the edit, return-order or payment screens, or closes.
 */
package com.sybefen.plugin.crm.order.contracts;

import android.content.Intent;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

public interface OrderDetailContract {
    interface View extends BaseDetailContract.View<Presenter> {
        void updateDetailView(CustomerOrderInfo orderInfo, List<UserDefinedFieldInfo> customFieldList, List<UserDefineFieldDataInfo> orderCustomFieldList);

        void toEditMDAct(ObjectData updateDateCache, List<ObjectData> updateDataList, CustomerOrderInfo orderInfo, WorkFlowInfo workFlowDefinitionInfo);

        void updateEditView(boolean isEditable);

        void toAddReturnOrderAct(CustomerOrderInfo orderInfo);

        /**
         * isGone hides the workflow list and the last flag controls the append button, so the
         * presenter decides both visibility choices.
         */
        void updateWorkFlows(List<WorkFlowDataInfo> workFlowDataInfos, boolean isGone, boolean isShowWorkFlowAppendButton);

        void closeView();

        void toAddPaymentAndPay();
    }

    interface Presenter extends BaseDetailContract.Presenter {
        void confirm();

        void revocation();

        /**
         * The refusal reason is passed as given, and this contract puts no constraint on empty
         * text.
         */
        void refuse(String reason);

        void confirmDelivery(String deliveryId);

        void confirmReceive();

        void copy();

        void addReturnOrder();

        void metadateEdit();

        /**
         * This one-flag overload and the five-flag one below share a name, so a caller must match
         * the argument count to the refresh it means.
         */
        void refreshDetail(boolean isRelateTeamMember);

        void updateWorkFlows();

        void receipt();

        void refreshDetail(boolean isAddOrEdit, boolean isFlow, boolean isFinish, boolean isAddressFinish, boolean isFinished);

        /**
         * Re-declared from the base presenter so implementations handle the Intent returned by the
         * discussion chooser.
         */
        @Override
        void onDiscussChooseResult(Intent data);

        CrmSourceObject getSourceObject();
    }
}
