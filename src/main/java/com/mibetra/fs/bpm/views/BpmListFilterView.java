/*
 * Single-choice workflow filter whose list always starts with a synthetic "全部" entry with id "-1".
 * The listener hears about a choice only when its id differs from the previous choice. An
 * OnTitleClickListener, if set, replaces opening the popup; init() still opens it directly.
 */
package com.mibetra.fs.bpm.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.mibetra.fs.bpm.beans.SimpleWorkflow;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.plugin.crm.filter.adapter.CrmListStyleFilterAdapter;
import com.sybefen.plugin.crm.filter.filterviews.CrmListStyleFilterView;

import java.util.ArrayList;
import java.util.List;

public class BpmListFilterView extends CrmListStyleFilterView<SimpleWorkflow> {
    private List<SimpleWorkflow> workflows = new ArrayList<>();
    private SimpleWorkflow lastSelected;

    public BpmListFilterView(Context context) {
        super(context);
        // defaultItem is not declared in this class. It is created here once and reused as the
        // first entry by every setDataList call.
        defaultItem = new SimpleWorkflow();
        defaultItem.name = "全部";
        defaultItem.id = "-1";
        workflows.add(defaultItem);
        adapter.setItems(workflows);
        adapter.setSelectedItem(defaultItem);
        lastSelected = defaultItem;
    }

    private OnItemSelectListener listener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    private OnTitleClickListener titleClickListener;

    /**
     * The old entries are replaced, but lastSelected is left unchanged. Re-choosing an item whose
     * id equals the last choice after a reload therefore still fires no callback.
     */
    public void setDataList(List<SimpleWorkflow> items) {
        workflows.clear();
        workflows.add(defaultItem);
        if (items != null && !items.isEmpty()) {
            workflows.addAll(items);
        }
        adapter.setItems(workflows);
        adapter.setSelectedItem(defaultItem);
    }

    @Override
    protected void onItemChosen(SimpleWorkflow item) {
        // Example: lastSelected has id "-1" and the user picks id "7", so the listener fires.
        // Picking "7" again fires nothing. TextUtils.equals also treats two null ids as equal.
        if (listener != null && !TextUtils.equals(item.id, lastSelected.id)) {//不重复调用此方法, 并且选择的是一个新item
            listener.onItemSelected(item);
        }
        // lastSelected is updated even when no listener is set, so adding a listener later
        // compares against the real last choice.
        lastSelected = item;
    }

    @Override
    public CrmListStyleFilterAdapter<SimpleWorkflow> getAdapter() {
        return new CrmListStyleFilterAdapter<SimpleWorkflow>(getContext()) {
            @Override
            public String getKey(SimpleWorkflow item) {
                return item.id;
            }

            @Override
            public String getDisplayName(SimpleWorkflow item) {
                return item.name;
            }
        };
    }

    @Override
    public void showFilter() {
        // When a title listener is present, the popup is not opened here; the caller decides what
        // to show.
        if (titleClickListener != null) {
            titleClickListener.onTitleClicked();
        } else {
            super.showFilter();
        }
    }


    @Override
    public String getTitle() {
        return "流程";
    }

    @Override
    public int getIconResId(boolean highlighted) {
        return highlighted ? R.drawable.ic_single_filter_active : R.drawable.ic_single_filter_inactive;
    }

    /**
     * Needs popWindow to exist. The scroll-to-top is posted so it runs after pending layout of the
     * content view.
     */
    public void resetScrollAndSelection() {
        adapter.setSelectedItem(defaultItem);
        popWindow.getContentView().post(new Runnable() {
            @Override
            public void run() {
                popWindow.getContentView().scrollTo(0, 0);
            }
        });
    }

    @Override
    protected void showPopup(PopupWindow popWindow) {
        MetaDataUtils.showPopupBelowView(popWindow, getWindowShowAnchor());
    }

    public interface OnItemSelectListener {
        void onItemSelected(SimpleWorkflow workflow);
    }

    public interface OnTitleClickListener {
        void onTitleClicked();
    }

    /**
     * Calls the parent's showFilter directly, so the popup opens even when a title listener would
     * otherwise intercept.
     */
    public void init() {
        super.showFilter();
    }
}
