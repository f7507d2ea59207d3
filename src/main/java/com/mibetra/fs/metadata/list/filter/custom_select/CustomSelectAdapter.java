/*
 * Binds the flat item list built by CustomSelectActivity into drag-sortable rows and moves fields
 * between the checked region at the top and the unchecked region after the title and spacer. The
 * base adapter's last index marks the final checked row; a tap on a row's left area moves it
 * across that boundary, shifts the index by one and refreshes the fragment. Deselected fields are
 * reinserted at their place in the original field order, found through a map from apiName to
 * position built at construction.
 */
package com.mibetra.fs.metadata.list.filter.custom_select;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.sybefen.cmviews.dragable_listfragment.CommonAdapter;
import com.sybefen.cmviews.dragable_listfragment.DSLVFragment;
import com.sybefen.cmviews.dragable_listfragment.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：自由选择筛选项的列表数据
 *         <p/>
 *         已启用：已选中的筛选项
 *         未启用：未选中的筛选项
 */

public class CustomSelectAdapter extends CommonAdapter<CustomSelectActivity.CustomSelectItem>{

    /**
     * Maps each apiName to its index in fields; a repeated apiName keeps its last index.
     */
    private Map<String, Integer> apiNameIndex = new HashMap<>();
    private List<CustomSelectActivity.CustomSelectItem> items;
    private List<Field> fields;
    private DSLVFragment      fragment;

    public CustomSelectAdapter(Context context, int layoutId, List<CustomSelectActivity.CustomSelectItem> items, List<Field> fields, DSLVFragment fragment) {
        super(context, layoutId, items);
        // Kept so the tap handlers can edit items by position.
        this.items = items;
        this.fields = fields;
        this.fragment = fragment;
        buildIndexMap();
    }

    /**
     * 记录每个字段apiName在字段列表中的位置
     */
    public void buildIndexMap() {
        int i = 0;
        for (Field f : fields) {
            apiNameIndex.put(f.getApiName(), i++);
        }
    }

    @Override
    public void bindView(ViewHolder holder, CustomSelectActivity.CustomSelectItem item, int position) {

        bindItem(holder, item, position);
        // The drag range always starts at position 0.
        setFirstIndex(0);

    }

    /**
     * Each row layout holds views for all three kinds and every bind sets their visibility, so a
     * recycled row never shows views from its previous kind.
     */
    private void bindItem(ViewHolder holder, CustomSelectActivity.CustomSelectItem item, int position) {
        View divLine = holder.findView(R.id.div_line);
        TextView condition = (TextView) holder.findView(R.id.condition);

        //筛选项
        if (item.type == 0) {
            bindFieldItem(holder, item, position, divLine, condition);
        } else if (item.type == 1) {//筛选项的标题
            bindTitle(holder, item, divLine);
        } else if (item.type == 2) {//空项目
            bindEmptyView(holder, divLine);
        }
    }

    private void bindEmptyView(ViewHolder holder, View divLine) {
        View emptyview = holder.findView(R.id.emptyview);
        TextView titleTv = (TextView) holder.findView(R.id.title_tv);
        View dataLayout = holder.findView(R.id.data_layout);
        dataLayout.setVisibility(View.GONE);
        titleTv.setVisibility(View.GONE);
        emptyview.setVisibility(View.VISIBLE);
        divLine.setVisibility(View.GONE);
    }

    private void bindTitle(ViewHolder holder, CustomSelectActivity.CustomSelectItem item, View divLine) {
        View emptyview = holder.findView(R.id.emptyview);
        TextView titleTv = (TextView) holder.findView(R.id.title_tv);
        View dataLayout = holder.findView(R.id.data_layout);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(item.title);
        dataLayout.setVisibility(View.GONE);
        emptyview.setVisibility(View.GONE);
        divLine.setVisibility(View.GONE);
    }

    /**
     * 绑定筛选项
     */
    private void bindFieldItem(ViewHolder holder, CustomSelectActivity.CustomSelectItem item, int position, View divLine,
                               TextView condition) {
        View emptyview = holder.findView(R.id.emptyview);
        View leftLayout = holder.findView(R.id.left_layout);
        TextView titleTv = (TextView) holder.findView(R.id.title_tv);
        ImageView dragBtn = (ImageView) holder.findView(R.id.drag_btn);
        View dataLayout = holder.findView(R.id.data_layout);
        CheckBox checkBox = (CheckBox) holder.findView(R.id.checkbox);

        emptyview.setVisibility(View.GONE);
        titleTv.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);

        condition.setText(item.field.getLabel());

        //是否启用筛选项
        bindDragControls(item, position, leftLayout, dragBtn, checkBox);

        updateDividerVisibility(item, position, divLine);
    }

    /**
     * item样式
     */
    private void bindDragControls(final CustomSelectActivity.CustomSelectItem item, final int position, View leftLayout, ImageView dragBtn,
                                  CheckBox checkBox) {
        //已启用筛选项
        if (item.checked) {
            // The drag icon shows only on checked rows.
            checkBox.setChecked(true);
            dragBtn.setVisibility(View.VISIBLE);
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners capture item and position at bind time; each move refreshes the
                    // list, so rows are rebound with current positions.
                    deselectItem(item, position);
                }
            });
        } else {
            //未启用的筛选项
            checkBox.setChecked(false);
            dragBtn.setVisibility(View.GONE);
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(item, position);
                }
            });
        }
    }

    /**
     * 选查询项：未启用-》已启用
     */
    private void selectItem(CustomSelectActivity.CustomSelectItem item, int position) {
        // Moves the tapped row to the top of the checked region and grows the last index by one;
        // e.g. with checked rows 0-1, selecting the field at position 5 moves it to 0 and the last
        // index becomes 2.
        items.get(position).pinned = true;
        items.remove(position);
        item.checked = true;
        addItem(item, 0);
        setLastIndex(getLastIndex() + 1);
        fragment.refresh();
        notifyDataSetChanged();
    }

    /**
     * 取消选中查询项：已启用-》未启用
     */
    private void deselectItem(CustomSelectActivity.CustomSelectItem item, int position) {
        items.get(position).pinned = false;
        items.remove(position);
        item.checked = false;
        // findInsertPosition runs after the removal but before the last index shrinks, which its
        // offset depends on.
        addItem(item, findInsertPosition(item));
        setLastIndex(getLastIndex() - 1);
        fragment.refresh();
        notifyDataSetChanged();
    }

    /**
     * 更新item下面横线样式
     */
    private void updateDividerVisibility(CustomSelectActivity.CustomSelectItem item, int position, View divLine) {
        //若item选中，已启用的最后一项不显示分割线
        if (item.checked) {
            // The last checked row sits just above the title row, so its divider is hidden.
            if (position == getLastIndex()) {
                divLine.setVisibility(View.GONE);
            } else {
                divLine.setVisibility(View.VISIBLE);
            }

        } else {
            //若Item没有被选中，最后一个不显示分割线
            if (position == items.size() - 1) {
                // Unchecked rows hide the divider only on the very last row of the list.
                divLine.setVisibility(View.GONE);
            } else {
                divLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据字段在字段列表中的原始顺序确定插入位置
     */
    public int findInsertPosition(CustomSelectActivity.CustomSelectItem item) {
        // With one checked row already removed and the last index not yet decreased, the title is
        // at the old last index and the spacer one after, so the first unchecked row is at last
        // index + 2.
        int lastIndex = getLastIndex() + 2;
        int pos = apiNameIndex.get(item.field.getApiName());
        // Walks the unchecked rows and stops at the first whose original index is greater; e.g.
        // fields a, b, c at 0, 1, 2 with unchecked rows a and c, deselecting b passes a and stops
        // before c.
        while (lastIndex < items.size()) {
            int npos = apiNameIndex.get(items.get(lastIndex).field.getApiName());
            if (pos < npos) {
                break;
            } else {
                lastIndex++;
            }
        }
        // If no later field is found, the item goes at the end of the list.
        return lastIndex;
    }

}
