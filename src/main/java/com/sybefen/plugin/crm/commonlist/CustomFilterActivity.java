/*
 * Lets the user choose which filter items are common and in what order, saves that choice to the
 * server, and returns it to the caller. The item list and table name come from the launch intent
 * or from saved state. makeMap records each item's original position, and createMyData lays out
 * the rows: sorted common items, a spacer row, a title row, then the other items in their original
 * order. The adapter's lastIndex marks the end of the common section. Drags stay within it, and
 * each checkbox toggle moves a row across the boundary and shifts lastIndex by one. Saving sends
 * the IDs of rows up to lastIndex, then writes the new order back into the items before finishing
 * with RESULT_OK.
 */
package com.sybefen.plugin.crm.commonlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.dragable_listfragment.CommonAdapter;
import com.sybefen.cmviews.dragable_listfragment.DSLVFragment;
import com.sybefen.cmviews.dragable_listfragment.DragSortListView;
import com.sybefen.cmviews.dragable_listfragment.ViewHolder;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.filter.api.CrmFilterService;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CustomFilterActivity extends BaseActivity implements DSLVFragment.SetConfig {
    /**
     * Extra key for the serializable item list, used in the launch intent, in saved state and in
     * the result intent.
     */
    public static final String FILTER_ITEM_LIST = "filteritem_list";
    /**
     * Result-only key for the common items in their chosen display order.
     */
    public static final String COMMON_LIST = "common_list";
    public static final String TABLENAME = "tbalename";
    /**
     * Rows shown by the adapter. The click handlers remove rows from this list directly and insert
     * through the adapter, and every index calculation reads it.
     */
    private List<MyData> dataList;
    private CommonAdapter<MyData> adapter;
    private Resources res;
    private List<FilterItemInfo> filterItemInfos;
    /**
     * Counted in createMyData and used to set the initial lastIndex to isCommonCount - 1, so with
     * no common items it starts at -1.
     */
    private int isCommonCount = 0;
    private String tableName;
    /**
     * Maps tableDetailID to the item's index in filterItemInfos; a repeated ID keeps the last
     * index. It is used to return an unchecked item to its original place among the other items.
     */
    private Map<String, Integer> mapOfIdAndIndex = new HashMap<>();
    private DSLVFragment mFragment;

    /**
     * With no extras, onCreate finds no list and starts from an empty one.
     */
    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, CustomFilterActivity.class);
    }

    public static Intent getIntent(Context ctx, List<FilterItemInfo> filterItemInfos, String tableName) {
        Intent intent = new Intent(ctx, CustomFilterActivity.class);
        // The cast needs the caller's list to be Serializable at runtime, or it throws
        // ClassCastException.
        intent.putExtra(FILTER_ITEM_LIST, (Serializable) filterItemInfos);
        intent.putExtra(TABLENAME, tableName);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_filter);
        res = getResources();

        // A fresh start reads the intent, while recreation uses what onSaveInstanceState stored.
        // Either way makeMap must run before rows are built, because findInsertPos looks up row
        // IDs in the map.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                filterItemInfos = (List<FilterItemInfo>) intent.getSerializableExtra(FILTER_ITEM_LIST);
                tableName = intent.getStringExtra(TABLENAME);
                // An absent extra becomes an empty list, which yields only the spacer and title
                // rows.
                if (filterItemInfos == null) {
                    filterItemInfos = new ArrayList<>();
                }
                makeMap();
            }
        } else {
            filterItemInfos = (List<FilterItemInfo>) savedInstanceState.getSerializable(FILTER_ITEM_LIST);
            tableName = savedInstanceState.getString(TABLENAME);
            makeMap();
        }

        // The title bar and fragment are set up after the data is loaded, because
        // showCustomFilterFragment builds rows from filterItemInfos.
        initTitleEx();
        setTitle();
        showCustomFilterFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Rows hold these same objects, so checkbox changes made through setCommon are saved with
        // them. commonFilterOrder changes only in updateCommonFilterOrder.
        outState.putSerializable(FILTER_ITEM_LIST, (Serializable) filterItemInfos);
        outState.putString(TABLENAME, tableName);
        super.onSaveInstanceState(outState);
    }

    public void setTitle() {
        mCommonTitleView.setTitle(res.getString(R.string.custom_filter));

        // Cancel finishes with no result set; save finishes only after the server call succeeds.
        mCommonTitleView.addLeftAction(res.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonTitleView.addRightAction(res.getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportResultToServer();
            }
        });
    }

    public void makeMap() {
        int index = 0;
        for (FilterItemInfo filterItemInfo : filterItemInfos) {
            mapOfIdAndIndex.put(filterItemInfo.tableDetailID, index);
            index++;
        }
    }

    public void showCustomFilterFragment() {
        mFragment = new DSLVFragment();

        dataList = new LinkedList<>();
        createMyData(dataList);
        adapter = new CommonAdapter<MyData>(mContext, R.layout.layout_customfilter_list_item, dataList) {

            @Override
            public void bindView(ViewHolder holder, final MyData item, final int position) {
                // Each branch sets the visibility of the subviews it uses, since one item layout
                // serves all three row types.
                if (item.getType() == 0) {
                    final View emptyview = holder.findView(R.id.emptyview);
                    final View left_layout = holder.findView(R.id.left_layout);
                    TextView title_tv = (TextView) holder.findView(R.id.title_tv);
                    final RelativeLayout drag_layout = (RelativeLayout) holder.findView(R.id.drag_layout);
                    ImageView drag_btn = (ImageView) holder.findView(R.id.drag_btn);

                    emptyview.setVisibility(View.GONE);
                    title_tv.setVisibility(View.GONE);
                    holder.findView(R.id.data_layout).setVisibility(View.VISIBLE);

                    CheckBox checkBox = (CheckBox) holder.findView(R.id.checkbox);
                    // Only common rows show the drag handle, which setDragHandleId makes the grip
                    // for dragging.
                    if (item.isCommon()) {
                        checkBox.setChecked(true);
                        drag_btn.setVisibility(View.VISIBLE);
                        left_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyData data = item;
                                // The row is removed first, so the common section shrinks before
                                // findInsertPos runs, while lastIndex still holds the old value.
                                // Example: common rows 0..2, spacer 3, title 4; after removing row
                                // 1, the non-common rows start at 4, which is the old lastIndex 2
                                // plus 2.
                                dataList.remove(position);
                                data.setCommon(false);
                                int insertPos;
                                insertPos = findInsertPos(data);
                                adapter.addItem(data, insertPos);
                                // This is decremented only after findInsertPos, which depends on
                                // the old value.
                                adapter.setLastIndex(adapter.getLastIndex() - 1);
                                mFragment.refresh();
                                adapter.notifyDataSetChanged();
                            }
                        });

                    } else {
                        checkBox.setChecked(false);
                        drag_btn.setVisibility(View.GONE);
                        left_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyData data = item;
                                dataList.remove(position);
                                data.setCommon(true);
                                // A checked row goes to the top of the common section, and
                                // lastIndex grows by one to include it.
                                adapter.addItem(data, 0);
                                adapter.setLastIndex(adapter.getLastIndex() + 1);
                                mFragment.refresh();
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    TextView conditionTV = (TextView) holder.findView(R.id.condition);
                    conditionTV.setText(item.getInfo().fieldCaption);

                    View divLineTv = holder.findView(R.id.div_line);
                    // Common rows hide the divider on the last common row; other rows hide it on
                    // the last row of the list.
                    if (item.isCommon()) {
                        if (position == adapter.getLastIndex()) {
                            divLineTv.setVisibility(View.GONE);
                        } else {
                            divLineTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (position == dataList.size() - 1) {
                            divLineTv.setVisibility(View.GONE);
                        } else {
                            divLineTv.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (item.getType() == 1) {
                    TextView title_tv = (TextView) holder.findView(R.id.title_tv);
                    title_tv.setVisibility(View.VISIBLE);
                    title_tv.setText(item.getTitle());

                    holder.findView(R.id.data_layout).setVisibility(View.GONE);
                    holder.findView(R.id.emptyview).setVisibility(View.GONE);
                    holder.findView(R.id.div_line).setVisibility(View.GONE);
                } else if (item.getType() == 2) {
                    holder.findView(R.id.data_layout).setVisibility(View.GONE);
                    TextView title_tv = (TextView) holder.findView(R.id.title_tv);
                    title_tv.setVisibility(View.GONE);
                    holder.findView(R.id.emptyview).setVisibility(View.VISIBLE);
                    holder.findView(R.id.div_line).setVisibility(View.GONE);
                }
            }
        };

        // Rows from firstIndex to lastIndex form the draggable section. With no common items,
        // lastIndex is -1 and every drop is rejected.
        adapter.setFirstIndex(0);
        adapter.setLastIndex(isCommonCount - 1);

        mFragment.setDragHandleId(R.id.drag_btn);
        // Rows can be reordered but not removed through the list.
        mFragment.setRemoveEnabled(false);

        mFragment.setAdapter(adapter);
        mFragment.setDropListener(onDrop);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.dragable_listfrag, mFragment);
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public int getDividerHeight() {
        // Divider height is zero because each row draws its own div_line view.
        return 0;
    }

    /**
     * 分隔栏的类型，0为自定义筛选，1为其他筛选，2为空栏
     **/
    public class MyData {

        private String title;
        private int type;
        /**
         * Null for title and spacer rows, so getInfo, isCommon and setCommon are only used on type
         * 0 rows. setCommon writes straight into the shared FilterItemInfo.
         */
        private FilterItemInfo info;

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setInfo(FilterItemInfo info) {
            this.info = info;
        }

        public FilterItemInfo getInfo() {
            return info;
        }

        public void setCommon(boolean isCommon) {
            this.info.isCommon = isCommon;
        }

        public boolean isCommon() {
            return info.isCommon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Example: A (common, order 3), B (not common) and C (common, order 1) give the rows C, A,
     * spacer, title, B, with isCommonCount raised by 2.
     */
    public void createMyData(List<MyData> dataList) {
        List<FilterItemInfo> tmp = new ArrayList<>();
        for (FilterItemInfo info : filterItemInfos) {
            if (info.isCommon) {
                tmp.add(info);
                isCommonCount++;
            }
        }
        sortFilterInfoItems(tmp);

        for (FilterItemInfo info : tmp) {
            MyData data = new MyData();
            data.setType(0);
            data.setInfo(info);
            dataList.add(data);
        }

        MyData data = new MyData();
        data.setType(2);
        dataList.add(data);

        MyData otherTitleData = new MyData();
        otherTitleData.setType(1);
        otherTitleData.setTitle(getResources().getString(R.string.other_select));
        dataList.add(otherTitleData);

        for (FilterItemInfo info : filterItemInfos) {
            if (!info.isCommon) {
                MyData itemData = new MyData();
                itemData.setType(0);
                itemData.setInfo(info);
                dataList.add(itemData);
            }
        }
    }

    /**
     * Appends the info of every type 0 row, common or not, to the caller's list in current display
     * order.
     */
    public void getFilterItemListFromMyDataList(List<FilterItemInfo> info) {
        for (MyData data : dataList) {
            if (data.getType() == 0) {
                info.add(data.getInfo());
            }
        }
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A move is applied only when the target lies in the common section. With lastIndex 2,
            // a drop onto the spacer at 3 or below does nothing.
            if (from != to && to >= adapter.getFirstIndex() && to <= adapter.getLastIndex()) {
                MyData data = adapter.getItem(from);
                adapter.removeItem(data);
                adapter.addItem(data, to);
            }
        }
    };

    /**
     * Sorts the list in place by ascending commonFilterOrder with a merge sort, and equal keys
     * keep their order. tmp is filled with placeholder items so merge can replace slots by index
     * while its size stays fixed. Lists of zero or one item are left as they are.
     */
    public void sortFilterInfoItems(List<FilterItemInfo> filterItemList) {
        CrmLog.d("zhouyudong", "sortFilterInfoItems()");
        if (filterItemList.size() > 1) {
            List<FilterItemInfo> tmp = new ArrayList<FilterItemInfo>(filterItemList.size());	//归并排序要用的空间
            for (int i = 0; i < filterItemList.size(); i++) {tmp.add(new FilterItemInfo());}
            guiBingPaiXu(filterItemList, 0, filterItemList.size() - 1, tmp);
        }
    }

    /**
     * Sorts the inclusive range [left, right]. One element needs nothing, two are swapped if the
     * left key is greater, and larger ranges are split at mid, each half sorted, then merged.
     */
    public void guiBingPaiXu(List<FilterItemInfo> filterItemList, int left, int right, List<FilterItemInfo> tmp) {
        if (right == left) {

        } else if ((right - left) == 1) {
            if (filterItemList.get(left).commonFilterOrder > filterItemList.get(right).commonFilterOrder) {
                FilterItemInfo leftItem = filterItemList.get(right);
                FilterItemInfo rightItem = filterItemList.get(left);

                // Each remove followed by an add at the same index replaces one slot without
                // changing the size. Example: keys 5 and 2 become 2 and 5.
                filterItemList.remove(left);
                filterItemList.add(left, leftItem);
                filterItemList.remove(right);
                filterItemList.add(right, rightItem);
            }

        } else {
            int mid = (left + right) / 2;
            guiBingPaiXu(filterItemList, left, mid, tmp);
            guiBingPaiXu(filterItemList, mid + 1, right, tmp);
            merge(filterItemList, left, mid, right, tmp);
        }
    }

    // 按commonFilterOrder从小到大合并两段已排序的区间
    public void merge(List<FilterItemInfo> filterItemList, int left, int mid, int right, List<FilterItemInfo> tmp) {
        // i walks the left run [left, mid] and j the right run [mid+1, right]. k writes into tmp
        // at the same absolute index. Example: runs 1,4 and 2,3 write 1,2,3,4 into
        // tmp[left..right].
        int i = left;
        int j = mid + 1;
        int k = left;

        for ( ; i <= mid || j <= right; ) {
            // Once one run is used up, the rest of the other run is copied and the outer loop
            // ends.
            if (i > mid) {
                while (j <= right) {
                    FilterItemInfo itemInfoj_move = filterItemList.get(j);
                    tmp.remove(k);
                    tmp.add(k, itemInfoj_move);
                    j++;
                    k++;
                }
                j = right + 1;
            } else if (j > right) {
                while (i <= mid) {
                    FilterItemInfo itemInfoi_move = filterItemList.get(i);
                    tmp.remove(k);
                    tmp.add(k, itemInfoi_move);
                    i++;
                    k++;
                }
                i = mid + 1;
            } else {
                int i_id = filterItemList.get(i).commonFilterOrder;
                int j_id = filterItemList.get(j).commonFilterOrder;
                // 相等时i在j前面，保持原有顺序
                if (i_id <= j_id) {
                    FilterItemInfo ii = filterItemList.get(i);
                    tmp.remove(k);
                    tmp.add(k, ii);
                    k++;
                    i++;
                } else {
                    FilterItemInfo jj = filterItemList.get(j);
                    tmp.remove(k);
                    tmp.add(k, jj);
                    k++;
                    j++;
                }
            }
        }

        // Copies the merged range back, advancing left itself; slots outside [left, right] are
        // untouched.
        while (left <= right) {
            filterItemList.remove(left);
            filterItemList.add(left, tmp.get(left));
            left++;
        }
    }

    // 使用二分法按commonFilterOrder查找data在dataList的[first, last]区间中的插入点
    public int findInsertPos(MyData data, int first, int last) {
        // last of -1 means an empty range, so the answer is 0. Rows first..last must be type 0 and
        // sorted by commonFilterOrder.
        if (last == -1) {
            return 0;
        }

        // 要插入的元素
        int commonFilterOrder = data.getInfo().commonFilterOrder;

        // 小于左端值
        if (commonFilterOrder < dataList.get(first).getInfo().commonFilterOrder) {
            return first;
        }
        // 大于右端值
        if (commonFilterOrder > dataList.get(last).getInfo().commonFilterOrder) {
            return last + 1;
        }
        int mid = -1;
        int l = first;
        int r = last;
        // A key equal to a row's value returns that row's index, so the new item goes before it.
        // Example: orders 1,3,5,7 at 0..3 and key 4: mid 1 sets l to 1, mid 2 sets r to 2, then
        // mid 1 equals l and 4 <= 5, giving 2.
        while (l < r) {
            int mid2 = (l + r) / 2;
            int idCmp = dataList.get(mid2).getInfo().commonFilterOrder;
            if (commonFilterOrder == idCmp) {
                mid = mid2;
                break;
            }
            if (commonFilterOrder < idCmp) {
                r = mid2;
            } else if (mid2 == l) {
                if (commonFilterOrder <= dataList.get(r).getInfo().commonFilterOrder) {
                    mid = r;
                } else {
                    mid = r + 1;
                }
                break;
            } else {
                l = mid2;
            }
        }
        // Reached only when l meets r without a break.
        if (mid == -1) {
            if (commonFilterOrder < dataList.get(l).getInfo().commonFilterOrder) {
                mid = l;
            } else {
                mid = l + 1;
            }
        }
        return mid;
    }

    /**
     * Finds where a just-unchecked item goes so non-common rows keep their original list order. It
     * must run after the row's removal and before lastIndex is decremented. The scan stops at the
     * first row with a greater original index, or returns dataList.size() to append. Example:
     * original index 4 before rows with 2 and 6 lands just before the 6.
     */
    public int findInsertPos(MyData data) {
        int start = adapter.getLastIndex() + 2;

        int i = mapOfIdAndIndex.get(data.getInfo().tableDetailID);

        for ( ; start < dataList.size(); ) {
            int cmp = mapOfIdAndIndex.get(dataList.get(start).getInfo().tableDetailID);
            if (i < cmp) {break;}
            ++start;
        }
        return start;
    }

    public void reportResultToServer() {
        List<String> idArray = new ArrayList<>();
        // Rows 0 to lastIndex are the common items in display order; rows without info are
        // skipped.
        for (int i = 0; i <= adapter.getLastIndex(); i++) {
            if (dataList.get(i) != null && dataList.get(i).getInfo() != null)
                idArray.add(dataList.get(i).getInfo().tableDetailID);
        }

        showLoading();
        // The loading indicator is dismissed on both outcomes. On an error a toast is shown and
        // the screen stays open.
        CrmFilterService.saveCommonFilter(idArray, tableName, new WebApiExecutionCallbackWrapper<GetFiltersByTableNameResult>(GetFiltersByTableNameResult.class) {
            @Override
            public void showToast(String e) {
                dismissLoading();
                ToastUtils.show(e);
            }

            @Override
            public void handleResult(GetFiltersByTableNameResult result) {
                dismissLoading();
                // The order is written before the result is built, so the returned filterItemInfos
                // carries the new orders.
                updateCommonFilterOrder();
                List<FilterItemInfo> itemList = new ArrayList<>();
                for (int i = 0; i <= adapter.getLastIndex(); i++) {
                    itemList.add(dataList.get(i).getInfo());
                }
                Intent intent = new Intent();
                intent.putExtra(FILTER_ITEM_LIST, (Serializable) filterItemInfos);
                intent.putExtra(COMMON_LIST, (Serializable) itemList);
                setResult(Activity.RESULT_OK, intent);
                CustomFilterActivity.this.finish();
            }
        });
    }

    /**
     * Gives each common row its 1-based display position as commonFilterOrder and marks matching
     * entries common. Example: the row at index 0 gets order 1. Unchecked items keep their old
     * order, but setCommon has already set isCommon to false.
     */
    public void updateCommonFilterOrder() {
        for (int i = 0; i <= adapter.getLastIndex(); i++) {
            FilterItemInfo info = dataList.get(i).getInfo();
            for (int j = 0; j < filterItemInfos.size(); j++) {
                if (info.tableDetailID.equals(filterItemInfos.get(j).tableDetailID)) {
                    filterItemInfos.get(j).commonFilterOrder = i + 1;
                    filterItemInfos.get(j).isCommon = true;
                }
            }
        }
    }
}
