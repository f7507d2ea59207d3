/*
 * Shows a two-column filter popup: a left column with one entry ("筛选场景") and a right single-choice
 * list of RightFilterBean items. Clicking a right item only moves the adapter selection.
 * hasChanges() commits it and notifies the OnConfirmClickListener. If the popup is dismissed
 * without that commit, onDismissed() restores the item kept in selectedFilter. The confirmed flag
 * links these steps: showFilter() clears it, hasChanges() sets it, and onDismissed() reads it.
 */
package com.mibetra.fs.bpm.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mibetra.fs.bpm.beans.DefaultLeftBean;
import com.mibetra.fs.bpm.beans.ILeftBean;
import com.mibetra.fs.bpm.beans.RightFilterBean;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.plugin.crm.filter.adapter.CrmLRStyleFilterAdapter;
import com.sybefen.plugin.crm.filter.adapter.CrmListStyleFilterAdapter;
import com.sybefen.plugin.crm.filter.filterviews.CrmLRStyleFilterView;

import java.util.ArrayList;
import java.util.List;

public class BpmFilterView extends CrmLRStyleFilterView {
    private List<ILeftBean> leftBeans = new ArrayList<>();
    /**
     * Holds the data the right adapter shows. setRightDataList clears and refills this same list,
     * so the adapter keeps one list object.
     */
    private List<RightFilterBean> rightBeans = new ArrayList<>();

    /**
     * Set by hasChanges() and cleared by showFilter(). onDismissed() reads it to decide whether to
     * roll back.
     */
    private boolean confirmed = false;
    private RightFilterBean selectedFilter;//单选时, 记录上次选择的项目, 用户dismissed时的回滚操作

    @Override
    public void deselectItem(Object item) {
        // Forwards to onLeftItemClicked, which has an empty body, so deselecting a left entry
        // changes nothing.
        onLeftItemClicked((ILeftBean) item);
    }

    @Override
    public void onItemSelected(Object item) {
        addRightListView((ILeftBean) item);
    }

    /**
     * Each call creates a new ListView bound to the shared rightAdapter and appends it to
     * container. A selection made in any of these lists is therefore the same selection.
     */
    public void addRightListView(ILeftBean leftItem) {
        final ListView listView = new ListView(context);
        listView.setDivider(null);
        listView.setAdapter(rightAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click only moves the adapter selection. Nothing is reported until hasChanges()
                // confirms it.
                final RightFilterBean clickedItem = (RightFilterBean) listView.getItemAtPosition(position);
                rightAdapter.setSelectedItem(clickedItem);
            }
        });
        container.addView(listView);
    }

    private CrmListStyleFilterAdapter<RightFilterBean> rightAdapter;

    public BpmFilterView(Context context) {
        super(context);
        // Items are keyed by their index as text, so a bean with index 3 gets key "3", and two
        // beans with equal indexes share one key.
        rightAdapter = new CrmListStyleFilterAdapter<RightFilterBean>(context) {
            @Override
            public String getKey(RightFilterBean item) {
                return Integer.toString(item.getIndex());
            }

            @Override
            public String getDisplayName(RightFilterBean item) {
                return item.getLabel();
            }
        };
        // The only left entry is created enabled, so isHighlighted() in getLeftAdapter() shows it
        // highlighted.
        leftBeans.add(new DefaultLeftBean("筛选场景", true));
        adapter.setItems(leftBeans);
    }

    private OnConfirmClickListener listener;

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CrmLRStyleFilterAdapter<ILeftBean> getLeftAdapter() {
        return new CrmLRStyleFilterAdapter<ILeftBean>(getContext()) {
            @Override
            public String getLabel(ILeftBean item) {
                return item.getName();
            }

            @Override
            public boolean isHighlighted(ILeftBean item) {
                return item.isEnabled();
            }
        };
    }

    /**
     * A null or empty list leaves the right list empty. The first item flagged default in list
     * order becomes both the adapter selection and selectedFilter, so a later dismissal without
     * confirmation rolls back to it. For example, with defaults at positions 2 and 4, item 2 is
     * chosen.
     */
    public void setRightDataList(List<? extends RightFilterBean> list) {
        rightBeans.clear();
        if (list != null && !list.isEmpty()) {
            rightBeans.addAll(list);
        }
        listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
        rightAdapter.setItems(rightBeans);

        for (RightFilterBean item : rightBeans) {
            if (item.isDefault()) {
                rightAdapter.setSelectedItem(item);
                selectedFilter = item;
                break;
            }
        }
    }

    public void onLeftItemClicked(ILeftBean item) {

    }

    /**
     * Runs the reset button's click handling first, then records whatever selection is left as the
     * committed one.
     */
    public void applyFilter() {
        resetBtn.performClick();
        selectedFilter = rightAdapter.getSelectedItem();
        updateState(false, false);
    }

    @Override
    protected void onFilterConfirm(boolean reset) {
        // Every default item is selected in turn, so when several are flagged default, the last
        // one in list order stays selected.
        for (RightFilterBean item : rightBeans) {
            if (item.isDefault()) {
                rightAdapter.setSelectedItem(item);
            }
        }
    }

    @Override
    public boolean hasChanges() {
        // Always returns true, and the listener receives the current selection, which may be null.
        confirmed = true;
        selectedFilter = rightAdapter.getSelectedItem();
        if (listener != null) {
            listener.onConfirm(rightAdapter.getSelectedItem());
        }
        return true;
    }


    @Override
    protected void onDismissed() {
        // Example: selectedFilter is A and the user clicks B, then dismisses without confirming,
        // so A is selected again. The state update only follows when the final selection is not a
        // default item.
        if (!confirmed && selectedFilter != null) {
            rightAdapter.setSelectedItem(selectedFilter);
        }
        //显示当前筛选状态
        RightFilterBean filterBean = rightAdapter.getSelectedItem();
        if (filterBean != null && !filterBean.isDefault()) {
            updateState(true, false);
        }
    }

    @Override
    public void showFilter() {
        // Every new session starts unconfirmed. A dismiss without hasChanges() therefore rolls back.
        confirmed = false;
        super.showFilter();
    }

    @Override
    public String getTitle() {
        return "筛选";
    }

    @Override
    public RightFilterBean getCurrFilterInfo() {
        return rightAdapter.getSelectedItem();
    }


    @Override
    public int getIconResId(boolean highlighted) {
        return highlighted ? R.drawable.filter_has : R.drawable.filter_none;
    }

    @Override
    protected void showPopup(PopupWindow popWindow) {
        MetaDataUtils.showPopupBelowView(popWindow, getWindowShowAnchor());
    }

    public interface OnConfirmClickListener {
        void onConfirm(RightFilterBean item);
    }
}
