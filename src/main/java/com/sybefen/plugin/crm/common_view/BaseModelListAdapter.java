/*
 * Base adapter that turns a list of items into rows built from CrmModelView objects. getView
 * reuses a recycled row only when its Holder holds a model view of the same view type. Otherwise
 * it asks createModelView for a new one, and a plain SizeControlTextView stands in when that
 * returns null. In every case bindModelView is then called with the holder's model view, which may
 * be null.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

import java.util.List;

public abstract class BaseModelListAdapter<Data> extends BaseAdapter {
    public BaseModelListAdapter(Context context) {
        this.context = context;
    }

    protected Context context;

    public abstract CrmModelView createModelView(Context context, int pos, Data data);

    public abstract void bindModelView(CrmModelView crmModelView, int pos, Data data);

    protected List<Data> dataList;

    public void setDataList(List<Data> list) {
        // The list is held by reference, so later edits to it need another setDataList or
        // notifyDataSetChanged call to show.
        dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Data getItem(int position) {
        // The position is passed straight to the list, so callers must stay below getCount.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        final Data data = getItem(position);
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }
        int viewType = getItemViewType(position);
        // A new view is built when nothing is recycled, the recycled row is a placeholder
        // without a model view, or it was built for another view type.
        if (convertView == null || holder.modelView == null || holder.viewType != viewType) {
            holder = new Holder();
            holder.viewType = viewType;
            holder.modelView = createModelView(context, position, data);
            if (holder.modelView != null) {
                convertView = holder.modelView.getView();
            } else {
                convertView = new SizeControlTextView(context);
            }
            // The Holder rides along as the tag, so the recycled row can be matched against the
            // next item's view type.
            convertView.setTag(holder);
        }
        bindModelView(holder.modelView, position, data);
        return convertView;
    }

    /**
     * Per-row tag holding the model view built for the row, or null for a placeholder row, and the
     * view type it was built for.
     */
    class Holder {

        CrmModelView modelView;

        int viewType;

    }
}
