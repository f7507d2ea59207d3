package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.list_filter.adapter.FilterDuplicateSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level single choice. The first list picks a parent; the sub list picks one of its children.
 * In both lists row 0 is a fixed extra entry, so stored indices are row position minus one.
 */
public class DuplicateSeletedModel2 extends ModelView {
    ListView firstList;
    ListView subList;
    FilterDuplicateSelectAdapter firstAdapter;
    FilterDuplicateSelectAdapter subAdapter;
    public int firstSelected = -1;
    public int subSelected = -1;

    public DuplicateSeletedModel2(Context context) {
        super(context);
    }

    @Override
    public View inflateView(final View parent) {
        // A new view is always inflated and the adapters rebuilt, whatever parent is passed.
        View root = LayoutInflater.from(context).inflate(R.layout.item_crm_filter_view_select, null);
        firstList = (ListView) root.findViewById(R.id.crm_filter_views_listview);
        subList = (ListView) root.findViewById(R.id.crm_filter_views_listview2);

        //第一级适配器
        firstAdapter = new FilterDuplicateSelectAdapter(context) {
            @Override
            protected String getItemText(Object data, int position) {
                return data instanceof EnumDetailInfo ? ((EnumDetailInfo) data).mItemname : super.getItemText(data, position);
            }


            @Override
            protected boolean isItemIconVisible(Object data, int position) {
                return data instanceof EnumDetailInfo ? ((EnumDetailInfo) data).mChildren != null && !((EnumDetailInfo) data).mChildren.isEmpty() : super.isItemIconVisible(data, position);
            }
        };
        firstList.setAdapter(firstAdapter);
        firstAdapter.setHighlightPosition(0);
        //下级别适配器
        subAdapter = new FilterDuplicateSelectAdapter(context) {
            @Override
            protected String getItemText(Object data, int position) {
                return data instanceof EnumDetailInfo ? ((EnumDetailInfo) data).mItemname : super.getItemText(data, position);
            }

            @Override
            protected boolean isItemIconVisible(Object data, int position) {
                return false;
            }
        };
        subList.setAdapter(subAdapter);
        // The sub list starts unhighlighted and holds only the "not limited" entry until a parent
        // is chosen.
        subAdapter.setHighlightPosition(-1);

        List<EnumDetailInfo> c = new ArrayList<>();
        c.add(0, new EnumDetailInfo(null, context.getResources().getString(R.string.filter_not_limit), null));
        subAdapter.setItems(c);


        //绑定监听器
        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 of the first list clears the whole selection.
                if (position == 0) {
                    reset();
                } else {
                    //添加一个返回上一级的条目
                    List<EnumDetailInfo> children = new ArrayList<>();
                    if (((EnumDetailInfo) firstAdapter.getItem(position)).mChildren != null) {
                        children.addAll(((EnumDetailInfo) firstAdapter.getItem(position)).mChildren);
                    }
                    // Row 0 of the sub list is the back entry, which shifts child rows by one.
                    children.add(0, new EnumDetailInfo(null, "返回上一级", null));
                    subAdapter.setItems(children);
                    // Example: tapping first-list row 3 stores firstSelected 2. Picking a
                    // different parent moves the sub highlight back to row 0.
                    if (firstSelected != position - 1) {
                        subAdapter.setSelectedPosition(0);//选择另一父级时重置子列表的选中位置
                        subSelected = -1;
                    }
                    firstSelected = position - 1;
                    firstList.setVisibility(View.GONE);
                    subList.setVisibility(View.VISIBLE);
                }
            }
        });
        subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    firstList.setVisibility(View.VISIBLE);
                    subList.setVisibility(View.GONE);
                } else {
                    // Sub row 1 stores subSelected 0. The parent row is marked selected in the
                    // first list only once a child is picked, converted back with +1.
                    subSelected = position - 1;
                    subAdapter.setSelectedPosition(position);
                    firstAdapter.setSelectedPosition(firstSelected + 1);
                }
            }
        });
        return root;

    }

    public FilterDuplicateSelectAdapter getFirstAdapter() {
        return firstAdapter;
    }

    @Override
    public boolean isEmpty() {
        // Empty until both a parent and a child have been chosen.
        return firstSelected == -1 || subSelected == -1;
    }

    @Override
    public void setHint(String content) {

    }

    @Override
    public void setSubtitle(String content) {

    }

    /**
     * Returns to the first list with nothing chosen and both lists back on row 0.
     */
    public void reset() {
        firstSelected = -1;
        subSelected = -1;
        firstAdapter.setSelectedPosition(0);
        subAdapter.setSelectedPosition(0);
        firstList.setSelection(0);
        firstList.setVisibility(View.VISIBLE);
        subList.setVisibility(View.GONE);
    }

}
