/*
 * Pairs a presenter that reloads the products linked to a return order with a view that redraws
 * them. refreshProducts triggers the reload, and updateProducts delivers the order, product rows,
 * field definitions and field data in one call.
 */
package com.sybefen.plugin.crm.returnorder.contract;

import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderProductInfo;

import java.util.List;

public interface RelateProductsContract {
    interface View extends BaseView<Presenter> {
        void updateProducts(ReturnOrderInfo returnOrderInfo, List<ReturnOrderProductInfo> productInfos, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataListInfo> fieldDataListInfos);
    }

    interface Presenter extends BasePresenter {
        void refreshProducts();

    }
}
