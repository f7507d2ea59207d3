/*
 * Filter button that opens a single-choice list popup. Choosing a row stores it as the adapter's
 * selection, relabels the button, reports it to onItemChosen and closes the popup. The stored
 * selection is what getCurrFilterInfo returns.
 */
package com.sybefen.plugin.crm.filter.filterviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.sybefen.cmviews.FSListPopWindow;
import com.sybefen.plugin.crm.filter.adapter.CrmListStyleFilterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以列表弹窗单选的筛选按钮
 * @param <T> 数据类型
 */
public abstract class CrmListStyleFilterView<T> extends CrmBaseFilterView {
    protected CrmListStyleFilterAdapter<T> adapter;
    protected FSListPopWindow popWindow;
    protected T defaultItem;
    public CrmListStyleFilterView(Context context) {
        super(context);
        init();
    }

    private void init(){
        // Called during construction, before subclass field initializers run; a null adapter
        // aborts construction.
        adapter = getAdapter();
        if(adapter==null)
            throw new IllegalStateException("adapter can not be null");
        popWindow = new FSListPopWindow(getContext(), adapter);
        popWindow.getListView().setDivider(null);
        // Wrap content lets the popup shrink to the rows it has instead of using a fixed list
        // height.
        popWindow.getListView().getLayoutParams().height= ViewGroup.LayoutParams.WRAP_CONTENT;
        popWindow.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T currItem=(T) popWindow.getListView().getItemAtPosition(position);
                adapter.setSelectedItem(currItem);
                // The label comes from getItemTitle, which by default returns the fixed title, so
                // the text changes only in subclasses that override it.
                CrmListStyleFilterView.this.setText(getItemTitle(currItem));
                onItemChosen(currItem);
                // Dismissing fires the listener below, which returns the button to its closed
                // style.
                popWindow.dismiss();
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateState(false,true);
            }
        });
    }

    public abstract CrmListStyleFilterAdapter<T> getAdapter();


    public void setData(List<T> data) {
        List<T> newData = data==null?new ArrayList<T>():data;
        adapter.setItems(newData);
    }

    public void setSelectedItem(T item){
        // Updates only the adapter's selection; the button text is not relabeled here.
        adapter.setSelectedItem(item);
    }

    public void setDefaultItem(T item){
        this.defaultItem = item;
    }

    @Override
    public T getCurrFilterInfo() {
        return adapter.getSelectedItem();
    }

    protected abstract void onItemChosen(T item);

    @Override
    public void showFilter() {
        updateState(true,true);
        showPopup(popWindow);
    }

    protected String getItemTitle(T item){
        return getTitle();
    }

    @Override
    public void refresh() {
    }
}
