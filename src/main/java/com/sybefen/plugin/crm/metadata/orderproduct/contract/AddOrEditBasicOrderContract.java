/*
 * Declares the view and presenter roles for adding or editing a basic order. The presenter takes
 * requests to load account data by account id, to look up receiver info, to take a rules
 * configuration and to fetch the workflow definition. The view has setters for account data,
 * workflow info and customer location, plus showFlow to toggle the flow display.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.contract;

import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.basic_setting.RulesCallBackConfig;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.OrderDisplayCustomerAccountResult;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;

public interface AddOrEditBasicOrderContract {
    interface View extends BaseView<Presenter> {
        void updateCustomerAccountData(OrderDisplayCustomerAccountResult accountResult, boolean isFormBigEntry, boolean isAutoChange);
        void showFlow(boolean show);
        void setWorkFlowDefinitionInfo(WorkFlowInfo workFlowInfo);
        /**
         * The view exposes the workflow info it holds so that the other side can read it back.
         */
        WorkFlowInfo getWorkFlowInfo();
        void updateLocationInfo(CustomerLocationInfo locationInfo);
    }
    interface Presenter extends BasePresenter {
        void updateCustomerAccountData(String accountId, boolean isFormBigEntry, boolean isAutoChange);
        void getReceiverInfo(String id, int from);
        void setRulesConfig(RulesCallBackConfig config);
        void getWorkFlowDefinitionInfo();
    }
}
