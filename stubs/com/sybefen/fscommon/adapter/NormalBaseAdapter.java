// Replaces the maker's fscommon NormalBaseAdapter: a BaseAdapter over a list; subclasses make the rows.
package com.sybefen.fscommon.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class NormalBaseAdapter extends BaseAdapter {
    protected Context context;
    protected List datas;

    public NormalBaseAdapter(Context context, List datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
