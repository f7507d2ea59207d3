/*
 * Builds and refreshes rows for selected customers. Each row inflates a shared item layout and
 * puts inside it a model view. The select-object view controller creates that view from a ListBean
 * tagged SelectCustomer and keyed by the customer's ID. The base adapter handles selection; this
 * class only supplies the row views and their content.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAdapter;

public class CustomerSelectedAdapter extends BaseSelectedObjAdapter<CustomerInfo, CustomerSelectedHolder> {

    /**
     * The controller is fetched once per adapter from CrmConfig and is used both to create and to
     * update the model views.
     */
    private ObjListViewController listViewController = CrmConfig.viewControllerProvider.getSelectObjectViewController();

    public CustomerSelectedAdapter(final Context context, final IRemoveSelectedData removeListener) {
        super(context, removeListener);
    }

    @Override
    protected View createItemView(final Context context, final int position, final CustomerInfo item) {
        return LayoutInflater.from(context).inflate(R.layout.item_common_object, null, false);
    }

    @Override
    protected CustomerSelectedHolder createHolder(final View view, final int position, final CustomerInfo item) {
        final CustomerSelectedHolder holder = new CustomerSelectedHolder();
        holder.modelView = listViewController.createModelView(context, new ListBean(ServiceObjectType.SelectCustomer, item, item.customerID));
        holder.container = (ViewGroup)view.findViewById(R.id.item_container);
        if (holder.modelView != null) {
            holder.container.addView(holder.modelView.getView());
        }
        holder.checkBox = (ImageView)view.findViewById(R.id.cb_select);
        // The container doubles as the tappable item area, so the base adapter's click handler
        // toggles selection when the row body is tapped.
        holder.itemContainer = holder.container;
        holder.divider = (ImageView)view.findViewById(R.id.iv_bottom_line);
        return holder;
    }

    @Override
    protected void updateItem(final CustomerSelectedHolder holder, final int position, final CustomerInfo item) {
        // Refreshes the holder's existing model view in place with a new ListBean for the item at
        // this position, rather than building a new view.
        listViewController.updateModelView(holder.modelView, new ListBean(ServiceObjectType.SelectCustomer, item, item.customerID));
    }
}
