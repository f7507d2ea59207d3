package com.sybefen.plugin.crm.selectobject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.selectobject.beans.SelectCrmObjBean;

public class SelectCrmObjAdapter extends BaseListAdapter<SelectCrmObjBean, SelectCrmObjAdapter.ViewHolder> {

    public SelectCrmObjAdapter(Context context) {
        super(context);
    }


    @Override
    protected View createItemView(Context context, int position, SelectCrmObjBean selectCrmObjBean) {
        return LayoutInflater.from(context).inflate(R.layout.item_select_crm_obj, null);
    }

    @Override
    protected void bindHolder(ViewHolder holder, int position, SelectCrmObjBean item) {
        holder.captionView.setText(item.getCaption());
        // A count of 0 leaves the count blank. Any other value is shown as the number.
        if (item.getSelectedCount() == 0) {
            holder.selectedNumView.setText("");
        } else {
            holder.selectedNumView.setText(String.valueOf(item.getSelectedCount()));
        }

        // Enabled items get the dark caption colour and disabled ones the light grey, so the look
        // follows isEnabled on every bind.
        if (item.isEnabled()) {
            holder.captionView.setTextColor(Color.parseColor("#3b4047"));
        } else {
            holder.captionView.setTextColor(Color.parseColor("#BDC2C7"));
        }
    }

    @Override
    protected ViewHolder createHolder(View v, int position, SelectCrmObjBean item) {
        // Holds the caption and count views so bindHolder can set them without looking the views
        // up again.
        ViewHolder holder = new ViewHolder();
        holder.captionView = (TextView) v.findViewById(R.id.caption);
        holder.selectedNumView = (TextView) v.findViewById(R.id.selected_obj_num);
        return holder;
    }

    class ViewHolder {
        TextView captionView;
        TextView selectedNumView;
    }
}
