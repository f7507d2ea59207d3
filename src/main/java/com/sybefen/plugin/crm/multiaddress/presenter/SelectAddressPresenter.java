/*
 * Loads a customer's addresses into a picking list. It first requests the customer's function
 * rights and sets the title actions from the add and delete rights. It then requests the address
 * list and passes it to the view with only the edit right. The loading indicator opened at the
 * start stays up across both requests and closes when the list request ends or either request
 * fails. Results refill the shared dataList in server order.
 */
package com.sybefen.plugin.crm.multiaddress.presenter;

import android.content.Context;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.GetFunctionRightListForObjectResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.SelectInvoiceOrAddressContract;
import com.sybefen.plugin.crm.customer.invoiceinfo.presenter.BaseSelectInvoiceOrAddressPresenter;
import com.sybefen.plugin.crm.multiaddress.api.CustomerLocationService;
import com.sybefen.plugin.crm.multiaddress.beans.GetCustomerLocationListResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;

public class SelectAddressPresenter extends BaseSelectInvoiceOrAddressPresenter {

    public SelectAddressPresenter(Context ctx, String customerID, SelectInvoiceOrAddressContract.View view) {
        super(ctx, customerID, view);
    }

    @Override
    public void getDatasFromServer() {
        loadAddresses();
    }

    public void loadAddresses() {
        // Nothing in the rights callback closes this indicator; only a failure or the end of the
        // list request does.
        view.showLoading();
        CrmCommonService.getFunctionRightListForObject(ServiceObjectType.Customer, customerId, (WebApiExecutionCallback) new WebApiExecutionCallbackWrapper<GetFunctionRightListForObjectResult>(GetFunctionRightListForObjectResult.class) {
            @Override
            public void showToast(String errMsg) {
                ToastUtils.show(errMsg);
                view.dismissLoading();
            }

            @Override
            public void handleResult(GetFunctionRightListForObjectResult result) {
                // Rights default to false, so a null result or missing rights keep every action
                // hidden.
                boolean editPermission = false;
                boolean addPermission = false;
                boolean deletePermission = false;
                if (result != null && result.getFunctionRights() != null) {
                    editPermission = AllAuthUtils.isContainPermission(result.mAuthList, AllAuthEnum.Customer_Location_Edit);
                    addPermission = AllAuthUtils.isContainPermission(result.mAuthList, AllAuthEnum.Customer_Location_Add);
                    deletePermission = AllAuthUtils.isContainPermission(result.mAuthList, AllAuthEnum.Customer_Location_Delete);
                }
                // Only the edit right reaches the list. The delete right is used just for the
                // title actions and is not kept.
                final boolean finalEditPermission = editPermission;
                // Title actions are set before the list request, so they appear even if that
                // request fails.
                view.updateTitleOps(addPermission, deletePermission);
                CustomerLocationService.getCustomerLocationList(customerId, new WebApiExecutionCallbackWrapper<GetCustomerLocationListResult>(GetCustomerLocationListResult.class) {
                    @Override
                    public void showToast(String errMsg) {
                        view.dismissLoading();
                        ToastUtils.show(errMsg);
                    }

                    @Override
                    public void handleResult(GetCustomerLocationListResult result) {
                        view.dismissLoading();
                        // A null result or a null list leaves dataList as it was, possibly null,
                        // and the view is still redrawn with it.
                        if (result != null && result.getCustomerLocationInfoList() != null) {
                            // An existing dataList is cleared and reused rather than replaced.
                            // Each location is wrapped in a new SelectInvoiceOrAddressData, in
                            // server order.
                            if (dataList == null)
                                dataList = new ArrayList<>();
                            else dataList.clear();

                            for (int i = 0; i < result.getCustomerLocationInfoList().size(); i++) {
                                SelectInvoiceOrAddressData data = new SelectInvoiceOrAddressData();
                                data.locationInfo = result.getCustomerLocationInfoList().get(i);
                                dataList.add(data);
                            }
                        }
                        view.updateListView(dataList, finalEditPermission);
                    }
                });
            }
        });
    }
}
