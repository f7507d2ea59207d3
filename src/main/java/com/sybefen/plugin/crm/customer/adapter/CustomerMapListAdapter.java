/*
 * Adapts customers to a map list built by BaseMapListAdapter, which supplies the row frame, the
 * holder binding and an action bar made from getActions. Each row shows the name and an address
 * text derived from the customer. On every bind the action tagged "tag_navi" is rewired: customers
 * without an address get a choose-location action, and the rest get a navigation action. All
 * clicks go to the single Listener and are dropped while no listener is set.
 */
package com.sybefen.plugin.crm.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.fscommon_res.utils.FsMapUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.map.BaseHolder;
import com.sybefen.plugin.crm.map.adapter.BaseMapListAdapter;
import com.sybefen.plugin.crm.map.beans.MapActionItem;
import com.sybefen.plugin.crm.map.views.ActionButton;

import java.util.ArrayList;
import java.util.List;

public class CustomerMapListAdapter extends BaseMapListAdapter {

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onNaviClick(View view);

        void onChooseAddress(View view);

        void onDetailClick(View view);
    }

    /**
     * Read at click time rather than at bind time, so setting it later still takes effect for rows
     * already bound.
     */
    private Listener listener;

    public CustomerMapListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        // 内容区
        return LayoutInflater.from(context).inflate(R.layout.item_customer_map_list, parent, false);
    }

    @Override
    protected List<MapActionItem> getActions() {
        // Builds fresh items and listeners on each call, with the navigation item first and the
        // detail item second.
        List<MapActionItem> actions = new ArrayList<>();

        View.OnClickListener naviClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNaviClick(v);
                }
            }
        };

        View.OnClickListener detailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(v);
                }
            }
        };

        MapActionItem item = new MapActionItem("到这里", R.drawable.fcrm_icon_navigation, naviClickListener);
        // updateNaviButton searches each row for a view tagged with this same string.
        item.description = "tag_navi"; // 给导航按钮打标签

        actions.add(item);
        actions.add(new MapActionItem("进入详情", R.drawable.fcrm_icon_detail, detailClickListener));
        return actions;
    }

    @Override
    protected void bindHolder(BaseHolder vh, int position, Object item) {
        bindCustomer((ViewHolder) vh, position, (CustomerInfo) item);
    }

    /**
     * Alternative entry that casts an untyped holder and follows the same binding path as
     * bindHolder.
     */
    protected void bindItem(Object holder, int position, Object item) {
        bindCustomer((ViewHolder) holder, position, (CustomerInfo) item);
    }

    protected void bindCustomer(ViewHolder holder, int position, CustomerInfo customer) {

        // The base binding runs first, before the null check, so the base class receives the
        // holder and customer as given.
        super.bindHolder(holder, position, customer);

        if (holder != null && customer != null) {
            holder.nameView.setText(customer.name);

            // The shown text is derived from customer.address, but updateNaviButton tests the raw
            // address, so an address whose derived text is empty still gets the navigation action.
            String address = FsMapUtils.findLastNonNumeric(customer.address);
            holder.addressView.setText(TextUtils.isEmpty(address) ? "未填写定位" : address);

            updateNaviButton(customer, holder);
        }
    }

    private void updateNaviButton(CustomerInfo customer, ViewHolder holder) {
        // The search runs within distanceLayout; if no ActionButton carries the tag, the row's
        // actions are left unchanged.
        View view = holder.distanceLayout.findViewWithTag("tag_navi");
        if (view instanceof ActionButton) {
            ActionButton actionButton = (ActionButton) view;

            // The old listener is cleared before a new one is chosen, so a reused row never keeps
            // the previous customer's action.
            actionButton.setOnClickListener(null);
            if (TextUtils.isEmpty(customer.address)) {
                // 没有定位，展示选择定位
                actionButton.setTitle("选择定位");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) listener.onChooseAddress(view);
                    }
                });
            } else {
                // 有定位，展示导航
                actionButton.setTitle("到这里");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) listener.onNaviClick(view);
                    }
                });
            }
        }
    }

    @Override
    protected BaseHolder createHolder(View contentView, ViewGroup distanceLayout, ViewGroup actionsLayout) {
        return createViewHolder(contentView, distanceLayout, actionsLayout);
    }

    protected ViewHolder createViewHolder(View contentView, ViewGroup distanceLayout, ViewGroup actionsLayout) {
        ViewHolder holder = new ViewHolder();
        // Name and address are looked up in distanceLayout, not contentView, so these ids must
        // live in that layout.
        holder.nameView = (TextView) distanceLayout.findViewById(R.id.name);
        holder.addressView = (TextView) distanceLayout.findViewById(R.id.address);
        return holder;
    }

    class ViewHolder extends BaseHolder {
        TextView nameView;
        TextView addressView;
    }
}
