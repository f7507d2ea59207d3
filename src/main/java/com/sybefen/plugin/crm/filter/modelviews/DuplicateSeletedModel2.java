/*
 * Two-level list filter in which the left list holds parent options and the right list the
 * children of the parent opened last, with only one list visible at a time. Callers fill the left
 * list through getLeftAdapter, and left row 0 clears the choice. Tapping a parent loads its
 * children behind a back row and switches to the right list. Tapping a child records both indices
 * and selects the pair, and the back row returns to the left list. Stored indices leave out each
 * list's leading row, so an adapter position is always the stored index plus one.
 */
package com.sybefen.plugin.crm.filter.modelviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybefen.crmstyleviews.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.list_filter.adapter.FilterDuplicateSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class DuplicateSeletedModel2 extends CrmModelView {

    private ListView leftList, rightList;
    private FilterDuplicateSelectAdapter leftAdapter, rightAdapter;

    /**
     * Index of the opened parent among the left rows after row 0, or -1 when cleared.
     */
    public int selectedParentIndex = -1;
    /**
     * Index of the picked child among the right rows after the back row, or -1 when none is picked
     * under the current parent.
     */
    public int selectedChildIndex = -1;

    public DuplicateSeletedModel2(Context context) {
        super(context);
    }

    public View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_filter_view_select, null);

        leftList = (ListView) view.findViewById(R.id.crm_filter_views_listview);
        rightList = (ListView) view.findViewById(R.id.crm_filter_views_listview2);

        leftAdapter = new FilterDuplicateSelectAdapter(mContext) {
            @Override
            protected String getItemText(Object obj, int currentPosition) {
                if (obj instanceof EnumDetailInfo) {
                    return ((EnumDetailInfo) obj).mItemname;
                }
                return super.getItemText(obj, currentPosition);
            }
            @Override
            protected boolean isItemIconVisible(Object obj, int currentPosition) {
                if (obj instanceof EnumDetailInfo) {
                    // The arrow icon shows only for parents with at least one child.
                    return ((EnumDetailInfo) obj).mChildren == null || ((EnumDetailInfo) obj).mChildren.isEmpty() ? false:true;
                }
                return super.isItemIconVisible(obj, currentPosition);
            }
        };

        leftList.setAdapter(leftAdapter);
        leftAdapter.setHighlightPosition(0);

        rightAdapter = new FilterDuplicateSelectAdapter(mContext) {
            @Override
            protected String getItemText(Object obj, int currentPosition) {
                if (obj instanceof EnumDetailInfo) {
                    return ((EnumDetailInfo) obj).mItemname;
                }
                return super.getItemText(obj, currentPosition);
            }

            @Override
            protected boolean isItemIconVisible(Object obj, int currentPosition) {
                // Children are leaves, so they never show the arrow.
                return false;
            }
        };

        rightList.setAdapter(rightAdapter);
        rightAdapter.setHighlightPosition(-1);

        // Until a parent is opened, the right list holds a single placeholder row with the
        // not-limited label.
        List<EnumDetailInfo> rightAdapterList = new ArrayList<EnumDetailInfo>();
        rightAdapterList.add(0, new EnumDetailInfo(null, mContext.getResources().getString(R.string.filter_not_limit), null));
        rightAdapter.setItems(rightAdapterList);

        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 clears the filter and stays on the left list instead of opening a level.
                if (position == 0) {
                    reset();
                } else {

                    List<EnumDetailInfo> children = new ArrayList<EnumDetailInfo>();
                    // A parent without children opens only the back row.
                    if (((EnumDetailInfo) leftAdapter.getItem(position)).mChildren != null) {
                        children.addAll(((EnumDetailInfo) leftAdapter.getItem(position)).mChildren);
                    }
                    // The back row at position 0 shifts every child down by one, which is why the
                    // indices below subtract one.
                    children.add(0, new EnumDetailInfo(null, "返回上一级", null));
                    rightAdapter.setItems(children);

                    // Opening a different parent moves the right highlight to the back row and drops
                    // the child picked under the previous parent. Reopening the same parent keeps it.
                    if (selectedParentIndex != (position - 1)) {
                        rightAdapter.setSelectedPosition(0);
                        selectedChildIndex = -1;
                    }

                    // Example: tapping left row 3 stores parent index 2.
                    selectedParentIndex = position - 1;
                    leftList.setVisibility(View.GONE);
                    rightList.setVisibility(View.VISIBLE);
                }
            }
        });

        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The back row only switches lists; the recorded parent and child stay.
                if (position == 0) {
                    leftList.setVisibility(View.VISIBLE);
                    rightList.setVisibility(View.GONE);
                } else {
                    // Example: tapping right row 2 stores child index 1, and the parent's own left
                    // row, selectedParentIndex plus one, is selected with it.
                    selectedChildIndex = position - 1;
                    rightAdapter.setSelectedPosition(position);
                    leftAdapter.setSelectedPosition(selectedParentIndex + 1);
                }
            }
        });

        return view;
    }

    public FilterDuplicateSelectAdapter getLeftAdapter() {
        return this.leftAdapter;
    }

    @Override
    public boolean isEmpty() {
        // A filter counts as set only when both a parent and a child are chosen; opening a parent
        // without picking a child still reads as empty.
        return (selectedParentIndex != -1 && selectedChildIndex != -1) ? false : true;
    }

    @Override
    public void setTitle(String text) {
    }

    @Override
    public void setHint(String text) {
    }

    @Override
    public void reset() {
        // Clears both indices, selects row 0 in both adapters and shows the left list scrolled
        // back to the top.
        selectedParentIndex = -1;
        selectedChildIndex = -1;
        leftAdapter.setSelectedPosition(0);
        rightAdapter.setSelectedPosition(0);
        leftList.setSelection(0);
        leftList.setVisibility(View.VISIBLE);
        rightList.setVisibility(View.GONE);
    }
}
