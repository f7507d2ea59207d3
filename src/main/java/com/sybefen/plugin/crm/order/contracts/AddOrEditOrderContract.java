/*
 * Defines the MVP contract for the screen that adds or edits an order, on top of the shared
 * user-defined add/edit contract. The view supplies what the presenter reads: product line
 * requests, custom field data and the chosen workflow. The view also takes the presenter's updates
 * for location, selected products and a combined order plus product list. The presenter drives
 * workflow lookup, the order rule, recreation and receiver lookup.
 */
package com.sybefen.plugin.crm.order.contracts;

import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.order.beans.GetOrderProductList542Result;
import com.sybefen.plugin.crm.order.beans.TradeProductInfo;
import com.sybefen.plugin.crm.order.beans.TradeProductRequest;

import java.util.List;

public interface AddOrEditOrderContract {
    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {
        /**
         * Each request carries its own M1 edit flag, so one call can mix added, changed and
         * removed product lines.
         */
        List<TradeProductRequest> getTradeProductRequests();

        //传数据到自定义字段
        void combineData(List<UserDefineFieldDataListInfo> dataInfoList);

        List<UserDefineFieldDataInfo> getExpandDataInfos();

        List<UserDefineFieldDataListInfo> getUserDefineFieldDataListInfos();

        void setWorkFlowDefinitionInfo(WorkFlowInfo workFlowInfo);

        WorkFlowInfo getWorkFlowInfo();

        void showFlow(boolean isShow);

        void updateLocationInfo(CustomerLocationInfo customerLocationInfo);

        /**
         * The boolean tells the view whether the current selection should be dropped before the
         * given lines are applied.
         */
        void updateSelectedProducts(boolean isClear, List<TradeProductInfo> tradeProductInfos);

        /**
         * Passes the order and its product list in one call so the view can refresh both from
         * matching data.
         */
        void changeOrderAndProductInfo(CustomerOrderInfo orderInfo, GetOrderProductList542Result orderProductList542Result);

    }

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {
        void getWorkFlowDefinitionInfo();

        void setIsUserDefineWorkFlow(boolean isUserDefineWorkFlow);

        /**
         * Returns the OrderRule from BasicSettingHelper that the presenter holds, which the view
         * can query while building the form.
         */
        BasicSettingHelper.OrderRule getOrderRule();

        void reCreate();

        void getReceiverInfo(String receiverId, int type);
    }
}
