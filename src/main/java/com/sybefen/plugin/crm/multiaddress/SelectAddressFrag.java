/*
 * Shows the list of customer addresses inside SelectAddressAct and hands the picked one back.
 * newInstance stores the request id and location-mode flag as arguments, and initContent reads the
 * flag back. The presenter and adapter are created lazily and reused. When the presenter delivers
 * items, updateListView pre-marks the entry matching the adapter's selected id. When the user
 * picks an entry, return2Caller either refuses it with a dialog or sets the activity result and
 * finishes. Loading and title-button calls go to the host, which must implement ILoadingView and
 * be a SelectAddressAct for the casts to succeed.
 */
package com.sybefen.plugin.crm.multiaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.metadata.ILoadingView;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.invoiceinfo.BaseSelectInvoiceOrAddressListFrag;
import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.BaseSelectInvoiceOrAddressAdapter;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.SelectInvoiceOrAddressContract;
import com.sybefen.plugin.crm.multiaddress.adapter.SelectAddressAdapter;
import com.sybefen.plugin.crm.multiaddress.presenter.SelectAddressPresenter;

import java.util.List;

public class SelectAddressFrag extends BaseSelectInvoiceOrAddressListFrag {
    private boolean isSelectLocation;
    private BaseSelectInvoiceOrAddressAdapter adapter;

    public static SelectAddressFrag newInstance(String controllerTag, boolean isSelectLocation) {
        SelectAddressFrag fragment = new SelectAddressFrag();
        Bundle args = new Bundle();
        args.putString(requestIdKey, controllerTag);
        args.putBoolean(SelectAddressAct.IS_SELECT_LOCATION, isSelectLocation);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public SelectInvoiceOrAddressContract.Presenter createPresenter() {
        if (presenter == null) {
            // Built once and kept in the presenter field, so later calls return the same instance.
            presenter = new SelectAddressPresenter(fragmentActivity, requestId, this);
        }
        return presenter;
    }

    @Override
    protected BaseSelectInvoiceOrAddressAdapter createAdapter() {
        if (adapter == null) {
            // The third argument makes the list editable; the mode flag comes from the fragment
            // arguments.
            adapter = new SelectAddressAdapter(fragmentActivity, dataList, true, ServiceObjectType.CustomerLocation, SelectAddressFrag.this, isSelectLocation);
        }
        return adapter;
    }

    @Override
    public void showLoading() {
        ((ILoadingView) fragmentActivity).showLoading();
    }

    @Override
    public void dismissLoading() {
        ((ILoadingView) fragmentActivity).dismissLoading();
    }


    @Override
    public void updateTitleOps(boolean enable, boolean lastIsCheckBox) {
        ((SelectAddressAct) fragmentActivity).updateTitleOps(enable, lastIsCheckBox);
    }


    @Override
    public void updateListView(List<SelectInvoiceOrAddressData> items, boolean enableModify) {
        adapter.setEditable(enableModify);
        // Only the first item whose location id matches is considered, and the loop stops there
        // whether or not it was marked. In location mode, a match with a zero longitude or
        // latitude is left unselected.
        if (!TextUtils.isEmpty(createAdapter().getSelectedId())) {
            for (SelectInvoiceOrAddressData datum : items) {
                if (TextUtils.equals(createAdapter().getSelectedId(), datum.locationInfo.getLocationID())) {
                    if (isSelectLocation) {
                        if (datum.locationInfo.getLongitude() != 0 && datum.locationInfo.getLatitude() != 0) {
                            datum.setIsSelected(true);
                        }
                    } else {
                        datum.setIsSelected(true);
                    }
                    break;
                }
            }
        }
        adapter.updateItems(items);
    }

    @Override
    public void return2Caller(SelectInvoiceOrAddressData data) {
        // A missing item, or one without location info, is ignored and nothing is returned.
        if (null == data || null == data.locationInfo) {
            return;
        }

        //需要定位时,没有经纬度的地址不能返回
        if (isSelectLocation && data.locationInfo.getLongitude() == 0 && data.locationInfo.getLongitude() == 0) {
            DialogFragmentWrapper.showOkDialog(fragmentActivity, "该地址无定位信息,请先维护定位信息");
            // Clears the selection the tap just made and redraws the list, so the checkbox again
            // matches the data.
            data.setIsSelected(false);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        returnAddress(data);
    }

    private void returnAddress(SelectInvoiceOrAddressData data) {
        // Only locationInfo is sent back under ADDRESS_DATA. Nothing is set if the fragment is no
        // longer active.
        if (isActive()) {
            Intent intent = new Intent();
            intent.putExtra(SelectAddressAct.ADDRESS_DATA, data.locationInfo);
            fragmentActivity.setResult(Activity.RESULT_OK, intent);
            fragmentActivity.finish();
        }
    }

    @Override
    protected void onListReady() {
        super.onListReady();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        isSelectLocation = getArguments().getBoolean(SelectAddressAct.IS_SELECT_LOCATION);
    }
}
