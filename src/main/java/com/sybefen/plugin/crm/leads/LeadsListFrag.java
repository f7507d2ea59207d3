/*
 * Lists the sales clues of one pool on top of the shared list fragment. newInstance puts the
 * filter result and the pool info into the arguments. onCreate restores the pool info from them
 * only if setPoolInfo has not set it already, and buildPresenter hands it to the list presenter.
 * setPoolInfo may run before buildPresenter; it then creates the presenter early and
 * buildPresenter reuses it. Add, edit, recycle, delete and return events each restart the refresh,
 * and tapping an entry opens its detail screen.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.event.DeleteOpsEvent;
import com.sybefen.plugin.crm.commonlist.framework.CommonListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolBaseInfo;
import com.sybefen.plugin.crm.leads.contract.LeadsPoolContract;
import com.sybefen.plugin.crm.leads.event.AddLeadsEvent;
import com.sybefen.plugin.crm.leads.event.EditLeadsEvent;
import com.sybefen.plugin.crm.leads.event.LeadsRecycleEvent;
import com.sybefen.plugin.crm.leads.event.LeadsReturnEvent;
import com.sybefen.plugin.crm.leads.presenter.LeadsListPresenter;
import com.sybefen.plugin.crm.leads.presenter.LeadsPoolPresenter;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class LeadsListFrag extends CommonListFragment<LeadsEntity> {
    /**
     * Consumed by the first onRefresh that is skipped; later calls always reach super.
     */
    private boolean initialRefreshPending = true;
    /**
     * Read from the arguments in onCreate only while still null, so a value given earlier through
     * setPoolInfo wins over the argument copy.
     */
    private LeadsPoolBaseInfo poolInfo;
    private LeadsListPresenter listPresenter;

    /**
     * Adds the pool info under key_leads_pool_info to the shared arguments from createArguments;
     * onCreate reads it back under the same key.
     */
    public static LeadsListFrag newInstance(GetFiltersByTableNameResult filterByTableNameResult, LeadsPoolBaseInfo poolInfo, boolean showAddActionMenu) {
        LeadsListFrag fragment = new LeadsListFrag();
        Bundle args = createArguments(filterByTableNameResult, showAddActionMenu);
        args.putSerializable("key_leads_pool_info", poolInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the presenter when called before buildPresenter, so that buildPresenter returns
     * this instance and the pool info pushed here is kept.
     */
    public void setPoolInfo(LeadsPoolBaseInfo poolInfo) {
        this.poolInfo = poolInfo;
        if (listPresenter == null) {
            listPresenter = new LeadsListPresenter(this);
        }
        // Pushed on every call, not only when the presenter is created, so an existing presenter
        // also gets the new pool info.
        listPresenter.setPoolInfo(this.poolInfo);
    }

    /**
     * For a pool admin the first refresh is skipped.
     */
    @Override
    public void onRefresh() {
        // The flag is cleared only in this branch. With null pool info or a non-admin pool it
        // stays set, so a later switch to an admin pool still skips that one refresh.
        if (initialRefreshPending && poolInfo != null && poolInfo.mIsAdmin) {
            initialRefreshPending = false;
            // Ends the refresh indicator without loading, because super.onRefresh is not called.
            stopRefresh();
        } else {
            super.onRefresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null && poolInfo == null) {
            poolInfo = (LeadsPoolBaseInfo) args.getSerializable("key_leads_pool_info");
        }
        // The pool list is fetched only when the host implements the pool contract view, and the
        // presenter gets that activity as its view.
        if (fragmentActivity instanceof LeadsPoolContract.View) {
            LeadsPoolPresenter<LeadsPoolContract.View> presenter = new LeadsPoolPresenter<>((LeadsPoolContract.View) (this.fragmentActivity));
            presenter.getLeadsPool();
        }
    }

    @Override
    protected void onItemClicked(Object obj) {
        super.onItemClicked(obj);
        if (obj instanceof LeadsEntity) {
            LeadsEntity data = (LeadsEntity) obj;
            // The detail screen receives both the clue id and the whole entity.
            Intent intent = LeadsDetailAct.getIntent(fragmentActivity, data.salesClueID, (LeadsEntity) obj);
            startActivity(intent);
        }
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.SalesClue;
    }

    @Override
    protected CrmBaseListAbstract.Presenter buildPresenter() {
        // Reuses the presenter from setPoolInfo if that ran first; otherwise builds one with the
        // pool info known at this point.
        if (listPresenter == null) {
            listPresenter = new LeadsListPresenter(this, poolInfo);
        }
        return listPresenter;
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // Extends the base subscriber list; every event added below simply restarts the refresh on
        // the main thread.
        List<ISubscriber> list = super.createSubscribers();
        list.add(new MainSubscriber<AddLeadsEvent>() {
            @Override
            public void onEventMainThread(AddLeadsEvent event) {
                startRefresh();
            }
        });

        list.add(new MainSubscriber<EditLeadsEvent>() {
            @Override
            public void onEventMainThread(EditLeadsEvent event) {
                startRefresh();
            }
        });

        list.add(new MainSubscriber<LeadsRecycleEvent>() {
            @Override
            public void onEventMainThread(LeadsRecycleEvent event) {
                startRefresh();
            }
        });

        list.add(new MainSubscriber<DeleteOpsEvent>() {
            @Override
            public void onEventMainThread(DeleteOpsEvent event) {
                startRefresh();
            }
        });

        list.add(new MainSubscriber<LeadsReturnEvent>() {
            @Override
            public void onEventMainThread(LeadsReturnEvent event) {
                startRefresh();
            }
        });
        return list;
    }
}
