/*
 * Pairs each inflated row view with a holder kept in the view's tag, so a recycled row hands back
 * the same holder and its cached child views instead of inflating and searching again.
 */
package com.sybefen.cmviews.dragable_listfragment;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/***
 * 缓存控件的ViewHolder，避免重复的findViewById操作
 */
public class ViewHolder {
    private int position;
    private final SparseArray<View> views;
    private View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        // Inflated without attaching to parent; the tag set next is what obtain reads back on
        // reuse.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * 获得ViewHolder
     */
    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // Expects convertView to have been made by this class; the holder keeps the position
            // it was created with.
            return (ViewHolder) convertView.getTag();
        }
    }

    public View getConvertView() {
        return convertView;
    }

    /***
     * 通过控件的Id获取对应的控件
     *
     * 如果为null,添加到views中
     *
     */
    public <T extends View> T findView(int viewId) {
        // Lookups are cached by id. The cast is unchecked, so the caller's target type must match
        // the real view.
        View view = views.get(viewId);
        if(view == null){
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
