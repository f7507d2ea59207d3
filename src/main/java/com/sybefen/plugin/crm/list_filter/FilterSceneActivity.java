/*
 * Shows the saved filter scenes for one list type and returns the one the user taps. The type
 * comes from an integer source id that is mapped with CustomFilterType.getFilterType. The list is
 * loaded from the server when SyncInfoManager says filters need an update, and from the local
 * filter cache otherwise. The incoming scene is matched by id and highlighted, or the first entry
 * is highlighted when there is no match. A tap ends the activity with RESULT_OK and the scene
 * under KEY_FILTER, and Cancel ends it with RESULT_CANCELED.
 */
package com.sybefen.plugin.crm.list_filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.adapter.FilterAdapter;
import com.sybefen.plugin.crm.custom_filter.FilterHelper;
import com.sybefen.plugin.crm.custom_filter.FilterHelper.UpdateFilterCallback;
import com.sybefen.plugin.crm.custom_filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.sync.SyncInfoManager;

import java.util.List;

public class FilterSceneActivity extends BaseActivity {

    private static final String KEY_SRC = "src";
    /**
     * Public so callers can read the returned scene from the result intent with this key.
     */
    public static final String KEY_FILTER = "filter";

    private int mSrc;
    private CustomFilterType mFilterType;
    private FilterMainInfo mSelectedFilter;
    /**
     * Stays null until a load finishes; the item-click handler indexes into it by list position.
     */
    List<FilterMainInfo> mFilterInfos;

    private ListView mListView;
    private FilterAdapter mAdapter;

    /**
     * src is the numeric filter-type id; filterMainInfo is the scene to highlight and may be null.
     */
    public static Intent getIntent(Context context, int src, FilterMainInfo filterMainInfo) {
        Intent i = new Intent(context, FilterSceneActivity.class);
        i.putExtra(KEY_SRC, src);
        i.putExtra(KEY_FILTER, filterMainInfo);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_scene_activity_layout);
        // The order matters: getFilterList needs mSrc from initData, and showFilterList needs the
        // ListView that initView finds.
        initData(savedInstanceState);
        initView();
        getFilterList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SRC, mSrc);
        // Saves the current highlight so a recreated activity highlights the same scene again.
        outState.putSerializable(KEY_FILTER, mSelectedFilter);
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Falls back to source id 0 when the extra is missing.
            mSrc = getIntent().getIntExtra(KEY_SRC, 0);
            mSelectedFilter = (FilterMainInfo) getIntent().getSerializableExtra(KEY_FILTER);
        } else {
            mSrc = savedInstanceState.getInt(KEY_SRC);
            mSelectedFilter = (FilterMainInfo) savedInstanceState.getSerializable(KEY_FILTER);
        }
    }

    private void initView() {
        initTitleEx();
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built over this same list, so the row position indexes it
                // directly.
                onFilterClick(mFilterInfos.get(position));
            }
        });
    }

    private void getFilterList() {
        mFilterType = CustomFilterType.getFilterType(mSrc);
        // Load from the server when an update is needed, otherwise use the locally stored filters
        if (SyncInfoManager.needUpdateFilters(mFilterType)) {
            updateFilters();
        } else {
            mFilterInfos = DataManager.getInstance().getFilterCache().getFilters(mFilterType);
            setSelectedFilter();
            showFilterList();
        }
    }

    /**
     * Swaps the remembered scene for the list's own instance with the same FilterMainID, so the
     * adapter's selection is an element of the list it shows. For example, a saved id B in [A, B,
     * C] selects B, and an id missing from the list selects A.
     */
    final void setSelectedFilter() {
        for (FilterMainInfo info : mFilterInfos) {
            if (mSelectedFilter != null && info.FilterMainID.equals(mSelectedFilter.FilterMainID)) {
                mSelectedFilter = info;
                return;
            }
        }
        // Used when nothing is remembered or no id matches; an empty or null list leaves no
        // selection.
        mSelectedFilter = (mFilterInfos != null && mFilterInfos.size() > 0) ? mFilterInfos.get(0) : null;
    }

    private void updateFilters() {
        showLoading();
        FilterHelper.updateFilters(mFilterType, new UpdateFilterCallback() {

            @Override
            public void onFilterListLoaded(List<FilterMainInfo> filterMainInfos) {
                // A null or empty result hides the loading view and leaves the list without an
                // adapter.
                mFilterInfos = filterMainInfos;
                dismissLoading();
                if (mFilterInfos == null || (mFilterInfos != null && mFilterInfos.isEmpty())) {
                    return;
                }
                setSelectedFilter();
                showFilterList();
            }

            @Override
            public void onLoadFailed(String msg) {
                // On failure the server message is shown as a toast and the list stays empty.
                dismissLoading();
                ToastUtils.show(msg);
            }
        });
    }

    final void showFilterList() {
        // A new adapter is built on each call, pointing at the current list and highlight.
        mAdapter = new FilterAdapter(this, mFilterInfos);
        mAdapter.setSelectedInfo(mSelectedFilter);
        mListView.setAdapter(mAdapter);
    }

    final void onFilterClick(FilterMainInfo filterMainInfo) {
        // Marks the tapped scene before the activity closes, then hands the same object back to
        // the caller.
        mAdapter.setSelectedInfo(filterMainInfo);
        Intent i = new Intent();
        i.putExtra(KEY_FILTER, filterMainInfo);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("筛选场景");
        mCommonTitleView.addLeftAction("取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel returns no data, so the caller keeps its previous scene.
                FilterSceneActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
