/*
 * Shows a customer's modification records as a single card in a scrolling list. When the page
 * becomes current, onCurrent asks the bound presenter to load, at most once per created view. The
 * reply arrives in updateOtherInfosView, which keeps two records and the total count in one bean,
 * hands that one-item list to the adapter and resizes the list.
 */
package com.sybefen.plugin.crm.customer.detail.frags;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybefen.plugin.crm.commondetail.BaseScrollFragment;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.customer.adapter.CustomerOtherInfoAdapter;
import com.sybefen.plugin.crm.customer.beans.CustomerModifyRecordBean;
import com.sybefen.plugin.crm.customer.beans.CustomerSaleDynamicInfo;
import com.sybefen.plugin.crm.customer.beans.GetCustomerSaleDynamicListResult;
import com.sybefen.plugin.crm.customer.detail.contracts.CustomerOtherInfoContract;
import com.sybefen.plugin.crm.customer.detail.presenters.CustomerModifyRecordCardViewPresenter;

import de.greenrobot.event.core.ISubscriber;

import java.util.ArrayList;
import java.util.List;

public class CustomerOtherInfoFrag extends BaseScrollFragment implements CustomerOtherInfoContract.View {
    private CustomerOtherInfoContract.Presenter presenter;
    private CustomerOtherInfoAdapter adapter ;
    /**
     * Cleared in onCurrent after a request and set back to true in onCreateView, which also builds
     * a new adapter that has not been given data yet.
     */
    private  boolean needsLoad = true;
    private boolean resumed = false;

    @Override
    public void setPresenter(CustomerOtherInfoContract.Presenter presenter) {
        bindPresenter(presenter);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before super.onCreateView, so it already exists when onViewCreated passes it to
        // setListAdapter.
        adapter = new CustomerOtherInfoAdapter(mActivity,new CustomerModifyRecordCardViewPresenter.Callback() {});
        needsLoad = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getListView() != null) {
            // Makes the gaps between rows invisible; the null check skips this when getListView
            // returns null.
            getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        }
        setListAdapter(adapter);
    }

    public void bindPresenter(CustomerOtherInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }
    @Override
    protected List<ISubscriber> createSubscribers() {
        return new ArrayList<>();
    }
    @Override
    public void updateOtherInfosView(GetCustomerSaleDynamicListResult result) {
        // Capacity one, because the list holds either the single bean or, for a null result,
        // nothing, so a null result clears the card.
        List<CustomerModifyRecordBean> modelViewData = new ArrayList<>(1);
        CustomerModifyRecordBean   modifyRecordBean = new CustomerModifyRecordBean();
        if (result != null) {
            modelViewData.add(modifyRecordBean);
            List<CustomerSaleDynamicInfo> mCustomerSaleDynamics = new ArrayList<>();
            // keep at most the first two records
            for (int i = 0; i < result.mCustomerSaleDynamics.size() && i <= 1; i++) {
                mCustomerSaleDynamics.add(result.mCustomerSaleDynamics.get(i));
            }
            modifyRecordBean.mCustomerSaleDynamics =mCustomerSaleDynamics;
            // The total stays the result's full count even though only two records are kept: 5
            // records with count 5 give a bean with records 0 and 1 and a count of 5.
            modifyRecordBean.count = result.count;
        }
        if (adapter != null) {
            adapter.setDataList(modelViewData);
        }
        // Runs after every update, including a null result or a missing adapter, so the list
        // height follows the current rows.
        updateListHeight();
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        resumed = true;
        // Loads only once per created view. If no presenter is bound yet, needsLoad stays true and the
        // next onCurrent tries again.
        if (presenter!=null && needsLoad ) {
            presenter.updateOtherInfos();
            needsLoad = false;
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Only the resumed flag changes and needsLoad stays false, so returning to this page does
        // not reload.
        resumed = false;

    }

}
