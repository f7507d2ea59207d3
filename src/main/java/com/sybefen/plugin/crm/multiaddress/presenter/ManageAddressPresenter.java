/*
 * Loads a customer's addresses into a management list and deletes single entries after the user
 * confirms. Loading chains two requests: first the customer's function rights, then the address
 * list. The loading indicator opened at the start therefore closes only when the list request ends
 * or either request fails. The edit and delete rights found while loading are kept in fields, so a
 * later delete can redraw the list with the same rights. A delete removes the entry from the
 * shared dataList and posts an AddressDeleteEvent with its location ID.
 */
package com.sybefen.plugin.crm.multiaddress.presenter;

import android.content.Context;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.GetFunctionRightListForObjectResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.ManageInvoiceOrAddressContract;
import com.sybefen.plugin.crm.customer.invoiceinfo.presenter.BaseManageInvoiceOrAddressPresenter;
import com.sybefen.plugin.crm.multiaddress.ManageAddressFrag;
import com.sybefen.plugin.crm.multiaddress.api.CustomerLocationService;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.multiaddress.beans.GetCustomerLocationListResult;
import com.sybefen.plugin.crm.multiaddress.event.AddressDeleteEvent;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;

public class ManageAddressPresenter extends BaseManageInvoiceOrAddressPresenter {
    /**
     * The edit right from the last permission load, false until loadAddresses has received rights;
     * delete reuses it, together with mDeletePermission, when it redraws the list.
     */
    private boolean mEditPermission;
    private boolean mDeletePermission;

    public ManageAddressPresenter(Context ctx, String customerID, ManageInvoiceOrAddressContract.View view) {
        super(ctx, customerID, view);
    }

    /**
     * 删除指定dataID的主数据的指定地址
     */
    @Override
    public void delete(String dataID, final SelectInvoiceOrAddressData data) {
        // The view must be a ManageAddressFrag or this cast throws. If the fragment is no longer
        // active, no dialog is shown and nothing is deleted.
        ManageAddressFrag frag = (ManageAddressFrag) view;
        if (!frag.isActive())
            return;
        DialogFragmentWrapper.showConfirmDialog(frag.getActivity(), "确定删除地址信息吗?", "取消", "确定", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                view.showLoading();
                // Sends the parent record ID and the location ID of the chosen entry. data must
                // carry a locationInfo, because its ID is read here and again on success.
                CustomerLocationService.deleteCustomerLocation(dataID, data.locationInfo.getLocationID(), new WebApiExecutionCallbackWrapper<Object>(Object.class) {

                    @Override
                    public void showToast(String errMsg) {
                        // On failure only the message is shown and the indicator closed; dataList
                        // and the list stay as they were.
                        ToastUtils.show(errMsg);
                        view.dismissLoading();
                    }

                    @Override
                    public void handleResult(Object objectDescribe) {
                        ToastUtils.show("删除成功");
                        view.dismissLoading();
                        // Removes the entry from dataList by object, announces the deleted
                        // location ID, and redraws with the rights cached by the last load, so the
                        // list changes without a reload.
                        dataList.remove(data);
                        PublisherEvent.post(new AddressDeleteEvent(data.locationInfo.getLocationID()));
                        view.updateListView(dataList, mEditPermission, mDeletePermission);
                    }
                });

            }
        });
    }

    @Override
    public void getDatasFromServer() {
        loadAddresses();
    }

    /**
     * The indicator stays open between the rights request and the list request; the rights
     * callback never closes it.
     */
    public void loadAddresses() {
        view.showLoading();

        CrmCommonService.getFunctionRightListForObject(ServiceObjectType.Customer, customerId, (WebApiExecutionCallback) new WebApiExecutionCallbackWrapper<GetFunctionRightListForObjectResult>(GetFunctionRightListForObjectResult.class) {
            @Override
            public void showToast(String errMsg) {
                ToastUtils.show(errMsg);
                view.dismissLoading();
            }

            @Override
            public void handleResult(GetFunctionRightListForObjectResult result) {
                // Each right defaults to false, so a null result or missing rights hide the add,
                // edit and delete actions.
                boolean editPermission = false;
                boolean addPermission = false;
                boolean deletePermission = false;
                if (result != null && result.getFunctionRights() != null) {
                    editPermission = AllAuthUtils.isContainPermission(result.mAuthList, AllAuthEnum.Customer_Location_Edit);
                    addPermission = AllAuthUtils.isContainPermission(result.mAuthList, AllAuthEnum.Customer_Location_Add);
                    deletePermission = AllAuthUtils.isContainPermission(result.mAuthList, AllAuthEnum.Customer_Location_Delete);
                }
                // Title actions are set before the list request starts, so they appear even if the
                // list request then fails.
                view.updateTitleOps(addPermission, deletePermission);

                final boolean finalEditPermission = editPermission;
                final boolean finalDeletePermission = deletePermission;
                // Cached for delete, while the final copies serve the nested list callback.
                mEditPermission = editPermission;
                mDeletePermission = deletePermission;
                CustomerLocationService.getCustomerLocationList(customerId, new WebApiExecutionCallbackWrapper<GetCustomerLocationListResult>(GetCustomerLocationListResult.class) {
                    @Override
                    public void showToast(String errMsg) {
                        view.dismissLoading();
                        ToastUtils.show(errMsg);
                    }

                    @Override
                    public void handleResult(GetCustomerLocationListResult result) {
                        view.dismissLoading();
                        // A null result or a null list leaves dataList untouched. The view is
                        // still redrawn with it, which may be the previous contents or null.
                        if (result != null && result.getCustomerLocationInfoList() != null) {
                            // An existing dataList is cleared and reused rather than replaced, so
                            // other holders of the same reference see the new entries. Each server
                            // location gets its own SelectInvoiceOrAddressData, in server order.
                            if (dataList == null)
                                dataList = new ArrayList<>();
                            else dataList.clear();

                            for (int i = 0; i < result.getCustomerLocationInfoList().size(); i++) {
                                SelectInvoiceOrAddressData data = new SelectInvoiceOrAddressData();
                                data.locationInfo = result.getCustomerLocationInfoList().get(i);
                                dataList.add(data);
                            }
                        }
                        view.updateListView(dataList, finalEditPermission, finalDeletePermission);
                    }
                });
            }
        });
    }
}
