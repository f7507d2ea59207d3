/*
 * Shows tabbed CrmSubTradeFragment pages and an optional sales-goal bar, all described by a
 * serializable ICrmSubIntentHelper taken from the intent or from saved state. The helper supplies
 * the title, the tab fragments, the initial tab index, the data id, the page type and the
 * permissions. The calendar action opens DateRangeSelectActivity; the returned range is pushed
 * into every tab, used to rebuild the title and used to fetch the goal through HomePageService.
 * The change-goal button opens CrmEmployeeSaleGoalActivity, and on return the goal is fetched
 * again for the chosen range, or read from the result when no range was chosen.
 */
package com.sybefen.plugin.crm.crm_sub_page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.GetDateRangeResult;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.crm_home.CrmEmployeeSaleGoalActivity;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.CrmIdType;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.daterange.DateRangeSelectActivity;
import com.sybefen.plugin.crm.crm_sub_page.datactrl.CrmSubTotleIntentHelper;
import com.sybefen.plugin.crm.crm_sub_page.datactrl.CrmSubTradeHelper;
import com.sybefen.plugin.crm.crm_sub_page.datactrl.ICrmSubIntentHelper;
import com.sybefen.plugin.crm.crm_sub_page.fragment.CrmSubTradeFragment;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.ViewPagerCtrlUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class CrmSubTradeActivity extends BaseActivity{
    /**
     * These are compared with the helper's getIndex() to pick which event onDateRangeSelected
     * tracks.
     */
    public static final int PAYMENT = 1;
    public static final int REFUND = 2;
    public static final int TRADE = 0;
    /**
     * The same key is used for the launching intent extra and for the saved-state bundle.
     */
    private static final String DATAHELPER = "datahelper";
    private static final int CODE_SET_MONTH_GOAL = 1;
    private static final int CODE_DATE_RANGE_CHANGED = 2001;

    private ViewPagerCtrl mViewPager;
    private TextView mDateTitleView;
    private TextView mMonthTarget;
    /**
     * Stays 0 until a range is picked, and is handed to the picker each time it is opened.
     */
    private int mSelectDateRangeId = 0;
    /**
     * Stays null until the picker returns a range; onActivityResult uses it to choose how the goal
     * is refreshed.
     */
    private GetDateRangeResult.OneDateRange mOneDateRange;
    ICrmSubIntentHelper mIntentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_subpage_trade_act);
        // Saved state takes priority over the intent, with no fallback to the intent if the bundle
        // holds no helper.
        if(savedInstanceState != null){
            mIntentHelper = (ICrmSubIntentHelper) savedInstanceState.getSerializable(DATAHELPER);
        }else if(getIntent() != null){
            mIntentHelper = (ICrmSubIntentHelper) getIntent().getSerializableExtra(DATAHELPER);
        }
        if(mIntentHelper != null){
            // initViewPager must run before initView, because initView sets padding on mViewPager.
            initTitleEx();
            initViewPager();
            initView();
        }else{
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled screen changes nothing.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case CODE_SET_MONTH_GOAL:
                    // Once a range has been picked, the goal is fetched again for it; otherwise
                    // the value comes from the "monthgoal" extra of the result.
                    if(mOneDateRange != null){
                        updateSelectDateRangeTargetGoal(mOneDateRange.getCommonDateTitle("目标"),mOneDateRange.getBeginTime(),mOneDateRange.getEndTime());
                    }else{
                        String monthGoal = data.getExtras().getString("monthgoal");
                        refreshTargetGoalView("本月目标",monthGoal);
                    }
                    break;
                case CODE_DATE_RANGE_CHANGED:
                    // A null result still overwrites mOneDateRange, but it leaves the range id and
                    // the tabs as they were.
                    mOneDateRange = (GetDateRangeResult.OneDateRange) data.getSerializableExtra("result_onedaterange");
                    if(mOneDateRange != null){
                        mSelectDateRangeId = mOneDateRange.dateRangeID;
                        onDateRangeSelected(mOneDateRange);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initView(){
        mDateTitleView = (TextView) findViewById(R.id.tv_dateRangeTitle);
        this.mMonthTarget = (TextView) findViewById(R.id.tv_month_target);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_month_target);
        Button mChangeGoal = (Button) findViewById(R.id.change_goal);

        // The initial goal comes from the helper and is shown whether or not the bar is visible.
        refreshTargetGoalView("本月目标", mIntentHelper.getMonthGoal());
        if(shouldShowMonthGoal()){
            // Reserves 43dp at the bottom of the pager while the goal bar is shown; the padding is
            // reset to 0 when the bar is hidden.
            mViewPager.setPadding(0, 0, 0, FSScreen.dip2px(this, 43));
            linearLayout.setVisibility(View.VISIBLE);
            mChangeGoal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dataId = mIntentHelper.getDataId();
                    // The result comes back under CODE_SET_MONTH_GOAL and is handled in
                    // onActivityResult.
                    mContext.startActivityForResult(CrmEmployeeSaleGoalActivity.getMonthGoalIntent(mContext,dataId, -1,-1),CODE_SET_MONTH_GOAL);
                }
            });
        } else {
            mViewPager.setPadding(0, 0, 0, 0);
            linearLayout.setVisibility(View.GONE);
        }
    }

    private boolean shouldShowMonthGoal(){
        // Returns true only for a DEFAULT page type with a non-null permission that allows
        // personal goals; a null type or permission gives false.
        GetHomePermissionsResult permission = mIntentHelper.getPermission();
        HomePageType homePageType = mIntentHelper.getHomePageType();
        return homePageType != null
                && HomePageType.DEFAULT == homePageType
                &&  permission != null && permission.mIsAllowedSetPersonalGoal;
    }


    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(mIntentHelper.getTitle());
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonTitleView.addRightAction(R.drawable.fcrm_icon_calendar2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current range id to the picker, and its result comes back under
                // CODE_DATE_RANGE_CHANGED.
                startActivityForResult(DateRangeSelectActivity.getYearMonthIntent(mContext,mSelectDateRangeId),CODE_DATE_RANGE_CHANGED);
            }
        });
    }

    private void onDateRangeSelected(GetDateRangeResult.OneDateRange oneDateRange){
        // The event follows the helper's initial index, not the tab on screen; REFUND tracks
        // nothing.
        if(PAYMENT == mIntentHelper.getIndex()){
            BizHelper.trackCardAction(BizAction.Trade_ChangeTime);
        }else if(mIntentHelper.getIndex() == TRADE){
            BizHelper.trackCardAction(BizAction.Target_ChangeTime);
        }

        // Every tab is cast to CrmSubTradeFragment, so the helper may only supply that type. The
        // filter is set before resetting and refreshing so the reload uses the new range.
        int count = mViewPager.getViewPager().getAdapter().getCount();
        // The times are read once and applied to every tab.
        long beginTime = oneDateRange.getBeginTime();
        long endTime = oneDateRange.getEndTime();
        //通知所有页面
        for(int index=0;index<count;index++){
            CrmSubTradeFragment fragment = (CrmSubTradeFragment)mViewPager.getFragment(index);
            fragment.updateFilter(beginTime, endTime,false);
            fragment.resetListView();
            fragment.startRefresh();
        }
        // The title joins the range text with the helper's raw title, while the goal label uses
        // its own fixed suffix.
        String commonTextTitle = oneDateRange.getCommonDateTitle(mIntentHelper.getRawTitle());
        updateTitle(commonTextTitle);
        updateSelectDateRangeTargetGoal(oneDateRange.getCommonDateTitle("目标"),beginTime,endTime);
    }

    private void updateSelectDateRangeTargetGoal(final String preTextTitle,long beginTime,long endTime){
        // When the goal bar is hidden, no request is sent and the goal text is left as it is.
        if(shouldShowMonthGoal()){
            //获取目标
            final CrmIdType idType = HomePageType.getIdTypeByPageType(mIntentHelper.getHomePageType());
            // The id type comes from the helper's page type, and the request covers only the
            // chosen begin and end times.
            HomePageService.fetchSaleInfo(mIntentHelper.getDataId(), idType.key, beginTime, endTime, new WebApiExecutionCallback<GetSaleInfoResult>() {

                public void onSaleGoalResult(final Date time, GetSaleInfoResult arg) {
                    // A null body shows a toast and falls back to "--", just as a failure does.
                    if (arg != null) {
                        refreshTargetGoalView(preTextTitle, arg.mSaleGoal);
                    } else {
                        ToastUtils.show("获取" + preTextTitle + "数据失败");
                        refreshTargetGoalView(preTextTitle, null);
                    }
                }

                // Gives the response type for parsing the WebApiResponse wrapper;
                // getTypeReferenceFHE returns the bare result class.
                public TypeReference<WebApiResponse<GetSaleInfoResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetSaleInfoResult>>() {
                    };
                }

                @Override
                public Class<GetSaleInfoResult> getTypeReferenceFHE() {
                    return GetSaleInfoResult.class;
                }

                @Override
                public void completed(Date time, GetSaleInfoResult arg) {
                    onSaleGoalResult(time, arg);
                }

                // Runs the base handling first, shows the server message only if it is non-empty,
                // then clears the value to "--".
                public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                    super.failed(failureType, httpStatusCode, errorMessage);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.show(errorMessage);
                    }
                    refreshTargetGoalView(preTextTitle, null);
                }
            });
        }
    }



    /**
     * Always sets the label. A null or empty value shows "--", a value without show right shows
     * "*****", and otherwise it shows the grouped number with "元"; a NumberFormatException during
     * formatting also gives "--".
     */
    private void refreshTargetGoalView(String preTextTitle,String monthTarget) {
        mDateTitleView.setText(preTextTitle);
        if(!TextUtils.isEmpty(monthTarget)){
            // FieldAuthUtils decides from the value string itself whether it may be shown.
            boolean hasRight = FieldAuthUtils.isHasShowRight(monthTarget);
            try {
                mMonthTarget.setText(hasRight ? CrmStrUtils.formatGrouped(monthTarget) + "元" : "*****");
            } catch (NumberFormatException e) {
                mMonthTarget.setText("--");
            }
        }else{
            mMonthTarget.setText("--");
        }

    }


    private void initViewPager(){
        mViewPager = (ViewPagerCtrl) findViewById(R.id.view_pager);
        ViewPagerCtrlUtils.applyTabStyleWithActivity(this,mViewPager);
        // Every callback is empty, so changing tabs does not trigger any reload.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        int index = 0;
        Map<String,Fragment> hashtable = mIntentHelper.getMapFragments();
        // Tabs get indexes 0, 1, 2 and so on in the map's iteration order, so the tab order
        // depends on which Map the helper returns.
        for (Map.Entry<String,Fragment> map:hashtable.entrySet()) {
            mViewPager.addTab(index,map.getKey(),map.getValue());
            index++;
        }
        mViewPager.setupViewPager();
        // The helper's index must fall within the tab count; it also picks the tracking event in
        // onDateRangeSelected.
        mViewPager.setCurrentItem(mIntentHelper.getIndex());
    }


    public static Intent getIntent(Context context, ICrmSubIntentHelper helper){
        Intent intent = new Intent(context,CrmSubTradeActivity.class);
        // The helper must be Serializable, or this cast throws ClassCastException.
        intent.putExtra(DATAHELPER,(Serializable) helper);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these two helper classes are written. Any other helper is left out of the bundle,
        // so on restore onCreate reads null and finishes.
        if(mIntentHelper instanceof CrmSubTradeHelper){
            CrmSubTradeHelper tradeHelper = (CrmSubTradeHelper) mIntentHelper;
            outState.putSerializable(DATAHELPER, tradeHelper);
        }else if(mIntentHelper instanceof CrmSubTotleIntentHelper){
            CrmSubTotleIntentHelper helper = (CrmSubTotleIntentHelper) mIntentHelper;
            outState.putSerializable(DATAHELPER, helper);
        }
        // The helper is put into the bundle before the base class saves its own state.
        super.onSaveInstanceState(outState);
    }
}
