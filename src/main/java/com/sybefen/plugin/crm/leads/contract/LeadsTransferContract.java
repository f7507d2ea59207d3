/*
 * Declares the presenter and view for converting a lead. The presenter commits the field views,
 * checks customer and opportunity names, loads CRM managers, receives the lead, and handles
 * binding, the uploader and location. The view answers each call through a matching result
 * callback, loading state, or navigation to duplicate lists, and can close itself.
 */
package com.sybefen.plugin.crm.leads.contract;

import android.content.Intent;

import com.fs.beans.beans.SimpleEmployeeInfo;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.attach.CrmAttachUploadImpl;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.beans.CheckCustomerNameForScanCardResult;

import java.util.List;

public interface LeadsTransferContract {
    interface Presenter extends BasePresenter{
        /**
         * Takes the commit rules, two write-authority flags and three field-view lists: main
         * fields, customer account fields and opportunity fields.
         */
        void onCommit(String rules, boolean hasObjectDataWriteMasterAuth, boolean hasObjectDataWriteSlaveAuth, List<CustomFieldModelView> mainFields, List<CustomFieldModelView> customAccountFields, List<CustomFieldModelView> opportunityFields);
        void checkCustomerName(String customerName);
        void checkOpportunityName(String customerName, String opportunityName);
        void getCrmManagers();
        void receive(String salesClueId, String currentUserId);
        void bindService();
        void unBindService();
        void transferLeads(boolean isCheckSuccess);
        void onActivityResult(int requestCode, int resultCode, Intent data);
        CrmAttachUploadImpl getUploader();//获取fs-uploader 对象
        void updateLocation(FsLocationResult locationResult);
    }

    interface View extends BaseView<Presenter> {
        void updateView(List<UserDefinedFieldInfo> mainData, List<UserDefinedFieldInfo> accountData, List<UserDefinedFieldInfo> opportunityData);
        void showLoading();

        void dismissLoading();
        /**
         * Reports three flags: master-data write, slave-data write and transfer authority.
         */
        void onCheckPrivilegeResult(boolean hasObjectDataWriteMasterAuth, boolean hasObjectDataWriteSlaveAuth, boolean hasTransferAuth);

        void onCheckCustomerResult(CheckCustomerNameForScanCardResult result);

        void onCheckOpportunityResult(boolean isOppDuplicate);

        /**
         * Both navigation hooks take the current clue id with the duplicate search result, one for
         * contacts and one for customers.
         */
        void go2ContactMultiAct(String currentSaleClueId, DuplicateSearchByTypeResult findduplicateResults);

        void go2CustomerMultiAct(String currentSaleClueId, DuplicateSearchByTypeResult findduplicateResults);

        void onGetCrmManagersSuccess(List<SimpleEmployeeInfo> data);

        void onReceiveComplete(boolean success, String msg);

        void close();
        void dealUploaderCreateSuccess();//处理uploader初始化回来的事件
    }
}
