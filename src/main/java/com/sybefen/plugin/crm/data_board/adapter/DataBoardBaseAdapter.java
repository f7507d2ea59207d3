/*
 * Base list adapter over a List that inflates row layouts from the given layout ids, choosing one
 * by view type, and leaves filling each row to subclasses through bindView.
 */
package com.sybefen.plugin.crm.data_board.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybefen.fxlog.module.CrmLog;

import java.util.List;

public abstract class DataBoardBaseAdapter<T> extends BaseAdapter {

    private static final String logTag = DataBoardBaseAdapter.class.getName();

    private Context context;
    /**
     * Indexed by getItemViewType; with BaseAdapter's default view type of 0, only the first id is
     * used.
     */
    private int[] layoutIds;

    protected List<T> items;

    private DataBoardBaseAdapter() {

    }

    /**
     * 有时数量是多个layout时，需要传入layoutIds
     */
    public DataBoardBaseAdapter(Context context, List<T> items, int... layoutIds) {
        this.context = context;
        this.layoutIds = layoutIds;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Only a missing row view is inflated; a recycled convertView is passed straight to
        // bindView.
        if (convertView == null) {
            int layoutId;
            int itemType = getItemViewType(position);
            // A view type past the end of layoutIds logs an error and, with no recycled view,
            // returns null without binding.
            if (itemType >= layoutIds.length) {
                CrmLog.e(logTag, "布局文件数组溢出");
            } else {
                layoutId = layoutIds[itemType];
                convertView = View.inflate(context, layoutId, null);
            }
        }

        if (convertView != null) {
            bindView(convertView, position, items.get(position));
        }
        return convertView;
    }

    protected abstract void bindView(View convertView, int position, T item);
}
