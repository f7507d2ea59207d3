/*
 * Shows a list of opportunities on a page whose launch extras set the query, with a title bar and
 * a background image that scrolls with the list. getIntent or getHideChooseTimeIntent pack the
 * extras, and parseIntent reads them in onCreate. initTitleEx then builds the title bar, and
 * loadFragment hands the same values to a NewAddOpportunityFrag that fetches and pages the list.
 * If the time button is shown, a year-and-month wheel dialog sends a new range to that fragment,
 * refreshes it and rewrites the title.
 */
package com.sybefen.plugin.crm.opportunity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.cmviews.wheels.WheelTimeUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;

import java.util.ArrayList;

public class NewAddOpportunityAct extends BaseActivity {
    private static final String DATA_ID      = "data_id";
    private static final String DATA_ID_TYPE = "data_id_type";
    private static final String PAGE_SIZE    = "page_size";
    private static final String START_TIME   = "start_time";
    private static final String END_TIME     = "end_time";
    private static final String CHOOSE_TIME  = "choose_time";
    private static final String TITLE        = "title";

    /**
     * Default title, kept when the title extra is absent or empty; onWheelTimeSelected builds each
     * shown title from this field and never writes it back.
     */
    private String mTitle = "本月新增机会";
    /**
     * parseIntent defaults this to true, so only getHideChooseTimeIntent removes the time button.
     */
    private boolean mChooseTime;
    private ArrayList<Integer> mDataIds;
    private int mDataIdType;
    private int mPageSize;
    private long mStartTime;
    private long mEndTime;

    private NewAddOpportunityFrag mFragment;
    private ImageView mBg;

    public static Intent getIntent(Context context, ArrayList<Integer> dataIds, int dataIdType,
                                   int pageSize, long startTime, long endTime) {
        Intent intent = new Intent(context, NewAddOpportunityAct.class);
        intent.putIntegerArrayListExtra(DATA_ID, dataIds);
        intent.putExtra(DATA_ID_TYPE, dataIdType);
        intent.putExtra(PAGE_SIZE, pageSize);
        intent.putExtra(START_TIME, startTime);
        intent.putExtra(END_TIME, endTime);
        return intent;
    }

    /**
     * Builds on getIntent, then adds the flag that hides the time button and a title; a null or
     * empty title leaves the default.
     */
    public static Intent getHideChooseTimeIntent(Context context, String title, ArrayList<Integer>
            dataIds,
                                                 int dataIdType,
                                                 int pageSize, long startTime, long endTime) {
        Intent intent = getIntent(context, dataIds, dataIdType, pageSize, startTime, endTime);
        intent.putExtra(CHOOSE_TIME, false);
        intent.putExtra(TITLE, title);
        return intent;
    }


    /**
     * With a null intent every field keeps its initial value; an absent numeric extra reads as 0
     * and an absent id list as null.
     */
    private void parseIntent(Intent data) {
        if (data != null) {
            mDataIds = data.getIntegerArrayListExtra(DATA_ID);
            mDataIdType = data.getIntExtra(DATA_ID_TYPE, 0);
            mPageSize = data.getIntExtra(PAGE_SIZE, 0);
            mStartTime = data.getLongExtra(START_TIME, 0);
            mEndTime = data.getLongExtra(END_TIME, 0);
            mChooseTime = data.getBooleanExtra(CHOOSE_TIME, true);
            String title = data.getStringExtra(TITLE);
            if (!TextUtils.isEmpty(title)){
                mTitle = title;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_customer_or_contact_followuprecord);
        mBg = ((ImageView) findViewById(R.id.iv_account_bg));
        // Must come before initTitleEx and loadFragment, which read the title, flag and query
        // fields set here.
        parseIntent(getIntent());
        initTitleEx();
        loadFragment();
    }

    private ListScrollDistanceCalculator mScrollListener;

    @Override
    protected void onResume() {
        super.onResume();
        // The null check installs the scroll listener once, so later resumes keep it; it relies on
        // mFragment, which loadFragment set in onCreate.
        if (mScrollListener == null) {
            mScrollListener = new ListScrollDistanceCalculator();
            mScrollListener.setListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
                @Override
                public void onScrollDistanceChanged(int delta, int total) {
                    updateBgLocation(delta);
                }
            });
            mFragment.getXListView().setOnScrollListener(mScrollListener);
        }
    }

    /**
     * Adds the scroll delta to the image's top margin and clamps the result at 0, so the image can
     * rise but never drop below its start. For example, margin -100 with dy -20 gives -120, and a
     * following dy of 30 gives -90. While the first row is visible, dy becomes Integer.MAX_VALUE,
     * so the sum reaches at least 0 and the clamp returns the image to 0.
     */
    final void updateBgLocation(float dy) {
        //在最后一个不需要滑动
        if (mFragment.getXListView().getLastVisiblePosition() == (mFragment.getXListView().getCount() - 1)) {
            return;
        }
        if (mFragment.getXListView().getFirstVisiblePosition() == 0) {
            dy = Integer.MAX_VALUE;
        }
        RelativeLayout.LayoutParams mImgLp = (RelativeLayout.LayoutParams) mBg.getLayoutParams();
        mImgLp.topMargin += dy;
        if (mImgLp.topMargin >= 0) {
            mImgLp.topMargin = 0;
        }
        mBg.setLayoutParams(mImgLp);
    }

    @Override
    protected String getLoadingContentStr() {
        return null;
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(mTitle);
        mCommonTitleView.addLeftAction(R.drawable.left_arrow_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewAddOpportunityAct.this.finish();
            }
        });
        if (mChooseTime) {
            //设置时间选择器
            mCommonTitleView.addRightAction(R.drawable.common_bg_time_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWheelTimeDialog();
                }
            });
        }
    }

    private Dialog mTimeDialog;

    /**
     * Built on first use and then reused; the config hides day, hour and minute, so only year and
     * month can be picked.
     */
    final void showWheelTimeDialog() {
        if (mTimeDialog == null) {
            WheelTimeConfig config = new WheelTimeConfig();
            config.showDay = false;
            config.showHour = false;
            config.showMinute = false;
            mTimeDialog = WheelDialogBuilder.createTimeDialog(mContext, "选择时间", new WheelDialogBuilder
                    .OnChooseTimeListener() {
                @Override
                public boolean onChooseTime(WheelTimeHolder wheelTimeHolder) {
                    onWheelTimeSelected(wheelTimeHolder);
                    return true;
                }

                @Override
                public void onReset() {
                    onWheelTimeSelected(null);
                }
            }, config, null);
        }
        mTimeDialog.show();
    }

    /**
     * Passes the new range to the fragment before refreshing it, because the fragment reads its
     * stored range when it sends each request; a null holder means reset.
     */
    final void onWheelTimeSelected(WheelTimeHolder wheelTimeHolder) {
        if (mFragment != null) {
            mFragment.setTimeRange(WheelTimeUtils.getStartTime(wheelTimeHolder), WheelTimeUtils
                    .getEndTime(wheelTimeHolder));
            mFragment.startRefresh();
        }
        if (wheelTimeHolder == null) {
            updateTitle(mTitle);
        } else {
            // For a title made of 本月 followed by text T, picking year Y and month M shows Y年M月T;
            // any other title gets Y年M月 put in front unchanged.
            String preShow = mTitle;
            if (!TextUtils.isEmpty(preShow) && preShow.length() >= 2 && preShow.startsWith("本月")){
                preShow = preShow.substring(2,preShow.length());
            }
            // This local builder shadows the field, so the field keeps the default title and
            // repeated picks do not stack prefixes.
            StringBuilder mTitle = new StringBuilder();
            mTitle.append(wheelTimeHolder.year).append("年").append(wheelTimeHolder.month)
                    .append("月").append(preShow);
            updateTitle(mTitle.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadFragment() {
        mFragment = NewAddOpportunityFrag.newInstance(mDataIds, mDataIdType, mPageSize, mStartTime,
                mEndTime);
        getSupportFragmentManager().beginTransaction().replace(R.id.customer_or_contact_followup_layout, mFragment).commit();
    }
}
