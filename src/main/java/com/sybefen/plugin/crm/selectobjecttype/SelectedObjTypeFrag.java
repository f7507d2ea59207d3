/*
 * Lists the object types passed to it and tracks which of them the user has marked. selectedData
 * holds the displayed entries, and selectedItems holds the marked subset. The adapter's
 * CheckedPicker asks selectedItems whether each row is checked. A tap on a row toggles its
 * membership, redraws the list and notifies the listener. The owning activity drives selectAll and
 * removeSelected. Pull-to-refresh and load-more are turned off, because the list is fixed.
 */
package com.sybefen.plugin.crm.selectobjecttype;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选对象类型
 */

public class SelectedObjTypeFrag extends XListFragment {

    private SelectObjTypeAdapter adapter;
    /**
     * Loaded in initContent from saved state or arguments, and shrunk by removeSelected.
     */
    private ArrayList<CoreObjType> selectedData = new ArrayList<>();
    /**
     * Only selectedData goes into saved state, so marks start empty after recreation.
     */
    private List<CoreObjType> selectedItems = new ArrayList<>();
    private OnSelectChangedListener listener;

    public static SelectedObjTypeFrag newInstance(ArrayList<CoreObjType> data) {
        SelectedObjTypeFrag frag = new SelectedObjTypeFrag();
        Bundle arg = new Bundle();
        arg.putSerializable(SelectedObjTypeAct.SELECTED_DATA, data);
        frag.setArguments(arg);
        return frag;
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        getListView().setPullRefreshEnable(false);
        // The adapter is given the list object that selectedData holds at this moment.
        adapter = new SelectObjTypeAdapter(fragmentActivity, selectedData);
        adapter.setCheckedPicker(new BaseObjListAdapter.CheckedPicker<CoreObjType>() {
            @Override
            public boolean isPicked(CoreObjType coreObjType) {
                return isTypePicked(coreObjType);
            }

            public boolean isTypePicked(CoreObjType type) {
                // Membership relies on List.contains, so it uses CoreObjType.equals.
                return (null != selectedItems && selectedItems.contains(type));
            }

            @Override
            public boolean onlyChooseOne() {
                return false;
            }
        });
        setAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any row whose item is not a CoreObjType is ignored by toggleSelection, but the
                // listener is still called.
                Object object = parent.getItemAtPosition(position);
                toggleSelection(object);
                adapter.notifyDataSetChanged();
                if (null != listener) {
                    listener.onSelectChanged(selectedItems);
                }
            }
        });
        refreshView();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Saved state takes priority over the creation arguments.
        if (savedInstanceState != null) {
            selectedData = (ArrayList<CoreObjType>) savedInstanceState.getSerializable(SelectedObjTypeAct.SELECTED_DATA);
        } else if (null != getArguments()) {
            selectedData = (ArrayList<CoreObjType>) getArguments().getSerializable(SelectedObjTypeAct.SELECTED_DATA);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SelectedObjTypeAct.SELECTED_DATA, selectedData);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isEmpty() {
        // A null list or an empty list both count as empty.
        return null == selectedData || selectedData.size() == 0;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    public void selectAll(boolean flag) {
        // Clears first, so selectAll(true) never duplicates entries that were already marked.
        selectedItems.clear();
        if (flag) {
            selectedItems.addAll(selectedData);
        }
        if (null != listener) {
            listener.onSelectChanged(selectedItems);
        }
        // The listener runs before the redraw. The activity's isAllChecked therefore already sees
        // the new marks.
        adapter.notifyDataSetChanged();
    }

    public List<CoreObjType> getSelectedItems() {
        return selectedItems;
    }

    public ArrayList<CoreObjType> getSelectedData() {
        return selectedData;
    }

    /**
     * Tapping a marked row unmarks it, and tapping an unmarked row marks it. remove drops only the
     * first equal element.
     */
    private void toggleSelection(Object item) {
        if (item instanceof CoreObjType) {
            CoreObjType mItem = (CoreObjType) item;
            if (selectedItems.contains(mItem)) {
                selectedItems.remove(mItem);
            } else {
                selectedItems.add(mItem);
            }
        }
    }

    public void removeSelected(List<CoreObjType> data) {
        if (null == selectedData || null == data)
            return;
        // The activity passes selectedItems itself as data. removeAll must therefore run before
        // the clear below, or nothing would be removed.
        selectedData.removeAll(data);
        adapter.notifyDataSetChanged();
        // The marks are cleared without notifying the listener.
        selectedItems.clear();
        refreshView();
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }
}
