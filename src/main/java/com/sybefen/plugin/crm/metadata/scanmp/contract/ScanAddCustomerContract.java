/*
 * Declares the view and presenter for the customer step of a card scan, where a customer name is
 * checked and then a new customer is described, an existing one related, or a duplicate shown.
 */
package com.sybefen.plugin.crm.metadata.scanmp.contract;

import com.fs.beans.beans.SimpleEmployeeInfo;
import com.sybefen.plugin.crm.customer.beans.CheckCustomerNameForScanCardResult;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjContract;

import java.util.List;

public interface ScanAddCustomerContract {
    /**
     * Adds to the generic add-or-edit view the name display, the three customer screens, and
     * callbacks for the check, add and manager results.
     */
    interface View extends BaseAddOrEditObjContract.View {
        /**
         * 设置选择客户名称
         */
        void setCustomerNameToView(String customerName);

        /**
         * Takes a flag, so the related-customer view can be hidden as well as shown.
         */
        void showRelateCustomerView(boolean show);

        /**
         * 检验客户存在的逻辑：联系人和客户没有关联
         */
        void showCustomerDescribeView();

        /**
         * 跳转到客户重复的界面，检测重名后需要跳转界面
         */
        void showCustomerExistView();

        /**
         * 关联或创建客户然后进行保存联系人
         */
        void relateCustomerToContactAndSave();

        /**
         * 检验重名后给出的结果
         * @param result
         */
        void onCheckCustomerResult(CheckCustomerNameForScanCardResult result);

        /**
         * 增加客户成功的回调，两个字符串的返回值代表customerName和customerID
         */
        void addCustomerSuccess(String customerName,String customerID);

        /**
         * 获取客户负责人成功的回调
         * @param managerInfo
         */
        void onGetCrmManagersSuccess(List<SimpleEmployeeInfo> managerInfo);
    }

    interface Presenter extends BaseAddOrEditObjContract.Presenter{
        void setEmpId(int id);

        /**
         * 将客户数据提交到服务器
         */
        void addCustomerToServer();


        void getCrmManagers();

        /**
         * 获取在第一次进入的时候是否需要检验重复
         * @return
         */
        boolean getFirstCheckExist() ;
    }
}
