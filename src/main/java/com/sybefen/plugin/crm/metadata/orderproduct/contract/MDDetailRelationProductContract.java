/*
 * Declares a presenter that refreshes the products related to an order detail and a view that
 * receives them as a product describe, a list of ObjectData and the tab's fragment argument.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.contract;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;

import java.util.List;

public interface MDDetailRelationProductContract {
    interface Presenter extends BasePresenter {
        /**
         * The method takes no arguments, so the presenter must already hold whatever selects the
         * products.
         */
        void refreshMDProducts();
    }

    interface View extends BaseView<Presenter> {
        void updateMDProducts(ObjectDescribe productDescribe, List<ObjectData> productDatas,
                              DetailMDTabFrag.DetailMDFragArg arg);
    }
}
