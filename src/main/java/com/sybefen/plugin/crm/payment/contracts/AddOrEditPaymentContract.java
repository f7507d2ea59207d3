/*
 * Defines how the add-or-edit payment screen and its presenter talk to each other. On top of the
 * shared user-defined-field editing contract, the view also handles order details, the jump to
 * payment, available prepayment and credit amounts, and enabling the customer account. The
 * presenter fetches order details, credit info and account permission.
 */
package com.sybefen.plugin.crm.payment.contracts;

import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

/**
 * 回款创建编辑
 */

public interface AddOrEditPaymentContract  {

    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {
        void IsHasRightAndRefreshMoney(CustomerOrderInfo customerOrderInfo);

        /**
         * 跳转支付页面
         *
         * @param payUrl 支付链接
         */
        void jumpToPayAct(String payUrl);

        /**
         * 更新当前可用预存款
         *
         * @param preAmount    预存款金额
         * @param creditAmount 授信额度
         */
        void updateAvailablePreMoney(double preAmount, double creditAmount);


        boolean isMoneyMeetRule();

        String getPrepayAmount();
        String getRebateAmount();
        void updateCustomerAccountEnable(boolean isEnable);

    }

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {

        void getOrderDetailInfo(String orderId);

        /**
         * 查询当前客户可用预存款 和授信额度
         * @param customerId
         * @param isShowPanel 如果是展示面板 则走验证
         */
        void requestCreditInfo(String customerId,boolean isShowPanel);


        /**
         * 验证账户是否有权限
         */
        void checkCustomerAccountEnable();

    }
}
