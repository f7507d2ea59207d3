/*
 * Activity that lets the user pick one entry from a tree of enum options. It drills down one
 * fragment per level and returns the chosen code, a slash-joined name path and the codes along
 * that path. Callers build the start Intent with getIntent for a plain field, or with
 * getCityIntent for address data, which is loaded asynchronously through CityCascadeDataFactory
 * from a given AreaNode level. Each level is a DuplicateSelectedFragment pushed onto the back
 * stack under a TagManager tag, while mSeletedList records the parents tapped so far. Picking an
 * entry ends the activity with RESULT_OK.
 */
package com.sybefen.plugin.crm.common_view.model_views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.metadata.beans.fields.group.AreaNode;
import com.mibetra.fs.metadata.modify.modelviews.field.AreaMView;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.custom_field.beans.CascadeCountryInfo;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.cascade.CascadeDataTransform;
import com.sybefen.plugin.crm.custom_field.cascade.cascade_creator.CityCascadeDataFactory;
import com.sybefen.plugin.crm.custom_field.cascade.cascade_creator.ILoadCascadeDataCallback;
import com.sybefen.plugin.crm.common_view.model_views.DuplicateFieldInfo;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public class DuplicateSelectedAct extends BaseActivity {

    /**
     * Extra keys written by the static builders, reused as keys in the saved-state bundle.
     */
    private static final String FIELD_INFO = "field_info";
    private static final String SELECTED_ID = "selected_id";
    private static final String SELECT_BY_LEVEL = "select_by_level";//按级别选择
    private static final String IS_CASCADE_DATA = "is_cascade_data";
    private static final String CURRENT_CASCADE_NODE = "current_cascade_node";
    private static final String CURRENT_CASCADE_NODE_COUNT = "current_cascade_node_count";

    /**
     * Result extra keys that initDataBack fills for the caller.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ID_LIST = "id_list";
    public static final String IS_NEED_CHECK_NOTNULL = "is_need_check_notnull";


    private DuplicateFieldInfo mFieldInfo;
    private String mSelectedId;
    private Boolean mSelectByLevel; //是否按级别进行选择
    private boolean mIsCityCascadeData;//是否级联数据

    /**
     * Parents the user has drilled into, in order. The "其他国家" entry is skipped, and the picked
     * entry is appended when a new selection is made.
     */
    private List<EnumDetailInfo> mSeletedList = new ArrayList<>();//当前选中数据
    /**
     * Starting level for cascade loading, which initData overwrites from the intent or saved
     * state.
     */
    private AreaNode mCurrentCascadeNode = AreaNode.DISTRICT;

    /**
     * Plain selection loads no cascade data, and a checkbox tap acts like a row tap.
     */
    public static Intent getIntent(Context context, DuplicateFieldInfo fieldInfo, String selectedId) {
        Intent intent = new Intent(context, DuplicateSelectedAct.class);
        intent.putExtra(FIELD_INFO, fieldInfo);
        intent.putExtra(SELECTED_ID, selectedId);
        intent.putExtra(SELECT_BY_LEVEL, false);
        intent.putExtra(IS_CASCADE_DATA, false);
        return intent;
    }

    //地址控件：默认选到区
    public static Intent getCityIntent(Context context, DuplicateFieldInfo fieldInfo, String selectedId) {
        return getCityIntent(context, fieldInfo, selectedId, AreaNode.DISTRICT);
    }

    //地址控件: 指定当前级联节点
    public static Intent getCityIntent(Context context, DuplicateFieldInfo fieldInfo, String selectedId, AreaNode currentCascadeNode) {
        Intent intent = new Intent(context, DuplicateSelectedAct.class);
        intent.putExtra(FIELD_INFO, fieldInfo);
        intent.putExtra(SELECTED_ID, selectedId);
        intent.putExtra(SELECT_BY_LEVEL, true);
        intent.putExtra(IS_CASCADE_DATA, true);
        intent.putExtra(CURRENT_CASCADE_NODE, currentCascadeNode);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_duplicate_selected);
        initTitleEx();
        initData(savedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {
        // A fresh start reads the intent, and a restore reads the bundle from onSaveInstanceState,
        // which holds no FIELD_INFO for cascade data.
        if (savedInstanceState == null) {
            mFieldInfo = (DuplicateFieldInfo) getIntent().getSerializableExtra(FIELD_INFO);
            mSelectedId = getIntent().getStringExtra(SELECTED_ID);
            mSelectByLevel = getIntent().getBooleanExtra(SELECT_BY_LEVEL, false);
            mIsCityCascadeData = getIntent().getBooleanExtra(IS_CASCADE_DATA, false);
            mCurrentCascadeNode = (AreaNode) getIntent().getSerializableExtra(CURRENT_CASCADE_NODE);
        } else {
            mFieldInfo = (DuplicateFieldInfo) savedInstanceState.getSerializable(FIELD_INFO);
            mSelectedId = savedInstanceState.getString(SELECTED_ID);
            mSelectByLevel = savedInstanceState.getBoolean(SELECT_BY_LEVEL, false);
            mIsCityCascadeData = savedInstanceState.getBoolean(IS_CASCADE_DATA, false);
            mCurrentCascadeNode = (AreaNode) savedInstanceState.getSerializable(CURRENT_CASCADE_NODE);
        }


        if (mIsCityCascadeData) {
            // With no node given, it falls back to AreaNode.findByValue of
            // CURRENT_CASCADE_NODE_COUNT, which reads as 0 when that extra is absent.
            if (mCurrentCascadeNode == null)
                mCurrentCascadeNode = AreaNode.findByValue(getIntent().getIntExtra(CURRENT_CASCADE_NODE_COUNT, 0));

            // This also rebuilds the field after a restore, since cascade field info is not saved.
            if (mFieldInfo == null) {
                //没有传入字段信息时，取国家列表
                List<EnumDetailInfo> countries = DataManager.getInstance().getOldCascadeDataManager().getDataList(SyncInfoType.CASCADE_COUNTRY);
                mFieldInfo = new AreaMView.AreaDuplicateFieldInfo(null, countries);
            }
            getShowData(mFieldInfo);
        } else {
            // Plain data shows its entries at once. With no field info, no fragment is added and
            // the title is empty.
            if (mFieldInfo != null) {
                addFragment((ArrayList<EnumDetailInfo>) mFieldInfo.findEnumDetailInfos(), false);
            }
            mCommonTitleView.setTitle(mFieldInfo == null ? "" : mFieldInfo.findFieldCaption());
        }
    }

    //地址控件： 获取展示的数据
    private void getShowData(DuplicateFieldInfo fieldInfo) {
        // The field's entries seed the cascade load, and the callback shows a loading state until
        // the data arrives.
        final List<EnumDetailInfo> countryList = fieldInfo.findEnumDetailInfos();

        CityCascadeDataFactory.loadCascadeData(mCurrentCascadeNode, countryList, new ILoadCascadeDataCallback() {
            @Override
            public void onLoadStart() {
                showLoading();
            }

            @Override
            public void onLoadFinish(List<EnumDetailInfo> datas) {
                dismissLoading();

                // For cascade data, the loaded list replaces the field info, so the first fragment
                // and the title come from it.
                if (mIsCityCascadeData){
                    mFieldInfo = new CascadeCountryInfo(datas);
                }

                if (mFieldInfo != null) {
                    // The first level is flagged isOther only for cascade data loaded from
                    // AreaNode.COUNTRY.
                    addFragment((ArrayList<EnumDetailInfo>) mFieldInfo.findEnumDetailInfos(),mIsCityCascadeData&&mCurrentCascadeNode==AreaNode.COUNTRY);
                }
                mCommonTitleView.setTitle(mFieldInfo == null ? "" : mFieldInfo.findFieldCaption());
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //级联数据不保存字段信息，恢复时重新加载
        if (!mIsCityCascadeData) {
            outState.putSerializable(FIELD_INFO, mFieldInfo);
        }
        // The remaining values are always saved so initData can restore them without the intent.
        outState.putSerializable(IS_CASCADE_DATA, mIsCityCascadeData);
        outState.putSerializable(CURRENT_CASCADE_NODE, mCurrentCascadeNode);
        outState.putString(SELECTED_ID, mSelectedId);
        outState.putBoolean(SELECT_BY_LEVEL, mSelectByLevel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private DuplicateSelectedFragment.OnEnumDetailClickListener onEnumDetailClickListener = new DuplicateSelectedFragment.OnEnumDetailClickListener() {
        @Override
        public void onEnumDetailClick(final EnumDetailInfo info) {
            // An entry with children opens a new level, and an entry without children is a
            // selection.
            if (info.mChildren != null && !info.mChildren.isEmpty()) {
                boolean isOther = false;
                // Both the name and the code must match for the entry to count as the "other"
                // entry.
                if (info.mItemname.equals("其他国家") && info.mItemcode.equals("10000")) {
                    isOther = true;
                }
                //“其他国家”不计入选中路径
                if (!isOther) {
                    mSeletedList.add(info);
                }
                // Children are copied into a new list for the next fragment, which is flagged
                // isOther when its parent was that entry.
                addFragment(new ArrayList<>(info.mChildren), isOther);
            } else {
                handleSelectLogic(info);
            }
        }

        @Override
        public void onEnumCheckBoxClick(final EnumDetailInfo info) {
            // When selecting by level, a checkbox picks the entry even if it has children.
            // Otherwise it behaves like a row tap.
            if (mSelectByLevel) {
                handleSelectLogic(info);
            } else {
                onEnumDetailClick(info);
            }
        }

    };


    private TagManager mTagManager = new TagManager();

    @Override
    public void onBackPressed() {
        // Each level added through addFragment is one back stack entry, so more than one means a
        // lower level is open. That level's tag and the last path entry are popped before going
        // back. With one level left, the activity finishes without setting a result.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            mTagManager.popTag();
            int end = mSeletedList.size() - 1;
            if (end >= 0) {
                mSeletedList.remove(end);
            }
            super.onBackPressed();
        } else {
            finish();
        }
    }

    //选择逻辑
    private void handleSelectLogic(final EnumDetailInfo info) {
        String retNmae = null;
        ArrayList<String> selectedNames = new ArrayList<>();
        // isCancel is true when the tapped code differs from the current one, and that makes a new
        // selection. Tapping the already-selected code clears the id and returns a null name. For
        // example, path [A, B] plus a new leaf C gives "A/B/C", prefixed with "中国/" when the first
        // path entry is cached.
        boolean isCancel = !TextUtils.equals(mSelectedId, info.mItemcode);
        if (isCancel) {
            mSeletedList.add(info);
            if (CascadeDataTransform.isCached(mSeletedList.get(0))) {
                selectedNames.add("中国");
            }
            for (EnumDetailInfo item : mSeletedList) {
                selectedNames.add(item.mItemname);
            }
            mSelectedId = info.mItemcode;
            retNmae = TextUtils.join("/", selectedNames);
        } else {
            mSelectedId = null;
        }
        // The visible fragment is given the new selection before the result is sent.
        Fragment fragment = getCurrentFragment(mTagManager.peekTag());
        if (fragment != null && fragment instanceof DuplicateSelectedFragment) {
            ((DuplicateSelectedFragment) fragment).setSelectedId(mSelectedId);
        }
        initDataBack(mSelectedId, retNmae);
    }


    /**
     * Returns null for an empty or null tag, such as after clearTags.
     */
    private Fragment getCurrentFragment(String tag) {
        Fragment fragment = null;
        if (!TextUtils.isEmpty(tag)) {
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
        }
        return fragment;
    }

    /**
     * Returns true unless the selected code is found in the path. In that case it is true only if
     * that entry has children, so a newly picked leaf with no children gives false.
     */
    private boolean isNeedCheckNotnull(String selectedId) {
        boolean ret = true;
        if (!TextUtils.isEmpty(selectedId) && mSeletedList != null && !mSeletedList.isEmpty()) {
            for (EnumDetailInfo item : mSeletedList) {
                if (TextUtils.equals(selectedId, item.mItemcode)) {
                    ret = item.mChildren != null && !item.mChildren.isEmpty();
                    break;
                }
            }
        }
        return ret;
    }

    //回传选择结果
    private void initDataBack(String id, String name) {
        Intent i = new Intent();
        i.putExtra(ID, id);
        i.putExtra(NAME, name);
        ArrayList<String> selectedIdList = new ArrayList<>();
        // A fixed leading code is added in the same case where handleSelectLogic adds an extra
        // leading name, so the two lists stay aligned.
        if (!mSeletedList.isEmpty() && CascadeDataTransform.isCached(mSeletedList.get(0))) {
            selectedIdList.add("248");
        }
        for (EnumDetailInfo item : mSeletedList) {
            selectedIdList.add(item.mItemcode);
        }
        i.putExtra(ID_LIST, selectedIdList);
        i.putExtra(IS_NEED_CHECK_NOTNULL, isNeedCheckNotnull(id));
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Each level replaces the container's fragment and goes on the back stack under a fresh tag,
     * so peekTag names the visible level. commitAllowingStateLoss lets this also run from the
     * async load callback after state has been saved.
     */
    private void addFragment(ArrayList<EnumDetailInfo> data, boolean isOther) {
        DuplicateSelectedFragment selectedFragment = DuplicateSelectedFragment.newInstance(data, mSelectedId, mSelectByLevel, isOther);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        String tag = mTagManager.pushTag();
        fragmentTransaction.replace(R.id.frag_container, selectedFragment, tag);
        selectedFragment.setEnumDetailClickListener(onEnumDetailClickListener);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    public void finish() {
        // The visible fragment's side bar is refreshed first. The tags are cleared afterwards, so
        // the counter restarts at 0.
        Fragment fragment = getCurrentFragment(mTagManager.peekTag());
        if (fragment != null && fragment instanceof DuplicateSelectedFragment) {
            ((DuplicateSelectedFragment) fragment).refreshSideBar();
        }
        super.finish();
        mTagManager.clearTags();
    }


    //记录已添加 fragment 的标签，便于按标签查找
    static class TagManager {
        /**
         * Stack of tags with the newest on top. Tags are rising counter values "0", "1" and so on,
         * and popTag never lowers the counter, so no tag repeats until clearTags.
         */
        private Deque<String> tags = new LinkedList<>();
        private int counter = 0;

        String pushTag() {
            tags.push(String.valueOf(counter++));
            return tags.peek();
        }

        void popTag() {
            // Does nothing on an empty deque, which can happen after the back stack is restored.
            if (!tags.isEmpty()) {
                tags.pop();
            }
        }

        String peekTag() {
            return tags.peek();
        }

        void clearTags() {
            tags.clear();
            counter = 0;
        }
    }


}
