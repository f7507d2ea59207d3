package com.sybefen.plugin.crm.customer.invoiceinfo.contract;

import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;

import java.util.List;

/**
 * Contract for the list screen where invoice titles or addresses can also be deleted.
 */
public interface ManageInvoiceOrAddressContract {
    interface Presenter extends SelectInvoiceOrAddressContract.Presenter {
        /**
         * Gets both the id for the server call and the row, so the view can drop that row
         * afterwards.
         */
        void delete(String dataId, SelectInvoiceOrAddressData data);
    }

    interface View extends SelectInvoiceOrAddressContract.View {

        void deleteObj(SelectInvoiceOrAddressData data);

        @Override
        void showEmptyView(boolean isEmpty);

        /**
         * Overload that also passes the delete right, next to the inherited form that takes only
         * isEdit.
         */
        void updateListView(List<SelectInvoiceOrAddressData> dataList, boolean hasEditRight, boolean hasDeleteRight);
    }
}
