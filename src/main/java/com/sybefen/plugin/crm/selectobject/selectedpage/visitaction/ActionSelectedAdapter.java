/*
 * Shows each selected visit action as a plain row with its action name; the check box, divider and
 * root container come from the inflated layout.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.visitaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAdapter;

public class ActionSelectedAdapter extends BaseSelectedObjAdapter<IVisitActionBean, ActionSelectedHolder> {

    public ActionSelectedAdapter(Context context, IRemoveSelectedData<IVisitActionBean> callback) {
        super(context, callback);
    }


    @Override
    protected View createItemView(Context context, int position, IVisitActionBean itemData) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_action_select, null);
        return view;
    }

    @Override
    protected ActionSelectedHolder createHolder(View convertView, int position, IVisitActionBean itemData) {
        ActionSelectedHolder holder = new ActionSelectedHolder();
        holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_select);
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
        holder.divider = (ImageView) convertView.findViewById(R.id.iv_bottom_line);
        // Here the whole root view is the item container, whereas the general page uses the
        // model-view container.
        holder.itemContainer = convertView.findViewById(R.id.root_view);
        return holder;
    }

    @Override
    protected void updateItem(ActionSelectedHolder holder, int position, IVisitActionBean itemData) {
        // A null item shows an empty name instead of failing.
        holder.nameView.setText(itemData == null ? "" : itemData.getActionName());
    }
}
