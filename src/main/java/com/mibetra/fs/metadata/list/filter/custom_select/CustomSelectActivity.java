/*
 * Lets the user choose and order which indexed fields of an object act as filters, then returns
 * the chosen fields to the caller. The describe and the current selection arrive in the launch
 * intent or in saved state. On every onResume the screen rebuilds a flat item list of checked
 * fields, a title row, an empty spacer row and the unchecked fields, and hands it to a new
 * CustomSelectAdapter inside a drag-sortable list fragment. Save collects the checked fields in
 * list order into the result intent and finishes.
 */
package com.mibetra.fs.metadata.list.filter.custom_select;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.sybefen.cmviews.dragable_listfragment.DSLVFragment;
import com.sybefen.cmviews.dragable_listfragment.DragSortListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 功能：自定义选择列表
 */
public class CustomSelectActivity extends BaseActivity implements CustomSelectContract.View, DSLVFragment.SetConfig {

    public static final  String  OBJECT_DESCRIBE        = "mObjectDescribe";
    private static final String  SELECTED_FIELD_LIST    = "mSelectedFieldList";
    /**
     * Key under which the ordered chosen fields are returned.
     */
    private static final String  SELECTED_ITEM_LISTS    = "dataLists";
    /**
     * Passed to setResult as the result code.
     */
    private static final int CUSTOM_SELECT_CODE    = 110;
    public List<Field>             mFieldList;
    public DSLVFragment            mFragment;
    private ObjectDescribe mObjectDescribe;
    private List<Field>             mSelectedFieldList;
    private List<CustomSelectItem> mCustomSelectList;
    /**
     * Index of the last checked item, which is also the last position a drag may drop onto; -1
     * when nothing is checked.
     */
    private int                    mDragIndexCount      = -1;
    private CustomSelectAdapter mAdapter;
    private CustomSelectContract.Presenter mPresenter;
    private Bundle    mSaveInstanceStace;
    private Resources res;
    /**
     * Filled by getOrderedList and sent back as the result.
     */
    private List<Field> fields;

    // 只允许在已启用的筛选项范围内拖动
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            // A drop is applied only when its target lies between the adapter's first and last
            // index, so moves stay inside the checked region above the title row; any other drop
            // is discarded.
            if (from != to && to >= mAdapter.getFirstIndex() && to <= mAdapter.getLastIndex()) {
                CustomSelectItem item = mAdapter.getItem(from);
                // Removing first and then inserting at to moves the item rather than duplicating
                // it.
                mAdapter.removeItem(item);
                mAdapter.addItem(item, to);
            }
        }
    };

    /**
     * Static overload that builds the launch intent; the no-argument getIntent() used in
     * getSaveInstanceState is the framework's. The selected list is cast to Serializable, so it
     * must be one.
     */
    public static Intent getIntent(Context context, ObjectDescribe objectDescribe, List<Field> selectedDataList) {
        Intent intent = new Intent(context, CustomSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SELECTED_FIELD_LIST, (Serializable) selectedDataList);
        bundle.putSerializable(OBJECT_DESCRIBE, objectDescribe);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_select);

        res = getResources();
        // Kept so getSaveInstanceState, reached through initData, can choose between saved state
        // and the launch intent.
        mSaveInstanceStace = savedInstanceState;
        initData();
        initTitleEx();
        setTitle();
    }

    private void initData() {
        getSaveInstanceState();
        // Created once; every later onResume reuses this fragment with a fresh adapter.
        mFragment = new DSLVFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(OBJECT_DESCRIBE, mObjectDescribe);
        // Saves the selection as received, so a recreated screen starts from it again.
        outState.putSerializable(SELECTED_FIELD_LIST, (Serializable) mSelectedFieldList);
        super.onSaveInstanceState(outState);

    }

    private void getSaveInstanceState() {
        // A fresh launch reads from the intent; a recreation reads the values onSaveInstanceState
        // stored under the same keys.
        if (null == mSaveInstanceStace) {
            Intent intent = getIntent();
            mObjectDescribe = (ObjectDescribe) intent.getSerializableExtra(OBJECT_DESCRIBE);
            mSelectedFieldList = (List<Field>) intent.getSerializableExtra(SELECTED_FIELD_LIST);
        } else {
            mObjectDescribe = (ObjectDescribe) mSaveInstanceStace.getSerializable(OBJECT_DESCRIBE);
            mSelectedFieldList = (List<Field>) mSaveInstanceStace.getSerializable(SELECTED_FIELD_LIST);
        }
    }

    public void setTitle() {
        mCommonTitleView.setTitle(res.getString(R.string.custom_filter));
        mCommonTitleView.addLeftAction(res.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Save returns the result; cancel only finishes, with no result set here.
        mCommonTitleView.addRightAction(res.getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportResultToServer();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to the screen, rebuilding the whole list from
        // mObjectDescribe and mSelectedFieldList.
        updateCustomSelectView(mObjectDescribe);
    }

    /**
     * type 0 is a field row, 1 a title row and 2 an empty spacer row; checked marks an enabled
     * field and pinned is set alongside it.
     */
    public class CustomSelectItem {
        public int    type;
        public Field  field;
        public String title;
        public boolean checked;
        public boolean pinned;
    }

    private List<CustomSelectItem> getUnselectedItems() {
        List<CustomSelectItem> unselectedItems = new ArrayList<>();
        // Keeps mFieldList order and matches by label, not apiName; a field whose label equals any
        // selected label is left out.
        for (Field fieldA : mFieldList) {
            boolean isUnselected = true;
            for (Field fieldBean : mSelectedFieldList) {
                if (fieldBean.getLabel().equals(fieldA.getLabel())) {
                    isUnselected = false;
                }
            }
            if (isUnselected) {
                CustomSelectItem item = new CustomSelectItem();
                item.type = 0;
                item.checked = false;
                item.pinned = false;
                item.field = fieldA;
                unselectedItems.add(item);
            }
        }
        return unselectedItems;
    }

    private List<CustomSelectItem> getSelectedItems() {
        List<CustomSelectItem> selectedItems = new ArrayList<>();
        // Items follow mSelectedFieldList order but hold the Field instance from mFieldList; a
        // selected field matching no indexed label is dropped, and a label shared by two indexed
        // fields yields one item per match.
        for (Field fieldBean : mSelectedFieldList) {
            for (Field filterBeanA : mFieldList) {
                if (fieldBean.getLabel().equals(filterBeanA.getLabel())) {
                    CustomSelectItem item = new CustomSelectItem();
                    item.type = 0;
                    item.checked = true;
                    item.pinned = true;
                    item.field = filterBeanA;
                    selectedItems.add(item);
                }
            }
        }
        return selectedItems;
    }

    /**
     * 显示已启用和未启用排序筛选选项
     */
    private void showCustomFilterFragment() {

        mFragment.setDragHandleId(R.id.drag_layout);
        mFragment.setRemoveEnabled(true);
        mFragment.setDropListener(onDrop);
        // config fragment
        mAdapter = new CustomSelectAdapter(mContext, R.layout.layout_customfilter_list_item, mCustomSelectList, mFieldList, mFragment);
        // The adapter's last index bounds both dropping and the hidden divider on the final
        // checked row.
        mAdapter.setLastIndex(mDragIndexCount);

        mFragment.setAdapter(mAdapter);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.dragable_listfrag, mFragment);
        // commitAllowingStateLoss lets the replace go through without throwing even if state has
        // already been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * 把当前已启用的筛选项作为结果返回并关闭页面
     */
    private void reportResultToServer() {

        showLoading();
        // Fills fields in current display order before it goes into the result.
        getOrderedList();
        Intent intent = new Intent();
        Bundle data = new Bundle();
        // For items [b checked, a checked, title, spacer, c] the result is [b, a].
        data.putSerializable(SELECTED_ITEM_LISTS, (Serializable) fields);
        intent.putExtras(data);
        setResult(CUSTOM_SELECT_CODE, intent);
        finish();

    }

    @Override
    public int getDividerHeight() {
        // The fragment draws no list dividers; rows show their own div_line.
        return 0;
    }

    public void updateCustomSelectView(ObjectDescribe objectDescribe) {
        mFieldList = getFilterFieldList(objectDescribe);
        mCustomSelectList = new ArrayList<>();
        // Default layout when nothing was selected: title at 0, spacer at 1, then every indexed
        // field unchecked.
        mCustomSelectList = createSelectedList(mCustomSelectList);

        if (mSelectedFieldList != null && mSelectedFieldList.size() > 0) {
            // With a prior selection the default list is discarded and rebuilt; e.g. 2 selected
            // and 3 unchecked gives checked rows 0-1, title 2, spacer 3, unchecked 4-6, and
            // mDragIndexCount 1.
            mCustomSelectList.clear();
            List<CustomSelectItem> selectedItems = getSelectedItems();
            List<CustomSelectItem> unSelectedItems = getUnselectedItems();
            if (null != selectedItems && selectedItems.size() > 0) {
                mDragIndexCount = selectedItems.size() - 1;
                mCustomSelectList.addAll(selectedItems);
            }
            CustomSelectItem item2 = new CustomSelectItem();
            item2.type = 1;
            item2.title = getResources().getString(R.string.other_select);
            mCustomSelectList.add(item2);
            CustomSelectItem item3 = new CustomSelectItem();
            item3.type = 2;
            mCustomSelectList.add(item3);
            mCustomSelectList.addAll(unSelectedItems);
        }

        showCustomFilterFragment();
    }

    public List<Field> getOrderedList() {
        fields = new ArrayList<>();
        for (CustomSelectItem selectedItem : mCustomSelectList) {
            // Title and spacer rows are skipped; only checked field rows are returned.
            if (selectedItem.type == 0 && selectedItem.checked) {
                fields.add(selectedItem.field);
            }
        }
        return fields;
    }

    @Override
    public void setPresenter(CustomSelectContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 取对象描述中可筛选（isIndex）的字段
     */
    private List<Field> getFilterFieldList(ObjectDescribe objectDescribe) {
        List<Field> filterList = new ArrayList<>();
        if (objectDescribe != null && objectDescribe.getFields() != null) {
            // The raw cast treats every value in the describe's field map as a Field; order
            // follows the map's iteration order.
            for (Field bean : (Collection<Field>) (Collection) objectDescribe.getFields().values()) {
                if (bean.isIndex()) {
                    filterList.add(bean);
                }
            }
        }
        return filterList;
    }

    /**
     * Appends to the given list and returns that same list.
     */
    public List<CustomSelectActivity.CustomSelectItem> createSelectedList(List<CustomSelectActivity.CustomSelectItem> selectedList) {
        //标题项
        CustomSelectItem item1 = new CustomSelectItem();
        item1.type = 1;
        item1.title = getResources().getString(R.string.other_select);
        selectedList.add(item1);

        //空项目
        CustomSelectItem item3 = new CustomSelectItem();
        item3.type = 2;
        selectedList.add(item3);

        for (Field bean : mFieldList) {
            CustomSelectItem item = new CustomSelectItem();
            item.type = 0;
            item.checked = false;
            item.pinned = false;
            item.field = bean;
            selectedList.add(item);
        }
        return selectedList;
    }
}
