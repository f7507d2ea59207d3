/*
 * Lists business processes under a title bar whose search button opens BpmListSearchAct, and a
 * filter bar holding a workflow picker and a right-side filter panel. Both filters feed one
 * BpmListFragment: a picked workflow goes to setWorkflow and a confirmed filter goes to setFilter.
 * The list's reset action clears its filters and re-syncs both filter views. Workflow definitions
 * are fetched only when the picker title is clicked, and cached in mSimpleWorkflowList after a
 * successful fetch.
 */
package com.mibetra.fs.bpm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mibetra.fs.bpm.beans.RightFilterBean;
import com.mibetra.fs.bpm.beans.SimpleWorkflow;
import com.mibetra.fs.bpm.data.source.BpmDataRepository;
import com.mibetra.fs.bpm.data.source.BpmDataSource;
import com.mibetra.fs.bpm.fragments.BpmListFragment;
import com.mibetra.fs.bpm.views.BpmFilterView;
import com.mibetra.fs.bpm.views.BpmListFilterView;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.sybefen.plugin.crm.filter.filterviews.CrmBaseFilterView;
import com.sybefen.plugin.crm.filter.filterviews.CrmFilterBar;
import com.sybefen.plugin.crm.filter.filterviews.base.IconButton;

import de.greenrobot.event.core.ISubscriber;

import java.util.ArrayList;
import java.util.List;

public class BpmListActivity extends BaseActivity {

    private CrmFilterBar mActionBar;

    private BpmListFilterView mListFilterView;
    private BpmFilterView mFilterView;
    private List<CrmBaseFilterView> mFilterViewList;
    private BpmListFragment mListFragment;
    /**
     * Null until a successful fetch; the picker's title click checks it to decide whether to
     * fetch.
     */
    private List<SimpleWorkflow> mSimpleWorkflowList;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpm_list);
        initData(savedInstanceState);
        initView();
    }

    private void initData(Bundle savedInstanceState) {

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
        // The inflated search button fills the title's middle area at 28dp high. Tapping it opens
        // BpmListSearchAct.
        IconButton iconButton = (IconButton) LayoutInflater.from(this).inflate(R.layout.actionbar_title_search, null);
        iconButton.setText("搜索业务流程");
        iconButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FSScreen
                .dip2px(28)));
        iconButton.setIconPadding(FSScreen.dip2px(6));
        iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, BpmListSearchAct.class));
            }
        });
        mCommonTitleView.setMiddleView(iconButton);
    }

    private void initView() {
        initTitleEx();
        // The filter bar is built before the list fragment exists. Its listeners read
        // mListFragment only when triggered, after it is set below.
        initBar();

        // Created with true here; the search screen creates the same fragment with false.
        mListFragment = BpmListFragment.newInstance(true);
        // Reset clears the filters and refreshes, re-applies the current right-side filter, and
        // resets the workflow picker's scroll and selection.
        mListFragment.setResetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list clears its own filters and refreshes. The filter panel then re-applies
                // its current selection, and the picker's scroll and selection are reset.
                mListFragment.clearFiltersAndRefresh();
                mFilterView.applyFilter();
                mListFilterView.resetScrollAndSelection();
            }
        });
        // replace leaves only this fragment in the container, so on recreation it takes the place
        // of whatever the manager restored there.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mListFragment).commitAllowingStateLoss();
    }

    private void initBar() {
        mActionBar = (CrmFilterBar) findViewById(R.id.actionBar);
        mFilterViewList = new ArrayList<>();
        addSelectAction();
        addFilterAction();
        // Buttons appear in list order: the workflow picker first, then the filter panel.
        mActionBar.setButtons(mFilterViewList);
    }

    private void addSelectAction() {
        mListFilterView = new BpmListFilterView(this);
        mListFilterView.setOnItemSelectListener(new BpmListFilterView.OnItemSelectListener() {
            @Override
            public void onItemSelected(SimpleWorkflow simpleWorkflow) {
                mListFragment.setWorkflow(simpleWorkflow);
            }
        });
        mListFilterView.setOnTitleClickListener(new BpmListFilterView.OnTitleClickListener() {
            @Override
            public void onTitleClicked() {
                // After a successful fetch, even an empty list counts as fetched and is not
                // requested again.
                if (mSimpleWorkflowList == null) {
                    getDefinitionList();
                } else {
                    mListFilterView.init();
                }
            }
        });
        mFilterViewList.add(mListFilterView);
    }

    private void addFilterAction() {
        mFilterView = new BpmFilterView(this);
        mFilterView.setOnConfirmClickListener(new BpmFilterView.OnConfirmClickListener() {
            @Override
            public void onConfirm(RightFilterBean item) {
                mListFragment.setFilter(item);
            }
        });
        // The panel starts with the default filter options.
        mFilterView.setRightDataList(RightFilterBean.getDefaultList());
        mFilterViewList.add(mFilterView);
    }


    private void getDefinitionList() {
        // The loading indicator is dismissed in both callbacks.
        showLoading();
        BpmDataRepository.getInstance().getAllDefinitions(new BpmDataSource.GetAllDefinitionCallBack() {
            @Override
            public void onSuccess(List<SimpleWorkflow> list) {
                dismissLoading();
                // A null result still produces an empty list, so the picker opens empty and no
                // refetch happens.
                mSimpleWorkflowList = new ArrayList<>();
                if (list != null) {
                    for (SimpleWorkflow simpleWorkflow : list) {
                        // Only workflows reporting isValid() are shown in the picker.
                        if (simpleWorkflow.isValid()) {
                            mSimpleWorkflowList.add(simpleWorkflow);
                        }
                    }
                }
                mListFilterView.setDataList(mSimpleWorkflowList);
                mListFilterView.init();
            }

            @Override
            public void onError(String errMsg) {
                dismissLoading();
                // On error the picker still opens, and the cache stays null, so the next title
                // click retries the fetch.
                mListFilterView.init();
                ToastUtils.show(errMsg);
            }
        });
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        return super.onGetEvents();
    }
}
