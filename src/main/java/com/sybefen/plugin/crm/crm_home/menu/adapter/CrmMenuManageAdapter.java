/*
 * Backs a drag-to-reorder list of CRM menu entries: each row shows an icon, a title, a divider and
 * a drag handle, and drops reorder the shared item list in place. The drag handle is shown or
 * hidden from one adapter-wide flag that is read when a row binds. A row's icon is either loaded
 * by URL or set from a local resource.
 */
package com.sybefen.plugin.crm.crm_home.menu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.cmviews.dragable_listfragment.DragSortListView;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CrmMenuManageAdapter extends BaseListAdapter<CrmMenu, CrmMenuManageViewHolder>
        implements DragSortListView.DropListener {

    private LayoutInflater inflater;
    private boolean dragMode = false;

    public CrmMenuManageAdapter(Context context, List<CrmMenu> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CrmMenu getItem(int position) {
        return getMenu(position);
    }

    /**
     * Only changes the flag; rows already on screen keep their handle state until the adapter is
     * refreshed or they are rebound.
     */
    public void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
    }

    @Override
    protected View createItemView(Context context, int position, CrmMenu item) {
        View container = inflater.inflate(R.layout.item_crm_menu_manage, null);
        return container;
    }

    @Override
    protected void bindHolder(CrmMenuManageViewHolder holder, int position, CrmMenu item) {
        if (dragMode) {
            holder.dragView.setVisibility(View.VISIBLE);
        } else {
            holder.dragView.setVisibility(View.GONE);
        }
        // A remote icon is used only for MetaData menus that have extra info with a non-empty icon
        // path; every other case uses the local icon id.
        if (item.getType() == ServiceObjectType.MetaData &&
                item.getExtraInfo() != null && !TextUtils.isEmpty(item.getExtraInfo().getIconPath())) {

            String url = WebApiUtils.getImgUrl(item.getExtraInfo().getIconPath());
            ImageLoader.getInstance().displayImage(url, holder.iconView, Shell.getHeadOptions(item.getIconId()));

        } else {
            // Cancelling first stops a pending remote load, started when this recycled row held
            // another item, from later replacing the local icon.
            ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
            holder.iconView.setImageResource(item.getIconId());
        }
        holder.titleView.setText(item.getTitle());

        // The last row hides its divider, so a list of 3 shows dividers under rows 0 and 1 only.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected CrmMenuManageViewHolder createHolder(View convertView, int position, CrmMenu item) {
        CrmMenuManageViewHolder holder = new CrmMenuManageViewHolder();
        holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.dragView = (ImageView) convertView.findViewById(R.id.iv_drag);
        holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
        holder.divider = convertView.findViewById(R.id.divider);

        holder.rootView = (ViewGroup) convertView;
        holder.rootView.setBackgroundResource(R.drawable.list_item_select);
        return holder;
    }

    @Override
    public void drop(int from, int to) {
        // The element is removed before it is re-inserted, so "to" counts positions in the
        // shortened list: for [A,B,C], drop(0,2) gives [B,C,A].
        if (from != to) {
            CrmMenu menu = items.remove(from);
            items.add(to, menu);
            notifyDataSetChanged();
        }
    }

    public CrmMenu getMenu(int position) {
        // Returns null when there is no list; an out-of-range position on a non-null list still
        // throws from List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the adapter's own list field, so a caller sees the order that drop has produced.
     */
    public List<CrmMenu> getMenus() {
        return items;
    }

}
