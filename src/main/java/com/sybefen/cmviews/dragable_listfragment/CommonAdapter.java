/*
 * Abstract list adapter that serves items straight from the list passed to the constructor, so
 * removeItem and addItem change the caller's own list and then refresh the view. Each row is built
 * by getting a holder from ViewHolder.obtain and handing it to the subclass's bindView. A separate
 * displayList snapshot and a first/last index pair are also set up at construction; here the
 * indices are only stored and returned.
 */
package com.sybefen.cmviews.dragable_listfragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/***
 * 通用的adapter
 *
 * @param <T> 与之绑定的数据类型
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * The caller's list, used without copying: count, items, removals and inserts all act on it
     * directly.
     */
    private List<T> dataList;
    private Context context;
    private int layoutRes;
    private List<T> displayList;  //dataList内容的副本

    private List cachedList; //指向构造时传入的dataList
    private int firstIndex;
    private int lastIndex;

    public CommonAdapter(Context context, int layoutRes, List<T> dataList) {
        this.dataList = dataList;
        this.cachedList = this.dataList;
        syncDisplayList();
        initIndices();
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When convertView is given, its stored holder comes back still showing the old row's
        // content, so bindView must set every view it uses.
        ViewHolder holder = obtainViewHolder(position, convertView, parent);
        bindView(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * 获得ViewHolder
     */
    private ViewHolder obtainViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.obtain(context, convertView, parent, layoutRes, position);
    }

    public void removeItem(T item) {
        // The refresh is skipped for an empty list, since nothing could have been removed.
        if (dataList != null && dataList.size() > 0) {
            dataList.remove(item);
            notifyDataSetChanged();
        }
    }

    public void addItem(T item, int position) {
        if (dataList != null) {
            // position must lie from 0 to size, or List.add throws IndexOutOfBoundsException.
            dataList.add(position, item);
        }
        notifyDataSetChanged();
    }

    /**
     * 将dataList的内容复制到displayList中
     */
    public void syncDisplayList() {
        // Always a new list: clearing cachedList here would clear dataList itself.
        displayList = new ArrayList<T>();

        // Shallow copy: items are shared with dataList, and later edits to dataList show up here
        // only after another call.
        for (T item : dataList) {
            displayList.add(item);
        }
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }

    public Context getContext() {
        return this.context;
    }

    public abstract void bindView(ViewHolder holder, T item, int position);

    public void initIndices() {
        setFirstIndex(0);
        if (dataList != null) {
            // With 3 items this stores 2; an empty list stores -1.
            setLastIndex(dataList.size() - 1);
        }
    }

}
