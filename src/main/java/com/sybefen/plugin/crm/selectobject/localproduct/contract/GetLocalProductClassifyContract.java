/*
 * Declares the view–presenter pair for choosing a product category from locally stored data. The
 * presenter does the loading and the confirm and reset logic, and each view callback only displays
 * the outcome.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.contract;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;

import java.util.List;

public interface GetLocalProductClassifyContract {


    // View不管，只管展示和设置
    interface View<T extends Presenter> extends BaseView<T> {

        void updateViews(List<ProductEnumDetailInfo> items);

        /**
         * Receives the confirmed choice; the shown presenter passes an empty list or a single
         * item.
         */
        void dataSelected(List<ProductEnumDetailInfo> data);

        void onReset();

        void getDataFail(String errorMsg, int errorCode);

        void showLoading(boolean show);
    }

    // Presenter管理所有业务逻辑
    interface Presenter extends BasePresenter {

        // 获取本地数据(内存IO操作)
        void loadLocalData();

        // 确定
        void confirmAction();

        //重置
        void resetAction();

    }

}
