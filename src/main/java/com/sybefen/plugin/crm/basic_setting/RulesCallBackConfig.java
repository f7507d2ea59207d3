/*
 * Holds a fixed set of settings flags plus an order rule, and can only be created through the
 * nested Builder because the constructor is private. Builder setters return the builder so calls
 * chain. build() copies the builder's current values into public final fields, so later builder
 * changes do not alter an object already built. Flags never set stay false and orderRule stays
 * null.
 */
package com.sybefen.plugin.crm.basic_setting;

import java.io.Serializable;

public class RulesCallBackConfig implements Serializable {

    /**
     * 是否开启自定义工作流
     */
    public final boolean isOrderUserDefineWorkFlow;
    /**订单设置*/
    public final BasicSettingHelper.OrderRule orderRule;
    /**退货单设置*/
    public final boolean isReturnOrderUserDefineWorkFlow;
    /*是否开启价格表*/
    public final boolean isOpenPriceBook;

    /*是否开启客户账户*/
    public final boolean isOpenCustomerAcount;

    /**
     * Reads every value from the builder at this moment, so one Builder can be changed and built
     * again to get a different instance.
     */
    private RulesCallBackConfig(Builder builder) {
        this.orderRule = builder.orderRule;
        this.isOrderUserDefineWorkFlow = builder.orderUserDefineWorkFlow;
        this.isReturnOrderUserDefineWorkFlow = builder.returnOrderUserDefineWorkFlow;
        this.isOpenPriceBook = builder.openPriceBook;
        this.isOpenCustomerAcount = builder.openCustomerAccount;
    }

    public static class Builder {
        private BasicSettingHelper.OrderRule orderRule;
        private boolean orderUserDefineWorkFlow;
        private boolean returnOrderUserDefineWorkFlow;
        private boolean openPriceBook;
        private boolean openCustomerAccount;

        public Builder setOrderRule(BasicSettingHelper.OrderRule orderRule) {
            this.orderRule = orderRule;
            return this;
        }

        public Builder setOrderUserDefineWorkFlow(boolean orderUserDefineWorkFlow) {
            this.orderUserDefineWorkFlow = orderUserDefineWorkFlow;
            return this;
        }

        public Builder setReturnOrderUserDefineWorkFlow(boolean returnOrderUserDefineWorkFlow) {
            this.returnOrderUserDefineWorkFlow = returnOrderUserDefineWorkFlow;
            return this;
        }

        public Builder setOpenPriceBook(boolean openPriceBook) {
            this.openPriceBook = openPriceBook;
            return this;
        }

        public Builder setOpenCustomerAccount(boolean openCustomerAccount) {
            this.openCustomerAccount = openCustomerAccount;
            return this;
        }

        /**
         * Each call returns a new instance; earlier instances keep the values they were built
         * with.
         */
        public RulesCallBackConfig build() {
            return new RulesCallBackConfig(this);
        }
    }
}
