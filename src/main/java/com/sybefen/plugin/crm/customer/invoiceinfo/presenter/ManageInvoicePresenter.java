/*
 * Fetches a customer's invoice records and the user's rights on that customer, then drives the
 * manage-invoice list, where invoices can also be made default or deleted. getDatasFromServer
 * rebuilds the inherited dataList and only then calls loadFunctionRights, so the first redraw
 * already carries the rights. The rights callback writes the inherited add, edit and delete
 * fields, and delete reads them later. Each server call shows the loading indicator, and each of
 * its callback paths dismisses it.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.presenter;

import android.content.Context;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.customer.invoiceinfo.InvoiceInfoUtils;
import com.sybefen.plugin.crm.customer.invoiceinfo.ManageInvoiceFrag;
import com.sybefen.plugin.crm.customer.invoiceinfo.api.InvoiceService;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.GetFunctionRightListForObjectResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.GetInvoiceListResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.ManageInvoiceOrAddressContract;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class ManageInvoicePresenter extends BaseManageInvoiceOrAddressPresenter {

    public ManageInvoicePresenter(Context mContext, String customerId, ManageInvoiceOrAddressContract.View view) {
        super(mContext, customerId, view);
    }

    @Override
    public void getDatasFromServer() {
        // On success, loadFunctionRights shows loading again for the second request.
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
                // Must run before loadFunctionRights, because both of its callbacks pass dataList
                // to updateListView.
                populateInvoiceList(result);
                loadFunctionRights();
            }
        });
    }

    /**
     * Replaces dataList with one wrapper per invoice and pre-selects every invoice flagged
     * default. For example, three invoices with the second flagged give three entries, and only
     * the second has isSelected true. A null result or null list leaves dataList empty.
     */
    public void populateInvoiceList(GetInvoiceListResult result) {
        // Cleared first so that a repeated fetch replaces entries instead of appending duplicates.
        dataList.clear();
        if (result != null && result.getInvoiceInfoList() != null) {
            for (InvoiceInfo invoiceInfo : result.getInvoiceInfoList()) {
                SelectInvoiceOrAddressData data = new SelectInvoiceOrAddressData();
                data.invoiceInfo = invoiceInfo;
                if (invoiceInfo.isDefault()) {
                    data.isSelected = true;
                }
                dataList.add(data);
            }
        }

    }

    /**
     * On failure, the title and list are drawn with every right off, so the invoices still appear
     * after the toast. The second title flag is false on both paths.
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
                        view.updateListView(dataList, false, false);
                    }

                    @Override
                    public void handleResult(GetFunctionRightListForObjectResult result) {
                        view.dismissLoading();
                        // These fields are reused by delete() when it redraws the list.
                        hasAddRight = InvoiceInfoUtils.hasAddAuth(result.mAuthList);
                        hasEditRight = InvoiceInfoUtils.hasEditAuth(result.mAuthList);
                        hasDeleteRight = InvoiceInfoUtils.hasDeleteAuth(result.mAuthList);

                        view.updateTitleOps(hasAddRight, false);
                        view.updateListView(dataList, hasEditRight, hasDeleteRight);
                    }
                });
    }

    /**
     * Uses the customerId argument, not the presenter's field. The success callback casts the
     * view, so it must be a ManageInvoiceFrag.
     */
    public void setDefaultInvoice(String customerId, final InvoiceInfo invoiceInfo) {
        view.showLoading();
        InvoiceService.setToDefaultInvoice(customerId, invoiceInfo.getInvoiceInfoID(), new WebApiExecutionCallbackWrapper<Object>(Object.class) {
            @Override
            public void showToast(String message) {
                view.dismissLoading();
                ToastUtils.show(message);
            }

            @Override
            public void handleResult(Object result) {
                view.dismissLoading();
                // Set only after the server accepts, so a failed call leaves the local flag
                // unchanged.
                invoiceInfo.setIsDefault(true);
                ((ManageInvoiceFrag) view).selectInvoice(invoiceInfo);
            }
        });
    }

    @Override
    public void delete(String key, final SelectInvoiceOrAddressData data) {
        view.showLoading();
        InvoiceService.deleteInvoice(customerId, data.invoiceInfo.getInvoiceInfoID(), new WebApiExecutionCallbackWrapper<Object>(Object.class) {
            @Override
            public void showToast(String message) {
                view.dismissLoading();
                ToastUtils.show(message);
            }

            @Override
            public void handleResult(Object result) {
                view.dismissLoading();
                // List.remove drops the first element equal to data and changes nothing if none
                // matches.
                dataList.remove(data);
                view.updateListView(dataList, hasEditRight, hasDeleteRight);
            }
        });
    }
}
