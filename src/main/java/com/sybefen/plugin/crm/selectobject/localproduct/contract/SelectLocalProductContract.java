/*
 * Declares the view–presenter pair for the local product picking list. The presenter owns which
 * products are picked and fetches results filtered by categories and a keyword. The view shows the
 * items, the paging state, loading and errors.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.contract;

import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;

import java.util.List;

public interface SelectLocalProductContract {


    // View不管，只管展示和设置
    interface View<T extends Presenter> extends BaseView<T> {

        void updateViews(List<SelectProductInfo> items, boolean hasMoreData);

        void getDataSucc(boolean append);

        /**
         * The append flag here and in getDataSucc lets the fragment end either its load-more
         * indicator or its refresh indicator, whichever request finished.
         */
        void getDataFail(boolean append, String errorMsg, int errorCode);

        void showLoading();

        void dismissLoading();
    }

    // Presenter管理所有业务逻辑
    interface Presenter extends BasePresenter {

        void reversePick(SelectProductInfo info);

        boolean isPicked(SelectProductInfo info);

        void refresh(List<ProductEnumDetailInfo> filterCategories, String keyword);

        void upload(List<ProductEnumDetailInfo> filterCategories, String keyword);

    }

}
