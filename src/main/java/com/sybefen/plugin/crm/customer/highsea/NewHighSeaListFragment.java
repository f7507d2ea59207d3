/*
 * Lists the customers of one high sea, chosen by its ID. The sea's HighSeasInfo comes from the
 * arguments or the saved state, and it can be replaced later through setHighSea. buildPresenter
 * creates one NewHighSeaListPresenter that keeps the sea ID. Tapping a row opens the customer
 * detail screen in high-sea mode. A CustomerDetailBackHighseaEvent makes the presenter refresh the
 * list.
 */
package com.sybefen.plugin.crm.customer.highsea;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.QuickListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfo;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailBackHighseaEvent;
import com.sybefen.plugin.crm.customer.highsea.presenter.NewHighSeaListPresenter;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

/**
 * 公海客户列表，按公海ID查询
 */
public class NewHighSeaListFragment extends QuickListFragment<CustomerInfo> {
    /**
     * The sea being shown, or null. Item clicks read it, and it is saved and restored under
     * "high_sea_info". buildPresenter reads it only once, when it creates the presenter.
     */
    private HighSeasInfo highSeaInfo;

    /**
     * Adds the sea info to the base arguments under the same key that initContent reads. The
     * search activity passes a null filter result here.
     */
    public static NewHighSeaListFragment newInstance(GetFiltersByTableNameResult result, boolean hasTitleBar, HighSeasInfo highSeasInfo) {
        NewHighSeaListFragment fragment = new NewHighSeaListFragment();
        Bundle bundle = createArguments(result, hasTitleBar);
        bundle.putSerializable("high_sea_info", highSeasInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The stored info also drives later item clicks and is what gets saved, so taps open details
     * in the sea chosen here.
     */
    public void setHighSea(GetFiltersByTableNameResult filter, boolean wyfc, HighSeasInfo highSeaInfo) {
        this.highSeaInfo = highSeaInfo;
        // A null info turns into an empty ID, never null. This relies on highSeaListPresenter already having
        // been created by buildPresenter. The refresh reloads the list for the newly chosen
        // sea.
        highSeaListPresenter.setHighSeaId(this.highSeaInfo != null ? this.highSeaInfo.mHighSeasID : "");
        startRefresh();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Saved state takes priority over the arguments. A sea picked through setHighSea therefore
        // survives recreation and does not fall back to the one in the arguments.
        if (savedInstanceState != null) {
            highSeaInfo = (HighSeasInfo) savedInstanceState.getSerializable("high_sea_info");
        } else {
            if (getArguments() != null) {
                highSeaInfo = (HighSeasInfo) getArguments().getSerializable("high_sea_info");
            }
        }
        // The field is filled before the base init runs, so anything the base does during init
        // sees the sea info.
        super.initContent(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("high_sea_info", highSeaInfo);
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.HighSeas;
    }

    /**
     * Stays null until buildPresenter runs. setHighSea and the event subscriber use it without a
     * null check.
     */
    private NewHighSeaListPresenter highSeaListPresenter;

    @Override
    public CrmBaseListAbstract.Presenter buildPresenter() {
        // The presenter is built once, and its sea ID is fixed at construction. An empty string is
        // used when there is no info. Later changes must go through setHighSeaId.
        if (highSeaListPresenter == null) {
            highSeaListPresenter = new NewHighSeaListPresenter(this, highSeaInfo != null ? highSeaInfo.mHighSeasID : "");
        }
        return highSeaListPresenter;
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getItemAtPosition(position);
                // The tap is ignored unless the row is a CustomerInfo and both an activity and sea
                // info are present. The detail intent needs the sea's role type and ID.
                if (object instanceof CustomerInfo && fragmentActivity != null && highSeaInfo != null) {
                    CustomerInfo t = (CustomerInfo) object;
                    startActivity(CustomerDetailAct.getHighseaIntent(fragmentActivity, t.customerID, highSeaInfo.mRoleType, highSeaInfo.mHighSeasID));
                }
            }
        });
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // Adds to the base class's subscribers instead of replacing them.
        List<ISubscriber> subscribers = super.createSubscribers();
        subscribers.add(new MainSubscriber<CustomerDetailBackHighseaEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailBackHighseaEvent event) {
                // Reloads the list so that changes made on the detail screen appear.
                highSeaListPresenter.pullToRefresh();
            }
        });
        return subscribers;
    }
}
