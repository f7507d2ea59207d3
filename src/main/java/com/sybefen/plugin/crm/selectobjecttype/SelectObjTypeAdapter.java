/*
 * List adapter for the type picker rows: each row is inflated from a shared item layout and gets a
 * programmatically added label, a checkbox image and a bottom divider. Checked state comes from an
 * external CheckedPicker rather than from the adapter's own data.
 */
package com.sybefen.plugin.crm.selectobjecttype;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;

import java.util.List;

public class SelectObjTypeAdapter extends BaseListAdapter<CoreObjType, SelectObjTypeAdapter.Holder> {

    /**
     * Null until setCheckedPicker is called; without it bindHolder leaves the checkbox drawable as
     * that view last had it.
     */
    private BaseObjListAdapter.CheckedPicker<CoreObjType> checkedPicker;

    public SelectObjTypeAdapter(Context context) {
        super(context);
    }

    public SelectObjTypeAdapter(Context context, List<CoreObjType> data) {
        super(context, data);
    }

    @Override
    protected View createItemView(Context context,int i ,CoreObjType itemData) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_common_object,null,false);
        return root;
    }

    @Override
    protected void bindHolder(Holder holder,int position, CoreObjType itemData) {
        // The label is looked up as child 0 of the container, the place createHolder's TextView is
        // expected to take; a null item leaves the old text.
        View child = holder.container.getChildAt(0);
        if(child instanceof TextView && itemData != null) {
            ((TextView)child).setText(itemData.description);
        }
        // Only the last row hides its divider: with 4 items position 3 hides it and 0 to 2 show
        // it; both branches set visibility because row views may be reused.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        if (checkedPicker != null) {
            if (checkedPicker.isPicked(itemData)) {
                holder.checkBox.setBackgroundResource(R.drawable.common_checkbox_selected);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.common_checkbox_normal);
            }
        }
    }

    @Override
    protected Holder createHolder(View root,int i ,CoreObjType itemData) {
        Holder holder = new Holder();
        // The label is 50dp tall with 12dp left padding and centred gravity, and is appended to
        // the row's item_container group.
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(FSScreen.dip2px(context,12),0,0,0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FSScreen.dip2px(context,50));
        holder.container = (ViewGroup) root.findViewById(R.id.item_container);
        holder.container.addView(tv,params);
        holder.checkBox = (ImageView) root.findViewById(R.id.cb_select);
        holder.bottomLine = (ImageView) root.findViewById(R.id.iv_bottom_line);
        return holder;
    }

    public void setCheckedPicker (BaseObjListAdapter.CheckedPicker<CoreObjType> picker) {
        checkedPicker = picker;
    }

    class Holder {
        ImageView bottomLine;
        ViewGroup container;
        ImageView checkBox;
    }
}
