/*
 * Lists inventory records in the shared quick-list fragment and opens a record's detail screen
 * when a row is tapped. A single NewInventoryListPresenter is created on the first buildPresenter
 * call and returned on each later call. The click listener is attached only once the base class
 * reports that the list is ready.
 */
package com.sybefen.plugin.crm.inventory;

import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.crm.beans.InventoryInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.QuickListFragment;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.inventory.presenter.NewInventoryListPresenter;

public class NewInventoryListFragment extends QuickListFragment<InventoryInfo> {


    private NewInventoryListPresenter listPresenter;

    public static NewInventoryListFragment newInstance(GetFiltersByTableNameResult filtersByTableNameResult, boolean needTitle) {
        NewInventoryListFragment fragment = new NewInventoryListFragment();
        setFilterArguments(fragment,filtersByTableNameResult,needTitle);
        return fragment;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Inventory;
    }

    @Override
    public CrmBaseListAbstract.Presenter buildPresenter() {
        if (listPresenter == null) {
            listPresenter = new NewInventoryListPresenter(this);
        }
        return listPresenter;
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions count one leading row ahead of the adapter's items, so tapping
                // position 1 opens adapter item 0. The detail screen gets that item's visitId and
                // formTemplateId plus two true flags.
                startActivity(InventoryDetailActivity.getIntent(fragmentActivity,listAdapter.getItem(position - 1).visitId,
                        listAdapter.getItem(position - 1).formTemplateId,
                        true,true));
            }
        });
    }
}
