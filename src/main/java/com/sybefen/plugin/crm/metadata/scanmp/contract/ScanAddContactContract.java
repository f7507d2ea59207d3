/*
 * Pairs the presenter and view for the scan-to-contact form, both built on the shared user-defined
 * add-or-edit contract.
 */
package com.sybefen.plugin.crm.metadata.scanmp.contract;

import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.contact.beans.AddContactResult;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

public interface ScanAddContactContract {

    /**
     * ScanAddContactFrag calls addContact2Server with false after an OK result from the duplicate
     * result screen.
     */
    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {
        /**
         * 新建联系人
         *
         * @param allowAddRepeat
         */
        void addContact2Server(boolean allowAddRepeat);
    }

    /**
     * The view builds the related-customer field for saving, opens the duplicate list, and is told
     * when the add succeeds.
     */
    interface View extends BaseUserDefinedAddOrEditContract.View {
        /**
         * 获取相关客户所对应的field数据
         *
         * @return
         */
        UserDefineFieldDataInfo getRelatedCustomerDataInfo();

        /**
         * 前往重名处理结果页面
         *
         * @param ruleName
         * @param duplicateInfo
         */
        void go2ContactMultiAct(String ruleName, DuplicateSearchByTypeResult duplicateInfo);

        /**
         * 执行添加联系人成功
         *
         * @param result
         */
        void onAddContactSuccess(AddContactResult result);

    }
}
