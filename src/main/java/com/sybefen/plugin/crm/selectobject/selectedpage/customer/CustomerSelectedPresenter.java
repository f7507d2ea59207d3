/*
 * Keeps the page in step with the picker. The constructor registers this presenter with the view.
 * deleteList unpicks the given customers in one batch, and start pushes the picker's remaining
 * selection to the view so the list redraws.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.customer;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomerSelectedPresenter implements CustomerSelectedPageContract.CustomerSelectedPagePresenter {
    private CustomerSelectedPageContract.CustomerSelectedPageView view;

    public CustomerSelectedPresenter(CustomerSelectedPageContract.CustomerSelectedPageView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void deleteList(List<CustomerInfo> selected) {
        if (view.getPicker() != null) {
            view.getPicker().pickBatch((ArrayList) selected, false);
            start();
        }
    }

    @Override
    public void start() {
        view.updateView(view.getPicker().getSelectedList());
    }

}
