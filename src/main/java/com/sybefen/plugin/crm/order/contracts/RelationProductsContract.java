/*
 * Declares the view and presenter pair used to show the products related to a customer order.
 */
package com.sybefen.plugin.crm.order.contracts;

import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.order.beans.GetOrderProductList542Result;

public interface RelationProductsContract {
    interface View extends BaseView<Presenter> {
        /**
         * Receives the order and its product list result together in one call.
         */
        void updateProducts(CustomerOrderInfo customerOrderInfo, GetOrderProductList542Result orderProductList);
    }

    interface Presenter extends BasePresenter {
        void refreshProducts();
    }

}
