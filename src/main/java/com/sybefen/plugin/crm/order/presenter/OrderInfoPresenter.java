/*
 * Presenter for an order's info view that hands the order, its custom field definitions and their
 * values straight to BaseUserDefinedInfoPresenter and adds no behaviour of its own.
 */
package com.sybefen.plugin.crm.order.presenter;

import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.order.contracts.OrderInfoContract;

import java.util.List;

public class OrderInfoPresenter extends BaseUserDefinedInfoPresenter<CustomerOrderInfo, OrderInfoContract.View> implements OrderInfoContract.Presenter {

    public OrderInfoPresenter(OrderInfoContract.View view, CustomerOrderInfo orderData, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDataInfos) {
        super(view, orderData, fieldInfos, fieldDataInfos);
    }
}
