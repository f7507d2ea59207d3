/*
 * Handles each entry of the customer detail screen's "more operations" menu by overriding the
 * controller's callbacks: high-sea actions (assign, transfer, recycle, delay), user actions
 * (trade, opportunity, event, service, contact, discussion, notification), submitter actions and
 * approver actions. Each method reads the screen's mCustomerId and mActivityData. It then starts
 * another screen, shows a list or input dialog, or calls a service with a nested listener. That
 * listener gets back to the screen through the activity field. Most methods dereference
 * mActivityData directly, so the menu expects the detail data to be loaded first.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.sybefen.dataimpl.msg.MsgDataController;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussData;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.CustomerCombineSalerShortInfo;
import com.sybefen.plugin.crm.customer.controller.CustomerDetailMoreOpsWMController;
import com.sybefen.plugin.crm.opportunity.AddOrEditOpportunityAct;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class CustomerDetailActivity$1 extends CustomerDetailMoreOpsWMController {
    /**
     * The owning detail screen. Nested listeners reach it as parent.activity to show or hide
     * loading and to read customer data.
     */
    final CustomerDetailActivity activity;

    CustomerDetailActivity$1(CustomerDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onHighseaGAssign() {
        // Loading is shown before asking who can be assigned within the customer's current high
        // sea, given by mHighSeaId.
        this.activity.mContext.showLoading();
        CustomerService.getHighSeaAssignees(this.activity.mActivityData.mHighSeaId, new CustomerDetailActivity$1$1(this));
    }

    @Override
    public void onHighseaGTransfer() {
        CustomerService.getHighSeasForTransfer(new CustomerDetailActivity$1$2(this));
    }

    @Override
    public void onHighseaGRecycle() {
        CustomerAction.confirmRecycleCustomer(this.activity.mContext, this.activity.mCustomerId, this.activity.mActivityData.mHighSeaId, new CustomerDetailActivity$1$3(this));
    }

    @Override
    public void onHighseaGDelay() {
        // The stored expiry time, in milliseconds, is wrapped in a Date. The same Date instance
        // goes both to postponeCustomerDeadline and to the listener.
        Date currentDeadLine = new Date();
        currentDeadLine.setTime(this.activity.mActivityData.mCustomerExpireTime);
        CustomerAction.postponeCustomerDeadline(this.activity.mContext, this.activity.mCustomerId, currentDeadLine, new CustomerDetailActivity$1$4(this, currentDeadLine));
    }

    @Override
    public void onHighseaURequest() {
        CustomerAction.changeCustomerState(this.activity.mCustomerId, this.activity.mActivityData.mHighSeaId, new CustomerDetailActivity$1$5(this));
    }

    @Override
    public void onHighseaUReject() {
        CustomerAction.confirmReturnToHighSeas(this.activity.mContext, this.activity.mCustomerId, this.activity.mActivityData.mHighSeaId, true, new CustomerDetailActivity$1$6(this));
    }

    @Override
    public void onUserAddTrade() {
        CustomerAction.loadCustomerTrades(this.activity.mContext, this.activity.mCustomerId, new CustomerDetailActivity$1$7(this));
    }

    @Override
    public void onUserAddOpp() {
        // The opportunity form opens with the customer's current owner preset as the default
        // employee, passing both the owner's ID and name.
        int defaultEmployeeId = this.activity.mActivityData.mOwner.mEmployeeID;
        String ownerName = this.activity.mActivityData.mOwner.mName;
        this.activity.startActivity(AddOrEditOpportunityAct.getAddIntent(this.activity, this.activity.mCustomerId, defaultEmployeeId, ownerName));
    }

    @Override
    public void onUserAddEvent() {
        Shell.startAddEvent(this.activity.mContext, this.activity.mCustomerId, this.activity.mActivityData.mCustomerName);
    }

    @Override
    public void onUserAddService() {
        Shell.startAddService(this.activity.mContext, this.activity.mCustomerId, this.activity.mActivityData.mCustomerName, null, null);
    }

    @Override
    public void onUserAddContact() {
        // CustomerDetailActivity$1$8 receives the picked position, so the order of these three
        // choices must stay in step with it.
        DialogFragmentWrapper.showListDialog(this.activity.mContext, new String[]{"扫名片", "新建", "关联联系人"}, new CustomerDetailActivity$1$8(this));
    }

    @Override
    public void onUserDiscuss() {
        // Maps each co-seller's employee ID to an empty string, forming the member set for
        // startDiscuss. A null or empty mCombineSalers leaves the map empty, and the discussion
        // still starts with no extra members.
        Map<Integer, String> employeeIdsObj = new HashMap<>();
        if (!(this.activity.mActivityData.mCombineSalers == null || this.activity.mActivityData.mCombineSalers.size() <= 0)) {
            // The current employee ID is text and is compared to each int ID turned into a string;
            // for example, "1024" matches employee 1024 and is skipped.
            for (CustomerCombineSalerShortInfo combileSaler : this.activity.mActivityData.mCombineSalers) {
                // the current user is not added to the discussion members
                if (!Shell.getCurrentEmployeeId().equalsIgnoreCase(String.valueOf(combileSaler.mEmployeeID))) {
                    employeeIdsObj.put(combileSaler.mEmployeeID, "");
                }
            }
        }
        if (this.activity.mActivityData != null) {
            String title = this.activity.mActivityData.mCustomerName;
            CrmDiscussData relatedObj = new CrmDiscussData(this.activity.mActivityData.mCustomerId, title);
            String detailDesc = this.activity.mActivityData.mOwner.mName;
            String dealStatus = this.activity.mActivityData.mDealStatus.getDes();
            // A null or empty stage text becomes "", so the card always gets a non-null stage next
            // to the owner name and deal status description.
            String currentSate = TextUtils.isEmpty(this.activity.mActivityData.mCurrentStageInfo) ? "" : this.activity.mActivityData.mCurrentStageInfo;
            relatedObj.setCustomerData(detailDesc, dealStatus, currentSate);
            // The discussion config uses the customer ID twice, with type CLIENTELE, and the
            // customer card built above travels with it.
            CrmDiscussHelper.startDiscuss(CrmDiscussMsgHelper.CrmDiscussT.Customer, this.activity, employeeIdsObj, new CrmDiscussConfig(this.activity.mCustomerId, CrmDiscussType.CLIENTELE, this.activity.mCustomerId), relatedObj);
        }
    }

    @Override
    public void onUserNotificate() {
        // The notification screen is started for a result with CustomerAction.returnRequestCode,
        // so its reply comes back through the activity's result handling under that code.
        Shell.startSendNotification(this.activity, CustomerAction.returnRequestCode);
    }

    @Override
    public void onSubmiterTalk() {
        AEmpShortEntity reportMan = this.activity.mActivityData.mCreator;
        AEmpShortEntity checker = this.activity.mActivityData.mFilingChecker;
        SessionListRec sessionRec;
        String title;
        // Both the creator and the filing checker are needed. If either is missing, a toast is
        // shown and no session is created.
        if (reportMan == null || checker == null) {
            ToastUtils.show("报备人或者审核人为空");
            return;
        }
        // talk to the other party: the creator if the current user is the checker, else the checker
        AEmpSimpleEntity messageEmp = new AEmpSimpleEntity();
        // Example: if the current ID parses to 42 and the checker's ID is 42, the chat goes to the
        // creator. Otherwise it goes to the checker, including when the current user is neither.
        if (CrmUtils.parseInt(Shell.getCurrentEmployeeId()) == checker.employeeID) {
            messageEmp.employeeID = reportMan.employeeID;
        } else {
            messageEmp.employeeID = checker.employeeID;
        }
        // The session is built for messageEmp and the current user's parsed ID, then the customer
        // card is sent into it. A false return from sendToSession shows a send-failure toast.
        sessionRec = MsgDataController.createSingleSession(this.activity.mContext, messageEmp, CrmUtils.parseInt(Shell.getCurrentEmployeeId()));
        title = this.activity.mActivityData.mCustomerName;
        CrmDiscussData crmData = new CrmDiscussData(this.activity.mActivityData.mCustomerId, title);
        String detailDesc = this.activity.mActivityData.mOwner.mName;
        String dealStatus = this.activity.mActivityData.mDealStatus.getDes();
        String currentSate = TextUtils.isEmpty(this.activity.mActivityData.mCurrentStageInfo) ? "" : this.activity.mActivityData.mCurrentStageInfo;
        crmData.setCustomerData(detailDesc, dealStatus, currentSate);
        if (!CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.Customer, this.activity, sessionRec, crmData)) {
            ToastUtils.show("发送失败");
        }
    }

    @Override
    public void onSubmitterChangeApprover() {
        AEmpShortEntity checker = this.activity.mActivityData.mFilingChecker;
        // With no checker nothing is loaded. Otherwise the current checker's ID is passed along,
        // and CustomerDetailActivity$1$9 handles loading and the case where no other checker
        // exists.
        if (checker == null) {
            ToastUtils.show("审核人为空");
        } else {
            CustomerAction.loadFilingCheckers(this.activity.mContext, this.activity.mCustomerId, checker.employeeID, new CustomerDetailActivity$1$9(this));
        }
    }

    @Override
    public void onApproverPassMore() {
        // The options are pass directly, pass and change owner, and pass and move to the high sea.
        // CustomerDetailActivity$1$10 acts on the picked position, so this order matters.
        DialogFragmentWrapper.showListDialog(this.activity.mContext, new String[]{"直接通过", "通过并更换负责人", "通过并转移到公海"}, new CustomerDetailActivity$1$10(this));
    }

    @Override
    public void onApproverReject() {
        // The reason input is capped at 20 characters. The two listeners go in the order
        // showInputDialog takes its callbacks.
        DialogFragmentWrapper.showInputDialog(this.activity, "填写驳回原因", "取消", "驳回", "填写驳回原因(20字以内)", "", true, 20,
                new CustomerDetailActivity$1$11(this), new CustomerDetailActivity$1$12(this));
    }

    @Override
    public void onApproverMore() {
        // Returns silently unless the data, the creator and the filing checker are all present.
        if (this.activity.mActivityData == null || this.activity.mActivityData.mCreator == null || this.activity.mActivityData.mFilingChecker == null) {
            return;
        }
        String[] items;
        // When the creator is also the checker, only "change checker" is listed.
        // CustomerDetailActivity$1$13 gets the position in whichever array is shown, so index 0
        // means "change checker" here but "discuss" in the two-item case.
        if (this.activity.mActivityData.mCreator.employeeID == this.activity.mActivityData.mFilingChecker.employeeID) {
            items = new String[]{"更换审核人"};
        } else {
            items = new String[]{"讨论", "更换审核人"};
        }
        DialogFragmentWrapper.showListDialog(this.activity.mContext, items, new CustomerDetailActivity$1$13(this));
    }
}
