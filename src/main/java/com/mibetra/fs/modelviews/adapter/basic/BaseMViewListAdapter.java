/*
 * ListView adapter that builds one ModelView per row and stores it as the row view's tag. When a
 * row view is recycled, the adapter takes the ModelView back from the tag and rebinds it through
 * updateModelView. Subclasses supply the factory and the binding.
 */
package com.mibetra.fs.modelviews.adapter.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mibetra.fs.modelviews.ModelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are model views: a row's view carries its model view as tag and is
 * rebound to each item it is recycled for.
 */
public abstract class BaseMViewListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataList;

    public BaseMViewListAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<T> dataList) {
        // The list is copied, so later changes by the caller do not reach the adapter without a
        // new setDataList; null becomes an empty list.
        mDataList = dataList == null ? new ArrayList<T>() : new ArrayList<>(dataList);
        notifyDataSetChanged();
    }

    public void updateDataList(List<T> dataList) {
        setDataList(dataList);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        // mDataList is null before setDataList, but getCount is then 0, so no row is requested.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        ModelView modelView = null;
        if (convertView != null && convertView.getTag() instanceof ModelView) {
            modelView = (ModelView) convertView.getTag();
        }
        // A new row is built for the item's view type, initialised so getView is non-null, and
        // tagged so it can be recognised when recycled.
        if (modelView == null) {
            modelView = createModelView(mContext, getItemViewType(position), item);
            modelView.init();
            modelView.getView().setTag(modelView);
        }
        // This runs for new and recycled rows alike, so all binding belongs here rather than in
        // createModelView.
        updateModelView(modelView, position, item);
        return modelView.getView();
    }

    public abstract ModelView createModelView(Context context, int viewType, T item);

    public abstract void updateModelView(ModelView modelView, int position, T item);
}
