/*
 * Contract for a screen that picks an invoice or an address. The presenter loads the data from the
 * server. The view shows or hides loading, shows title actions that depend on the add and edit
 * rights, and shows the list or an empty state. It hands the chosen item back to its caller.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.contract;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;

import java.util.List;

public interface SelectInvoiceOrAddressContract {

    interface View extends BaseView<Presenter>{
        void showLoading();
        void dismissLoading();
        void return2Caller(SelectInvoiceOrAddressData data);
        void updateTitleOps(boolean hasAddRight,boolean hasEditRight);
        void updateListView(List<SelectInvoiceOrAddressData> dataList,boolean isEdit);
        void showEmptyView(boolean isEmpty);

    }

    interface Presenter extends BasePresenter{
        void getDatasFromServer();
    }

}
