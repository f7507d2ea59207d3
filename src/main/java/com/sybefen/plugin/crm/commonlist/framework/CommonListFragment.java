/*
 * Generic list fragment that, once the list is ready, installs a BaseObjListAdapter for the
 * subclass's object type and forwards row taps to onItemClicked. updateList replaces the adapter's
 * items and refreshes the view, and clear empties the adapter.
 */
package com.sybefen.plugin.crm.commonlist.framework;

import android.view.View;
import android.widget.AdapterView;

import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ICLViewResult;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个通用的List Fragment
 */
public abstract class CommonListFragment<T> extends CrmBaseListFragment implements ICLViewResult, Clearable {

    protected BaseObjListAdapter<T> listAdapter;

    @Override
    protected void onListReady() {
        super.onListReady();

        // The adapter takes its row view controller from CrmConfig's provider. updateList assumes
        // onListReady has already set this field, while clear checks it for null.
        listAdapter = new BaseObjListAdapter<T>(fragmentActivity, getObjectType()) {
            @Override
            public ObjListViewController createViewController() {
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
        setAdapter(listAdapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the AdapterView rather than listAdapter, so it comes
                // from whichever adapter the list actually uses for that position.
                Object item = parent.getItemAtPosition(position);
                onItemClicked(item);
            }
        });
    }

    /**
     * Does nothing by default; subclasses override it to handle a tapped row.
     */
    protected void onItemClicked(Object item) {

    }

    @Override
    public void updateList(List list) {
        listAdapter.replaceItems(list);
        refreshView();
    }

    public abstract ServiceObjectType getObjectType();

    @Override
    public void clear() {
        if (listAdapter != null) {
            listAdapter.replaceItems(new ArrayList<T>());
        }
    }
}
