/*
 * Shows the customers currently picked in a CrmCustomerPicker and lets the user remove them. The
 * picker is looked up from a MOPCounter passed in the fragment arguments. The presenter reads the
 * picker's selected list to fill the view. The adapter's remove callback forwards the checked
 * customers to the presenter for deletion.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.customer;

import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.controller.customer.CrmCustomerPicker;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAdapter;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjFragment;
import com.sybefen.plugin.crm.selectobject.selectedpage.mvp.SelectedPageContract;

import java.util.List;

public class CustomerSelectedFragment extends BaseSelectedObjFragment<CustomerInfo> implements CustomerSelectedPageContract.CustomerSelectedPageView {
    private CrmCustomerPicker picker;

    /**
     * Stores the counter in the arguments bundle so it survives fragment recreation; initContent
     * reads it back under the same key.
     */
    public static CustomerSelectedFragment newInstance(final MOPCounter counter) {
        final CustomerSelectedFragment fragment = new CustomerSelectedFragment();
        final Bundle args = new Bundle();
        args.putSerializable("key_counter", counter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContent(final Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments the picker stays null, and the presenter's deleteList then skips
            // the removal.
            picker = MOPController.obtainPickerByCounter((MOPCounter) getArguments().getSerializable("key_counter"), CrmCustomerPicker.class);
        }
    }

    @Override
    protected SelectedPageContract.SelectedPagePresenter<CustomerInfo> createPresenter() {
        return new CustomerSelectedPresenter(this);
    }

    @Override
    protected BaseSelectedObjAdapter createAdapter() {
        return new CustomerSelectedAdapter(fragmentActivity, new BaseSelectedObjAdapter.IRemoveSelectedData<CustomerInfo>() {
            @Override
            public void remove(final List<CustomerInfo> selected) {
                // presenter is the base fragment's field, assigned when
                // CustomerSelectedPresenter's constructor calls setPresenter on this view.
                presenter.deleteList(selected);
            }
        });
    }

    @Override
    public CrmCustomerPicker getPicker() {
        return picker;
    }
}
