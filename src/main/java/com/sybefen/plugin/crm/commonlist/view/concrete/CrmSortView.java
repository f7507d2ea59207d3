/*
 * Shows sort options in a ListView whose adapter must be a CrmSortAdapter, as an action view
 * titled "排序". setListView must come first; setSortData then fills the adapter and preselects a
 * default, and getCurrOrderbyInfo reads the current choice back. A click selects the entry in the
 * adapter and passes it to each registered OnItemClickListener. refresh removes all listeners.
 */
package com.sybefen.plugin.crm.commonlist.view.concrete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commonlist.adapter.CrmSortAdapter;
import com.sybefen.plugin.crm.filter.beans.OrderbyInfo;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmActionView;

import java.util.ArrayList;
import java.util.List;

public class CrmSortView extends CrmActionView {

    /**
     * Null until setSortData runs, which is why getDefaultOrderByInfo checks for null.
     */
    private List<OrderbyInfo> data;
    private ListView listView;
    private List<OnItemClickListener> listeners;

    public CrmSortView(Context context) {
        super(context);
        initListeners();
    }

    public CrmSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        listeners = new ArrayList<>();
    }

    @Override
    public String getTitle() {
        return "排序";
    }

    @Override
    public void refresh() {
        // Listeners must register again after a refresh to keep receiving sort clicks.
        listeners.clear();
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read at click time; with any other adapter type the click is
                // ignored.
                if (CrmSortView.this.listView.getAdapter() instanceof CrmSortAdapter) {
                    CrmSortAdapter adapter = (CrmSortAdapter)CrmSortView.this.listView.getAdapter();
                    OrderbyInfo item = adapter.getItemAt(position);
                    adapter.setSelectedOrderby(item);
                    for (OnItemClickListener listener : listeners) {
                        listener.onSortItemClick(item);
                    }
                }
            }
        });
    }

    public void setSortData(List<OrderbyInfo> sortData) {
        // A null argument becomes an empty list; a non-null list is kept by reference.
        data = (sortData == null ? new ArrayList<OrderbyInfo>() : sortData);
        CrmSortAdapter adapter = ((CrmSortAdapter)listView.getAdapter());
        adapter.setItems(data);

        // With an empty list no default exists, and the adapter's selection is left as it was.
        OrderbyInfo orderbyInfo = getDefaultOrderByInfo();
        if (orderbyInfo != null) {
            adapter.setSelectedOrderby(orderbyInfo);
        }
    }

    public OrderbyInfo getCurrOrderbyInfo() {
        CrmSortAdapter adapter = ((CrmSortAdapter)listView.getAdapter());
        return adapter.getSelectedOrderby();
    }

    private OrderbyInfo getDefaultOrderByInfo() {
        if (data != null) {
            // The first entry flagged isDefault wins, and later flagged entries are ignored. For
            // example, [A, B(default), C(default)] gives B. With no flag the first entry is used,
            // so [A, B] gives A, and an empty list gives null.
            for (OrderbyInfo info : data) {
                if (info.isDefault) {
                    return info;
                }
            }

            return data.size() > 0 ? data.get(0) : null;
        }

        return null;
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        // Null and already registered listeners (by equals) are skipped, so each listener is told
        // once per click.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public int getIconResId(boolean isSelected) {
        return isSelected ? R.drawable.sort_check : R.drawable.sort_uncheck;
    }

    /**
     * Receives the OrderbyInfo that was clicked, after it has already been set as the adapter's
     * selection.
     */
    public interface OnItemClickListener {
        void onSortItemClick(OrderbyInfo item);
    }
}
