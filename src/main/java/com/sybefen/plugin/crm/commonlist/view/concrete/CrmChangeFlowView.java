/*
 * Shows the flows of the current object in a ListView as an action view titled "流程", and lets the
 * user pick one of them. The list's adapter must be a SelectObjectBeanAdapter. setListView must
 * run before setData, toggleAllOption or getCurrId, because those cast the list's adapter
 * directly. A click marks the clicked bean as selected in the adapter and passes it to each
 * registered callback; refresh drops every callback. toggleAllOption adds or removes an "全部" entry
 * at index 0, and getCurrId reads the selected bean's id back.
 */
package com.sybefen.plugin.crm.commonlist.view.concrete;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjFieldItem;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.CommonObjSelectCallback;
import com.sybefen.plugin.crm.commonlist.adapter.SelectObjectBeanAdapter;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmActionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示当前Obj的所有流程。
 */
public class CrmChangeFlowView extends CrmActionView {

    private ListView  listView;
    /**
     * Starts as an empty list so that toggleAllOption and getDefaultItem work even before setData
     * is called.
     */
    private List<SelectObjectBean> data = new ArrayList<>();
    private List<CommonObjSelectCallback> callbacks;

    public boolean checked = false;
    public CrmChangeFlowView(Context context) {
        super(context);
        initCallbacks();
    }

    public CrmChangeFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCallbacks();
    }

    private void initCallbacks() {
        callbacks = new ArrayList<>();
    }

    @Override
    public String getTitle() {
        return "流程";
    }

    @Override
    public void refresh() {
        // After a refresh no callback is notified of clicks until it registers again through
        // addCallback.
        callbacks.clear();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read at click time, so an adapter attached after setListView is
                // still used; with any other adapter type the click is ignored.
                if (CrmChangeFlowView.this.listView.getAdapter() instanceof SelectObjectBeanAdapter) {
                    SelectObjectBeanAdapter adapter = (SelectObjectBeanAdapter)CrmChangeFlowView.this.listView.getAdapter();
                    SelectObjectBean bean = adapter.getItemAt(position);
                    adapter.setSelectedBean(bean);
                    for (CommonObjSelectCallback callback : callbacks) {
                        callback.onItemClick(bean);
                    }
                }
            }
        });
    }

    public ListView getListView() {
        return listView;
    }

    public void setData(List<SelectObjectBean> data) {
        // A null argument becomes a new empty list. A non-null list is kept by reference, so
        // toggleAllOption later inserts into and removes from the caller's own list.
        this.data = (data == null ? new ArrayList<SelectObjectBean>() : data);
        SelectObjectBeanAdapter adapter = ((SelectObjectBeanAdapter)listView.getAdapter());
        adapter.setItems(this.data);

        // The first item becomes the selection; on an empty list the adapter's selection is left
        // as it was.
        SelectObjectBean defaultItem = getDefaultItem();
        if (defaultItem != null) {
            adapter.setSelectedBean(defaultItem);
        }
    }

    public void toggleAllOption(boolean add) {
        SelectObjectBeanAdapter adapter = ((SelectObjectBeanAdapter)listView.getAdapter());
        if (add) {
            // The "全部" entry is built from a single Name field under the SaleAction type, with an
            // empty string as its first argument; the remove branch relies on the resulting empty
            // mId.
            SelectObjFieldItem item = new SelectObjFieldItem(ServiceObjectType.SaleAction.value, "Name", "全部", "全部");
            SelectObjectBean bean = SelectObjectBean.createExpandedBeanBySingleField("",
                    ServiceObjectType.SaleAction.value, item, 0);
            data.add(0, bean);
            adapter.setItems(data);
        } else {
            // Only an entry at index 0 with a null or empty mId is removed, so a real flow at the
            // head of the list is never dropped.
            if (data.size() > 0 && TextUtils.isEmpty(data.get(0).mId)) {
                data.remove(0);
                adapter.setItems(data);
            }
        }

        // If nothing is selected yet, the head becomes selected. For example, adding "全部" to [A,
        // B] with no selection gives ["全部", A, B], and "全部" is selected.
        if (adapter.getSelectedBean() == null && data.size() > 0) {
            adapter.setSelectedBean(data.get(0));
        }
    }

    private SelectObjectBean getDefaultItem() {
        return data.size() > 0 ? data.get(0) : null;
    }

    public void addCallback(CommonObjSelectCallback callback) {
        // Null and already registered callbacks (by equals) are skipped, so each callback is
        // notified once per click.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public String getCurrId() {
        SelectObjectBeanAdapter adapter = ((SelectObjectBeanAdapter)listView.getAdapter());
        // Returns "" when nothing is selected, which callers cannot tell apart from a selected
        // entry whose mId is empty.
        return adapter.getSelectedBean() != null ? adapter.getSelectedBean().mId : "";
    }

    @Override
    public int getIconResId(boolean isSelected) {
        return isSelected ? R.drawable.salestage_change_check : R.drawable.salestage_change_uncheck;
    }
}
