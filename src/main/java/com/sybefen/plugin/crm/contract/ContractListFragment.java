/*
 * Shows the contract list on top of QuickListFragment. newInstance stores the filter and
 * auto-fetch choice as arguments. buildPresenter keeps a single ContractListPresenter, which an
 * extra main-thread subscriber refreshes on each EditContract event. Tapping a ContractInfo row
 * opens ContractDetailActivity.
 */
package com.sybefen.plugin.crm.contract;

import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.QuickListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.contract.events.EditContract;
import com.sybefen.plugin.crm.contract.presenter.ContractListPresenter;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class ContractListFragment extends QuickListFragment<ContractInfo> {
    private ContractListPresenter contractListPresenter;

    /**
     * filterResult may be null, as SearchContractActivity passes it; both values go through
     * setFilterArguments rather than into fields.
     */
    public static ContractListFragment newInstance(GetFiltersByTableNameResult filterResult, boolean autoFetchListNow) {
        ContractListFragment fragment = new ContractListFragment();
        setFilterArguments(fragment, filterResult, autoFetchListNow);
        return fragment;
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscribers = super.createSubscribers();
        // This subscriber is appended to the base subscribers, so the inherited ones still run,
        // and it uses the presenter field that buildPresenter sets.
        subscribers.add(new MainSubscriber<EditContract>() {
            @Override
            public void onEventMainThread(EditContract editContract) {
                contractListPresenter.pullToRefresh();
            }
        });
        return subscribers;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Contract;
    }

    @Override
    public CrmBaseListAbstract.Presenter buildPresenter() {
        // The presenter is created once and cached, so the framework and the EditContract
        // subscriber both work with the same instance.
        if (contractListPresenter == null) {
            contractListPresenter = new ContractListPresenter(this);
        }
        return contractListPresenter;
    }

    @Override
    protected void onItemClicked(Object item) {
        // The base handling runs for every item, and only ContractInfo items also open the detail
        // screen, which is given both the ID and the whole object.
        super.onItemClicked(item);
        if (item instanceof ContractInfo) {
            ContractInfo contractInfo = (ContractInfo) item;
            Intent intent = ContractDetailActivity.getIntent(fragmentActivity, contractInfo.contractID, contractInfo);
            startActivity(intent);
        }
    }
}
