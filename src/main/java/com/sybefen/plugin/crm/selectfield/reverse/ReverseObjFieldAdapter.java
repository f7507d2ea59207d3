/*
 * List adapter for chosen fields. Each row inflates item_action_select and shows the field's
 * description. The base adapter gets the remove callback supplied by the fragment, and the
 * ViewHolder reuses the base holder's checkbox, divider and container fields.
 */
package com.sybefen.plugin.crm.selectfield.reverse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAdapter;

/**
 * 反选字段的适配器
 */

public class ReverseObjFieldAdapter extends BaseSelectedObjAdapter<IObjFieldInfo, ReverseObjFieldAdapter.ViewHolder> {

    public ReverseObjFieldAdapter(Context context, IRemoveSelectedData<IObjFieldInfo> iRemoveStaff) {
        super(context, iRemoveStaff);
    }

    @Override
    protected View createItemView(Context context, int position, IObjFieldInfo data) {
        // Inflated with a null parent, so the row's root layout params come from its own XML only.
        return LayoutInflater.from(context).inflate(R.layout.item_action_select, null);
    }

    @Override
    protected ViewHolder createHolder(View view, int position, IObjFieldInfo data) {
        ViewHolder holder = new ViewHolder();
        // The checkBox, divider and itemContainer fields come from BaseHolder. Only nameView is
        // declared in this ViewHolder.
        holder.checkBox = (ImageView) view.findViewById(R.id.cb_select);
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.divider = (ImageView) view.findViewById(R.id.iv_bottom_line);
        holder.itemContainer = view.findViewById(R.id.root_view);
        return holder;
    }

    @Override
    protected void updateItem(ViewHolder holder, int position, IObjFieldInfo data) {
        // A null data item shows an empty name instead of failing on getFieldDescription.
        String name = "";
        if(data != null){
            name = data.getFieldDescription();
        }
        holder.nameView.setText(name);
    }

    static class ViewHolder extends BaseSelectedObjAdapter.BaseHolder {
        public TextView nameView;
    }
}
