/*
 * Pairs a presenter and a view for a paged product list: the presenter loads pages by category and
 * keyword, holds the filter and price book, and answers pick queries. The view receives each page,
 * or a failure flagged as first-page or load-more.
 */
package com.sybefen.plugin.crm.selectobject.product.mvp;

import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;

import java.util.List;

public interface SelectProductContract {
    interface Presenter extends BasePresenter {

        void refresh(List<ProductEnumDetailInfo> datas, String keyWord);

        /**
         * In BaseSelectProductPst, this advances the page index and loads the next page, while
         * refresh goes back to page 1.
         */
        void upload(List<ProductEnumDetailInfo> datas, String keyWord);

        boolean isDataEmpty();

        boolean haveMoreData();

        boolean isPicked(SelectProductInfo product);

        void reversePick(SelectProductInfo productInfo);

        void updateSelectType(FilterMainInfo filterInfo);

        void updatePriceBookId(String priceBookId);
    }

    interface View<T extends Presenter> extends BaseView<T> {

        void getDataFail(boolean isLoadMore, String msg, int errorCode);

        void getDataSucc(boolean isLoadMore);

        void updateViews(List<SelectProductInfo> datas, boolean hasMore);

    }
}
