/*
 * List adapter base that tracks which rows the user has checked and handles taps on them.
 * selectedList holds the checked items and is matched with contains and remove, so by equals.
 * Toggling a row, selecting all and removing the checked items each update it and call
 * notifyDataSetChanged, which reaches any registered DataSetObserver. Subclasses build the rows
 * and fill their content in updateItem. bindItem wires the checkbox, row area and divider before
 * calling it.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.framework;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectedObjAdapter<Data, Holder extends BaseSelectedObjAdapter.BaseHolder> extends BaseListAdapter<Data, Holder> {

    public static class BaseHolder {
        public ImageView checkBox;
        public View itemContainer;
        public ImageView divider;
    }

    /**
     * The implementation does the actual removal; the adapter only clears its checked set
     * afterwards.
     */
    public interface IRemoveSelectedData<Data> {

        void remove(List<Data> selected);
    }

    public interface OnCheckListChangeListener {
        /**
         * size is the number of checked items; b is true when that number is nonzero and equals
         * the item count.
         */
        void onCheckListChanged(int size, boolean b);
    }

    /**
     * 当前列表选中的数据
     */
    private List<Data> selectedList = new ArrayList<>();
    /**
     * 删除已选对象的回调
     */
    private IRemoveSelectedData removeListener;
    /**
     * 选择列表发生的变化的回调
     */
    private OnCheckListChangeListener checkListener;

    public BaseSelectedObjAdapter(final Context context,final IRemoveSelectedData removeListener) {
        super(context);
        this.removeListener = removeListener;
    }

    public boolean hasSelection() {
        return selectedList.size() > 0;
    }

    public void setCheckListChangeListener(final OnCheckListChangeListener listener) {
        this.checkListener = listener;
    }

    /**
     * 删除选中的项
     */
    public void removeSelected() {
        if (removeListener != null) {
            removeListener.remove(selectedList);
            // The list is cleared only after the listener returns, because the same list object is
            // passed to it. With no listener nothing is cleared.
            selectedList.clear();
            notifyDataSetChanged();
        }
    }

    public void selectAll(final boolean selected) {
        selectedList.clear();
        if (selected) {
            // Copies every current item into the checked set; with false the set is just left
            // empty.
            selectedList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // False for an empty list, so zero items never count as all selected. For example, 3 items
        // with 3 checked gives true.
        return items.size() > 0 && items.size() == selectedList.size();
    }

    @Override
    protected void bindHolder(final Holder holder, final int position, final Data item) {
        final Holder h = holder;
        final Data data = item;
        bindItem(h, position, data);
    }

    /**
     * 绑定item数据
     */
    protected void bindItem(final Holder holder, final int position, final Data item) {
        if (holder == null || position < 0 || item == null) {
            return;
        }
        if (holder.checkBox != null) {
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    toggleItem(holder, position, item);
                }
            });
        }
        if (holder.itemContainer != null) {
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    toggleItem(holder, position, item);
                }
            });
        }
        if (holder.divider != null) {
            // The divider is hidden only under the last row; for example, with 5 rows, position 4
            // hides it.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        updateCheckBox(holder, position, item);
        updateItem(holder, position, item);
    }

    /**
     * 切换item的选择状态
     */
    protected void toggleItem(final Holder holder, final int position, final Data item) {
        // Removes a checked item or adds an unchecked one, setting the checkbox drawable directly.
        // The redraw from notifyDataSetChanged then sets it again through updateCheckBox.
        if (item != null && selectedList.contains(item)) {
            selectedList.remove(item);
            holder.checkBox.setBackgroundResource(R.drawable.common_checkbox_normal);
        } else {
            selectedList.add(item);
            holder.checkBox.setBackgroundResource(R.drawable.common_checkbox_selected);
        }
        if (checkListener != null) {
            // For example, with 4 items, checking the fourth reports (4, true), and unchecking one
            // then reports (3, false).
            checkListener.onCheckListChanged(selectedList.size(), selectedList.size() != 0 && selectedList.size() == items.size());
        }
        notifyDataSetChanged();
    }

    protected void updateCheckBox(final Holder holder, final int position, final Data item) {
        if (holder.checkBox != null) {
            if (item != null && selectedList.contains(item)) {
                holder.checkBox.setBackgroundResource(R.drawable.common_checkbox_selected);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.common_checkbox_normal);
            }
        }
    }

    /**
     * 子类绑定holder
     */
    protected abstract void updateItem(Holder holder, int position, Data item);
}
