/*
 * Pairs a presenter and a view for picking a product category: the presenter loads categories from
 * the network and confirms or resets a selection. The view shows loading, the categories, the
 * confirmed selection, the reset and failures.
 */
package com.sybefen.plugin.crm.selectobject.product.mvp;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;

import java.util.List;

public interface GetProductClassifyContract {
    interface Presenter extends BasePresenter {

        void loadNetData();

        void confirmAction();

        void resetAction();

    }

    interface View<T extends Presenter> extends BaseView<T> {

        void getDataFail(String msg, int errorCode);

        void updateViews(List<ProductEnumDetailInfo> categories);

        void dataSelected(List<ProductEnumDetailInfo> datas);

        void onReset();

        void showLoading(boolean isLoading);

    }
}
