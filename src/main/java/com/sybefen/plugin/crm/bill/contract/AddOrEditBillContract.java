/*
 * Defines the presenter and view roles of the bill create/edit screen on top of the shared
 * custom-field add/edit contract. For a given customer, the presenter fetches default invoice
 * details and a delivery address; when editing, it also fetches the existing bill's details. The
 * view receives each fetched result through its matching update method.
 */
package com.sybefen.plugin.crm.bill.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;

public interface AddOrEditBillContract {

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {
        /**
         * 获取默认的单据收票 和 发票信息
         *
         * @param account_id 客户id
         */
        void getDefaultInvoiceInfo(String account_id);

        /**
         * 获取默认的单据收货地址
         *
         * @param account_id       客户id
         * @param haveGetAllLocate 是否返回所有收货地址信息
         */
        void getDefaultOrMainLocationInfo(String account_id, int haveGetAllLocate);

        /**
         * 编辑时获取订单详情
         *
         * @param bill_id 单据的ID
         */
        void getOrderDetailInfo(String bill_id);
    }

    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {
        /**
         * 更新单据发票同步信息
         *
         * @param invoiceInfo 发票信息
         */
        void updateInvoiceInfo(InvoiceInfo invoiceInfo);

        /**
         * 更新地址
         */
        void updateLocationInfo(CustomerLocationInfo locationInfo);

        /**
         * Lets the presenter ask the view whether the entered amount satisfies its rule. The check
         * itself is left to the view's implementation.
         */
        boolean isMoneyMeetRule();
    }
}
