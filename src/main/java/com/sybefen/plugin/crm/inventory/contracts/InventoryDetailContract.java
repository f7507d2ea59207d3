/*
 * Defines the inventory detail screen on top of the shared detail contract. The presenter loads
 * the record from the server and reports to it. The view receives the record, its field
 * definitions and its rows through inflateView, and refreshes product rows through
 * updateAdapterDateList. It also switches editing on or off and opens the screens for editing one
 * product or adding products.
 */
package com.sybefen.plugin.crm.inventory.contracts;

import com.mibetra.fs.pluginapi.crm.beans.InventoryInfo;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.inventory.bean.InventoryDetailProductData;

import java.util.List;

public interface InventoryDetailContract {
    interface Presenter extends BaseDetailContract.Presenter {
        //获得从远程服务器详情
        void getDataFromServer();

        //上报事件
        void reportToServer();
    }

    interface View extends BaseDetailContract.View<Presenter> {
        /**
         * @return 获得要显示的字段的在列表上的位置
         */
        int[] getShowFieldsIndex();

        void setIsCanEdit(boolean isCanEdit);

        void updateAdapterDateList(List<InventoryDetailProductData> productList);

        void showEditButton(boolean isReenter, int type);

        /**
         * Opens the single-product editor with the object id, the field definitions and the row
         * being edited.
         */
        void startEditProductActivity(String objectId, List<UserDefinedFieldInfo> newFieldInfos, UserDefineFieldDataListInfo mCurrentDataList);

        void startAddProductActivity(String productEntity, List<UserDefinedFieldInfo> productList, List<UserDefineFieldDataListInfo> continueAddCallBack, boolean mIsAvbDeleted, boolean tag);

        void inflateView(InventoryInfo mInventoryInfo, List<UserDefinedFieldInfo> productList, List<UserDefineFieldDataListInfo> userList);
    }
}
