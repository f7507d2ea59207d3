/*
 * Shows the log of one high sea, filtered by a filter view in the title bar. The sea id comes from
 * the intent on a fresh start or from saved state after recreation. After the title is built,
 * filter items for HIGHSEAS_LOG are fetched, and both the success and the error callback end in
 * loadFragment. loadFragment attaches the log fragment and sets it as the filter view's callback.
 * Activity results are forwarded to the filter's model views, which handle their own pickers.
 */
package com.sybefen.plugin.crm.customer.highsea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.customer.views.HighSeaRecordFilterView;
import com.sybefen.plugin.crm.filter.api.CrmFilterService;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.GetFilterItemsByTableNameResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.List;

/**
 * 公海日志
 */
public class HighSeaRecordAct extends BaseActivity {
    /**
     * Same key for the intent extra and the saved state bundle.
     */
    private static final String HIGH_SEA_ID = "high_sea_id";

    private String mHighSeaId;
    private HighSeaRecordFilterView mFilterView;

    public static Intent getIntent(Context context, String highSeaId) {
        Intent intent = new Intent(context, HighSeaRecordAct.class);
        intent.putExtra(HIGH_SEA_ID, highSeaId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_highsea_record);
        initData(savedInstanceState);
        initView();
        // Runs last because its callbacks use mFilterView and mHighSeaId, which the earlier calls
        // set up.
        updateSortAndFilterItems(CustomFilterType.HIGHSEAS_LOG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分发下到筛选器内进行筛选结果处理
        if (data != null) {
            final List<CrmModelView> modelViewList = mFilterView.getModelViewList();
            if (modelViewList != null && modelViewList.size() > 0) {
                for (CrmModelView modelView : modelViewList) {
                    modelView.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so initData can read the id back from the bundle after recreation.
        outState.putString(HIGH_SEA_ID, mHighSeaId);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        initTitleCommon();
        mCommonTitleView.setTitle("公海日志");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFilterView = new HighSeaRecordFilterView(this);
        mFilterView.setWindowShowAnchor(mCommonTitleView);
        mFilterView.setBottomLeftBtnEnabled(false);
        mFilterView.setDefalutFilterSceneEnabled(false);
        mFilterView.getBottomLeftBtn().setVisibility(View.GONE);
        mCommonTitleView.getRightLayout().addView(mFilterView);
    }

    private void initView() {
        initTitleEx();
    }

    private void initData(Bundle savedBundle) {
        // Without an extra the id is null, and it is passed on to the fragment as is.
        if (savedBundle == null) {
            mHighSeaId = getIntent().getStringExtra(HIGH_SEA_ID);
        } else {
            mHighSeaId = savedBundle.getString(HIGH_SEA_ID);
        }
    }

    public void updateSortAndFilterItems(CustomFilterType filterType) {
        showLoading();
        CrmFilterService.getFilterItemsByTableName(filterType, new WebApiExecutionCallbackWrapper<GetFilterItemsByTableNameResult>(GetFilterItemsByTableNameResult.class) {
            @Override
            public void handleResult(GetFilterItemsByTableNameResult filterItemsByTableNameResult) {
                dismissLoading();
                // Missing or empty filter items hide the filter view, but the log fragment is
                // still loaded so the list appears without filters.
                if (filterItemsByTableNameResult == null || filterItemsByTableNameResult.filterItems == null || filterItemsByTableNameResult.filterItems.size() == 0) {
                    ToastUtils.show("获取筛选项失败");
                    mFilterView.setVisibility(View.GONE);
                } else {
                    //设置数据
                    mFilterView.bindFilterData(null, filterItemsByTableNameResult.filterItems);
                }
                loadFragment();
            }

            @Override
            public void showToast(String s) {
                // Request errors follow the same path as empty results: hide the filter view and
                // load the fragment anyway.
                super.showToast(s);
                dismissLoading();
                ToastUtils.show(s);
                mFilterView.setVisibility(View.GONE);
                loadFragment();
            }
        });
    }

    private void loadFragment() {
        // Looking up the container first keeps a fragment restored after recreation instead of
        // adding a second one; the new filter view is wired to it either way.
        HighSeaRecordFrag fragment = (HighSeaRecordFrag) getSupportFragmentManager().findFragmentById(R.id.frag_container);
        if (fragment == null) {
            // A new fragment starts with the sea id and the filter view's current filter at the
            // moment loading finished.
            fragment = HighSeaRecordFrag.newInstance(mHighSeaId, mFilterView.getCurrFilterInfo());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ts = fm.beginTransaction();
            ts.replace(R.id.frag_container, fragment);
            ts.commitAllowingStateLoss();
        }
        mFilterView.setCallback(fragment);
    }
}
