/*
 * Shows the opportunities of one sales process as a pipeline, with one pager page per stage. The
 * process id, stage id, query info and process name come from the intent on first start and from
 * saved state after recreation. onSaveInstanceState writes them back under the same keys. onCreate
 * sets the layout, restores these values, binds the views and requests page 1 of the stage list.
 * On success three special stages are appended, and the header scroll view and the pager each get
 * one entry per stage. The header follows page swipes, and the pager jumps to the requested stage.
 * An empty list shows a no-content view instead.
 */
package com.sybefen.plugin.crm.opportunity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.beans.DataBoardQueryInfo;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.GetPipeViewOpportunityListResult;
import com.sybefen.plugin.crm.opportunity.beans.OpportunitySaleActionStageInfo;
import com.sybefen.plugin.crm.opportunity.views.PipeScrollView;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.List;

@SuppressWarnings("ALL")
public class OppFromFunnelActivity extends BaseActivity {
    /**
     * Each key is used for both the intent extras and the saved instance state.
     */
    private static final String KEY_SALE_ACTION_ID = "saleActionId";
    private static final String KEY_SALE_ACTION_STAGE_ID = "saleActionStageId";
    private static final String KEY_QUERY_INFO = "query_info";
    private static final String KEY_SALE_ACTION_NAME = "saleActionName";


    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    private String mSaleActionId;
    /**
     * Stage to open first; it may be empty, and then the first page stays selected.
     */
    String mSaleActionStageId;
    private DataBoardQueryInfo mDataBoardQueryInfo;
    private String mSaleActionName;

    PipeScrollView mScrollView;
    NoContentView mNoContentView;
    ViewPagerCtrl mViewPager;
    /**
     * Server stages plus the three special stages added in handleResult; the header, the pager and
     * findStageIndex all index into this same list.
     */
    List<OpportunitySaleActionStageInfo> mStageList;


    public static Intent getIntent(Context context,
                                   String saleActionId, String saleActionStageId,
                                   DataBoardQueryInfo dataBoardQueryInfo, String saleActionName) {
        Intent intent = new Intent(context, OppFromFunnelActivity.class);
        intent.putExtra(KEY_SALE_ACTION_ID, saleActionId);
        intent.putExtra(KEY_SALE_ACTION_STAGE_ID, saleActionStageId);
        intent.putExtra(KEY_QUERY_INFO, dataBoardQueryInfo);
        intent.putExtra(KEY_SALE_ACTION_NAME, saleActionName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initData must run before
        // initView because the label shows mSaleActionName.
        setContentView(R.layout.layout_pipe_from_funnel);
        initData(savedInstanceState);
        initView();
        loadData();
    }

    private void initData(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the values come from the intent; otherwise they
        // come from what onSaveInstanceState stored.
        if (savedInstanceState == null) {
            mSaleActionId = getIntent().getStringExtra(KEY_SALE_ACTION_ID);
            mSaleActionStageId = getIntent().getStringExtra(KEY_SALE_ACTION_STAGE_ID);
            mDataBoardQueryInfo = (DataBoardQueryInfo) getIntent().getSerializableExtra(KEY_QUERY_INFO);
            mSaleActionName = getIntent().getStringExtra(KEY_SALE_ACTION_NAME);

        } else {
            mSaleActionId = savedInstanceState.getString(KEY_SALE_ACTION_ID);
            mSaleActionStageId = savedInstanceState.getString(KEY_SALE_ACTION_STAGE_ID);
            mDataBoardQueryInfo = (DataBoardQueryInfo) savedInstanceState.getSerializable(KEY_QUERY_INFO);
            mSaleActionName = savedInstanceState.getString(KEY_SALE_ACTION_NAME);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves all four launch values so a recreated screen restores them in initData.
        outState.putString(KEY_SALE_ACTION_ID, mSaleActionId);
        outState.putString(KEY_SALE_ACTION_STAGE_ID, mSaleActionStageId);
        outState.putSerializable(KEY_QUERY_INFO, mDataBoardQueryInfo);
        outState.putString(KEY_SALE_ACTION_NAME, mSaleActionName);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        initTitleEx();
        // The back arrow just closes this screen.
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.setTitle("商机");
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText("销售流程："+mSaleActionName);

        mNoContentView = (NoContentView) findViewById(R.id.no_content_view);
        mScrollView = (PipeScrollView) findViewById(R.id.scroll_view);
        mViewPager = (ViewPagerCtrl) findViewById(R.id.view_pager);
        // Links the header scroll view to the pager it sits above.
        mScrollView.setViewPager(mViewPager);
    }

    private void loadData() {
        showLoading();
        // Requests page 1 of the pipeline view for this process; errors arrive in showToast and
        // results in handleResult.
        OpportunityService.getPipeViewOpportunityList(mSaleActionId, 1, new
                WebApiExecutionCallbackWrapper<GetPipeViewOpportunityListResult>(GetPipeViewOpportunityListResult.class) {
                    @Override
                    public void showToast(String errMsg) {
                        dismissLoading();
                        // An empty error message falls back to a generic "failed to get pipeline
                        // list" text.
                        if (TextUtils.isEmpty(errMsg)) {
                            ToastUtils.show("获取管道视图列表失败");
                        } else {
                            ToastUtils.show(errMsg);
                        }
                    }

                    @Override
                    public void handleResult(GetPipeViewOpportunityListResult result) {
                        // A null result or stage list counts as a failure with the same fallback
                        // text; loading is dismissed on every path.
                        if (result == null || result.saleActionStageList == null) {
                            dismissLoading();
                            ToastUtils.show("获取管道视图列表失败");
                            return;
                        }
                        dismissLoading();
                        mStageList = result.saleActionStageList;
                        // Special stages are added only when the server sent at least one stage,
                        // so an empty process shows the no-content view rather than three special
                        // pages.
                        if (mStageList.size() > 0) {
                            //在列表最后添加3个特殊阶段
                            addThreeSpecialStage();
                            // Stages are appended before setData and addPagerTabs, so the header
                            // and the pager hold the same entries at the same indices.
                            mScrollView.setData(mStageList);
                            addPagerTabs();
                            if (!TextUtils.isEmpty(mSaleActionStageId)) {
                                final int i = findStageIndex(mStageList);
                                // Index 0 is already the page shown and -1 means not found, so
                                // only a later index moves the pager; for a match at index 2 the
                                // pager goes to page 2. Posting runs this after the current
                                // callback has set up the pager.
                                if (i > 0) {
                                    mScrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mViewPager.setCurrentItem(i);
                                        }
                                    });
                                }
                            }
                        } else {
                            // With no stages, both the header and the pager are hidden and a "no
                            // data yet" message is shown.
                            mScrollView.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.GONE);
                            mNoContentView.setVisibility(View.VISIBLE);
                            mNoContentView.setImageResource(R.drawable.empty_icon_new);
                            mNoContentView.setText("暂时还没有数据");
                        }

                    }
                });

    }

    //返回与mSaleActionStageId对应的阶段下标，找不到时返回-1
    final int findStageIndex(List<OpportunitySaleActionStageInfo> stageList) {
        // Stages with an empty id are skipped, and the first matching id wins.
        for (int i = 0; i < stageList.size(); i++) {
            OpportunitySaleActionStageInfo stageInfo = stageList.get(i);
            String id = stageInfo.saleActionStageID;
            if (!TextUtils.isEmpty(id) && id.equals(mSaleActionStageId)) {
                return i;
            }
        }
        return -1;
    }

    final void addPagerTabs() {
        // Clears the old tabs and views first, so calling this again rebuilds the pager instead of
        // adding duplicates.
        mViewPager.clear();
        mViewPager.removeAllViews();
        mViewPager.init(this);
        for (int i = 0; i < mStageList.size(); i++) {
            // One fragment per stage, in list order; the last argument is true for every stage
            // whose type is not 1.
            final OppListInPipeLevelFrag frag = OppListInPipeLevelFrag.newInstance(mStageList.get(i),
                    mDataBoardQueryInfo, mStageList.get(i).type != 1);
            // Tab titles are empty because the title strip is hidden just below.
            mViewPager.addTab( i, "", frag);
        }
        mViewPager.getTitleLayout().setVisibility(View.GONE);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Keeps the header's current stage in step with the page swiped to.
                mScrollView.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setIsFragNested(true);
        // Runs after all tabs and settings are in place.
        mViewPager.setupViewPager();
    }
    
    /**
     * Appends three marker stages flagged isSpecialStatus, with stageStatus 2, 4 and 3 in that
     * order (named Win, Failed, DisCard). Example: 4 server stages become 7 entries, and indices
     * 4, 5 and 6 hold status 2, 4 and 3.
     */
    final void addThreeSpecialStage() {
        OpportunitySaleActionStageInfo WinStage = new OpportunitySaleActionStageInfo();
        WinStage.isSpecialStatus = true;
        WinStage.stageStatus = 2;
        OpportunitySaleActionStageInfo DisCardStage = new OpportunitySaleActionStageInfo();
        DisCardStage.isSpecialStatus = true;
        DisCardStage.stageStatus = 3;
        OpportunitySaleActionStageInfo FailedStage = new OpportunitySaleActionStageInfo();
        FailedStage.isSpecialStatus = true;
        FailedStage.stageStatus = 4;

        mStageList.add(WinStage);
        mStageList.add(FailedStage);
        mStageList.add(DisCardStage);
    }
}
