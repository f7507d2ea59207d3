/*
 * Fetches a customer's invoice records for a selection list, then the user's add and edit rights,
 * and redraws the title and list once the rights are known. getDatasFromServer rebuilds the
 * inherited dataList before calling loadFunctionRights, because both of its callbacks pass
 * dataList to the view. No entry is pre-selected, and the list receives no delete flag.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.presenter;

import android.content.Context;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.customer.invoiceinfo.InvoiceInfoUtils;
import com.sybefen.plugin.crm.customer.invoiceinfo.api.InvoiceService;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.GetFunctionRightListForObjectResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.GetInvoiceListResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.SelectInvoiceOrAddressContract;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class SelectInvoicePresenter extends BaseSelectInvoiceOrAddressPresenter {
    public SelectInvoicePresenter(Context mContext, String customerId, SelectInvoiceOrAddressContract.View view) {
        super(mContext, customerId, view);
    }

    @Override
    public void getDatasFromServer() {
        // Success dismisses this indicator, refills the list and starts the rights request, which
        // shows loading again.
        view.showLoading();
        InvoiceService.getInvoiceList(customerId, new WebApiExecutionCallbackWrapper<GetInvoiceListResult>(GetInvoiceListResult.class) {
            @Override
            public void showToast(String message) {
                view.dismissLoading();
                ToastUtils.show(message);
            }

            @Override
            public void handleResult(GetInvoiceListResult result) {
                view.dismissLoading();
                populateInvoiceList(result);
                loadFunctionRights();
            }
        });
    }

    /**
     * Replaces dataList with one wrapper per invoice and leaves each isSelected at its default. A
     * null result or null invoice list yields an empty dataList.
     */
    public void populateInvoiceList(GetInvoiceListResult result) {
        dataList.clear();
        if (result != null && result.getInvoiceInfoList() != null) {
            for (InvoiceInfo invoiceInfo : result.getInvoiceInfoList()) {
                SelectInvoiceOrAddressData data = new SelectInvoiceOrAddressData();
                data.invoiceInfo = invoiceInfo;
                dataList.add(data);
            }
        }

    }

    /**
     * Fetches the user's rights on this customer. On failure the title is drawn without the add
     * action and the list without editing, so the invoices still display after the toast.
     */
    public void loadFunctionRights() {
        view.showLoading();

        CrmCommonService.getFunctionRightListForObject(ServiceObjectType.Customer,
                customerId, new WebApiExecutionCallbackWrapper<GetFunctionRightListForObjectResult>(GetFunctionRightListForObjectResult.class) {
                    @Override
                    public void showToast(String message) {
                        view.dismissLoading();
                        ToastUtils.show(message);
                        view.updateTitleOps(false, false);
                        view.updateListView(dataList, false);
                    }

                    @Override
                    public void handleResult(GetFunctionRightListForObjectResult result) {
                        view.dismissLoading();
                        // The delete right is never read here.
                        hasAddRight = InvoiceInfoUtils.hasAddAuth(result.mAuthList);
                        hasEditRight = InvoiceInfoUtils.hasEditAuth(result.mAuthList);
                        // The second title flag is false on both paths, so only the add action
                        // depends on rights.
                        view.updateTitleOps(hasAddRight, false);
                        view.updateListView(dataList, hasEditRight);
                    }
                });
    }

}
