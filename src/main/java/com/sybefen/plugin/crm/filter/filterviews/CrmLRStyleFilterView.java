/*
 * Filter button whose popup shows a two-pane layout: a left list from getLeftAdapter and a right
 * container that the subclass fills when a left item is selected. Reset deselects every item and
 * reselects the first row. Complete closes the popup only when hasChanges reports a change. Any
 * dismissal returns the button to its closed look and then calls onDismissed.
 */
package com.sybefen.plugin.crm.filter.filterviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sybefen.cmviews.FSPopWindow;
import com.sybefen.crmstyleviews.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.FilterModelViewsRenderer;
import com.sybefen.plugin.crm.filter.adapter.CrmLRStyleFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CrmLRStyleFilterView<T> extends CrmBaseFilterView {

    protected Context context;
    protected FSPopWindow popWindow;
    protected CrmLRStyleFilterAdapter<T> adapter;
    protected ListView listView;
    protected LinearLayout container;
    protected Button bottomLeftBtn;
    protected Button resetBtn;
    protected Button completeBtn;
    protected FilterModelViewsRenderer modelViewsRenderer;

    /**
     * Read only when setBottomLeftButton runs, so it must be set before that call to take effect.
     */
    protected boolean bottomLeftEnabled = true;
    /**
     * init runs after the base constructor, so an onInit override has already run while these
     * fields were still null.
     */
    public CrmLRStyleFilterView(Context context) {
        super(context);
        init();
    }

    private void init() {
        context = getContext();
        // Inflated without a parent because the layout becomes the popup's content rather than a
        // child of this button.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.filter_view_lr_style_layout, null);
        listView = (ListView) layout.findViewById(R.id.listview_product_select);
        bottomLeftBtn = (Button) layout.findViewById(R.id.btn_bottom_left);
        resetBtn = (Button) layout.findViewById(R.id.btn_reset);
        completeBtn = (Button) layout.findViewById(R.id.btn_complete);
        container = (LinearLayout) layout.findViewById(R.id.container);
        modelViewsRenderer = new FilterModelViewsRenderer(context, container);

        popWindow = new FSPopWindow(context);
        popWindow.setContentLayout(layout);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every way the popup closes, not only the Complete button, so the
                // closed-state styling is restored in one place.
                updateState(false,true);
                onDismissed();
            }
        });
        // Called during construction, before subclass field initializers run, so the override must
        // not depend on those fields; a null result aborts construction.
        adapter = getLeftAdapter();
        if(adapter ==null)
            throw new IllegalStateException("adapter can not be null");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = (T) listView.getItemAtPosition(position);
                // The selection is recorded and the right pane emptied before onItemSelected, so
                // the subclass always renders into an empty container; a null item leaves it
                // empty.
                adapter.setSelectedPosition(position);
                container.removeAllViews();
                if (item != null) {
                    onItemSelected(item);
                }
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                int count = adapter.getCount();
                // Walks every adapter position, including rows not on screen, since
                // getItemAtPosition reads from the adapter.
                for(int i=0;i<count;i++) {
                    T item = (T) listView.getItemAtPosition(i);
                    deselectItem(item);
                }
                onFilterConfirm(false);
                // Simulates a tap on the first row so the left selection and the right pane return
                // to their starting state.
                listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
            }
        });

        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no changes the popup stays open; otherwise dismiss triggers the listener
                // above, which restores the closed state and calls onDismissed.
                if(!hasChanges())
                    return;
                popWindow.dismiss();
            }
        });
    }

    protected void onFilterConfirm(boolean isClickComplete){

    }

    protected void onDismissed(){

    }
    public void setData(List<T> items) {
        // A null list becomes an empty one so the adapter is never handed null.
        List<T> newData = items == null ? new ArrayList<T>() : items;
        adapter.setItems(newData);
    }

    public abstract CrmLRStyleFilterAdapter<T> getLeftAdapter();

    public abstract void deselectItem(T item);

    public abstract void onItemSelected(T item);

    public abstract boolean hasChanges();

    public void setBottomLeftButton(String text,View.OnClickListener listener){
        // When disabled, the button is hidden and the text and listener are ignored; e.g.
        // setBottomLeftBtnEnabled(false) followed by setBottomLeftButton("Add", l) leaves it GONE.
        if(bottomLeftEnabled) {
            bottomLeftBtn.setVisibility(VISIBLE);
            bottomLeftBtn.setText(text);
            bottomLeftBtn.setOnClickListener(listener);
        }else
            bottomLeftBtn.setVisibility(GONE);
    }

    public ListView getListView() {
        return listView;
    }

    public Button getBottomLeftBtn() {
        return bottomLeftBtn;
    }

    public Button getResetBtn() {
        return resetBtn;
    }

    public Button getCompleteBtn() {
        return completeBtn;
    }

    public void setBottomLeftBtnEnabled(boolean enabled){
        this.bottomLeftEnabled = enabled;
    }

    @Override
    public void showFilter() {
        updateState(true,true);
        showPopup(popWindow);
    }

    @Override
    public void refresh() {

    }
}
