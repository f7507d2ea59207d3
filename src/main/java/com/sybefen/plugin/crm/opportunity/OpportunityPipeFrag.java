/*
 * Shows opportunities as a pipe, with one pager page per sale-action stage and a linked stage
 * scroller kept on the same page. It can only be attached to OpportunityListAct: it reads the
 * selected sale flow from that activity's flow picker and uses that activity's loading indicator.
 * Each load requests stages for the current flow, coded as 2 for after-sale and 1 for before-sale,
 * then rebuilds every page. setAfterSale and reloadOnSelect are the host's ways to trigger a
 * reload.
 */
package com.sybefen.plugin.crm.opportunity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.GetPipeViewOpportunityListResult;
import com.sybefen.plugin.crm.opportunity.beans.OpportunitySaleActionStageInfo;
import com.sybefen.plugin.crm.opportunity.views.PipeScrollView;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.List;

public class OpportunityPipeFrag extends FsFragment {

    /**
     * Set only in onAttach, so the activity's methods are reachable only while the fragment is
     * attached.
     */
    private OpportunityListAct listAct;


    /**
     * The sale-flow ID sent with each request; it stays empty until the flow picker gives a value.
     */
    private String currId = "";
    private List<OpportunitySaleActionStageInfo> saleActionStages;
    private ViewPagerCtrl viewPager;
    /**
     * Used only when a load asks to keep the position; setAfterSale sets it back to 0.
     */
    private int currentPage;//刷新后要定位的页
    private boolean afterSale;
    private PipeScrollView scrollView;
    private NoContentView noContentView;

    public static OpportunityPipeFrag newInstance(boolean isAfterSale) {
        OpportunityPipeFrag frag = new OpportunityPipeFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("is_after_sale", isAfterSale);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        this.listAct = (OpportunityListAct) context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_opportunity_pipe_frag, null);
        noContentView = (NoContentView) contentView.findViewById(R.id.no_content_view);
        scrollView = (PipeScrollView) contentView.findViewById(R.id.scroll_view);
        viewPager = (ViewPagerCtrl) contentView.findViewById(R.id.view_pager);
        //关联viewpager和scrollview
        scrollView.setViewPager(viewPager);
        // The after-sale argument also serves as the scroll flag for this first load, so an
        // after-sale start moves to currentPage, which is 0 on a new fragment.
        afterSale = getArguments().getBoolean("is_after_sale");
        loadPipeData(afterSale);
        return contentView;
    }


    /**
     * The picked bean itself is not read; the new flow ID is taken from the host's flow picker
     * inside loadPipeData, and the position is not restored.
     */
    public void reloadOnSelect(SelectObjectBean data) {
        //切换销售流程后重新加载
        loadPipeData(false);
    }


    public void loadPipeData(final boolean isScrollToCurrent) {
        // The flow ID is refreshed only while the fragment is active and the picker exists;
        // otherwise the previous ID, or the initial empty one, is sent.
        if (isActive()) {
            if (listAct.mCrmChangeFlowView != null) {
                currId = listAct.mCrmChangeFlowView.getCurrId();
            }
        }
        listAct.showLoading();
        OpportunityService.getPipeViewOpportunityList(currId, afterSale ? 2 : 1, new WebApiExecutionCallbackWrapper<GetPipeViewOpportunityListResult>(GetPipeViewOpportunityListResult.class) {
            @Override
            public void showToast(String errMsg) {
                listAct.dismissLoading();
                // An empty server message is replaced with a generic failure text, so the user
                // always sees a toast.
                if (TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show("获取管道视图列表失败");
                } else {
                    ToastUtils.show(errMsg);
                }
            }

            @Override
            public void handleResult(GetPipeViewOpportunityListResult arg) {
                // A null result or a null stage list counts as a failure; both success branches
                // and the failure branch hide the loading indicator.
                if (arg != null && arg.saleActionStageList != null) {
                    listAct.dismissLoading();
                    saleActionStages = arg.saleActionStageList;
                    // A non-empty stage list replaces the empty-state view with the scroller and
                    // pager; an empty list hides both and shows the empty view with its
                    // placeholder text.
                    if (saleActionStages.size() > 0) {
                        scrollView.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        noContentView.setVisibility(View.GONE);
                        // The scroller gets the stages before the pager is rebuilt, so both see
                        // the same stage list when the page is set below.
                        scrollView.setData(saleActionStages);
                        setupPager();
                        if (isScrollToCurrent) {
                            viewPager.setCurrentItem(currentPage);
                            scrollView.setCurrentPage(currentPage);
                        }
                    } else {
                        scrollView.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        noContentView.setVisibility(View.VISIBLE);
                        noContentView.setImageResource(R.drawable.empty_icon_new);
                        noContentView.setText("暂时还没有数据");
                    }
                } else {
                    listAct.dismissLoading();
                    ToastUtils.show("获取管道视图列表失败");
                }
            }
        });
    }

    /**
     * 设置pager
     */
    private void setupPager() {
        // Existing fragments and views are removed before the pager is set up again, so a repeated
        // load does not add tabs on top of the old ones.
        viewPager.clearFragments();
        viewPager.removeAllViews();
        viewPager.init(listAct);
        for (int i = 0; i < saleActionStages.size(); i++) {
            // Tab index i matches the stage's position in saleActionStages, and that index is also
            // used by the scroller. Tabs get empty titles because the title bar is hidden.
            OppListInPipeLevelFrag opportunityListInPipeLevelFrag = OppListInPipeLevelFrag.newInstance(saleActionStages.get(i), afterSale);
            viewPager.addTab(i, "", opportunityListInPipeLevelFrag);
        }
        //不显示viewpager的标题栏
        viewPager.getTitleLayout().setVisibility(View.GONE);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager moves the stage scroller to the same stage.
                scrollView.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //fragment嵌套在父fragment中
        viewPager.setIsFragNested(true);
        viewPager.setupViewPager();
    }

    public void setAfterSale(boolean isAfterSale) {
        this.afterSale = isAfterSale;
        // Changing side always returns to the first stage: the page is reset to 0 and the load
        // runs with scrolling on.
        this.currentPage = 0;
        loadPipeData(true);
    }
}
