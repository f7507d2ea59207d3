/*
 * Shows a customer list for one data id and type over a time range, with the list in a fragment
 * built from the launch extras. The title bar has a back action and, unless the launch intent
 * turned it off, a calendar action that opens a date range picker. A picked range is passed to the
 * fragment, which then refreshes, and the title is rebuilt from its base text for the new range.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.GetDateRangeResult;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.crm_home.daterange.DateRangeSelectActivity;

public class TimeRangeCustomerListAct extends BaseActivity {

    /**
     * These extra keys are shared by the intent builders and parseIntent.
     */
    private static final String DATA_ID = "data_id";
    private static final String DATA_ID_TYPE = "data_id_type";
    private static final String DATA_TYPE = "data_type";
    private static final String PAGE_SIZE = "page_size";
    private static final String ACTIVITY_TITLE = "activity_title";
    private static final String START_TIME = "start_time";
    private static final String END_TIME = "end_time";
    private static final String CHOOSE_TIME = "choose_time";

    private int mDataId;
    private int mDataIdType;
    private int mDataType;
    private int mPageSize;
    private String mTitle;
    private String mRawTitle;
    private long mStartTime;
    private long mEndTime;
    private boolean mChooseTime;

    private TimeRangeCustomerListFrag mFragment;
    /**
     * Id of the last picked range, 0 until one is picked. It is passed to the picker each time it
     * opens.
     */
    private int mSelectDateRangeId = 0;

    private static final int CODE_DATE_RANGE_CHANGED = 2001;

    /**
     * CHOOSE_TIME is not set here, so parseIntent falls back to true and the calendar action is
     * shown.
     */
    public static Intent getIntent(Context context, int dataId, int dataIdType, int dataType, int pagesize, String activityTitle, long startTime, long endTime) {
        Intent intent = new Intent(context, TimeRangeCustomerListAct.class);
        intent.putExtra(DATA_ID, dataId);
        intent.putExtra(DATA_ID_TYPE, dataIdType);
        intent.putExtra(DATA_TYPE, dataType);
        intent.putExtra(PAGE_SIZE, pagesize);
        intent.putExtra(ACTIVITY_TITLE, activityTitle);
        intent.putExtra(START_TIME, startTime);
        intent.putExtra(END_TIME, endTime);
        return intent;
    }

    /**
     * 隐藏时间筛选器
     */
    public static Intent getHideChooseTimeIntent(Context context, int dataId, int dataIdType, int dataType, int pagesize, String activityTitle, long startTime, long endTime) {
        Intent intent = getIntent(context, dataId, dataIdType, dataType, pagesize, activityTitle, startTime, endTime);
        intent.putExtra(CHOOSE_TIME, false);
        return intent;
    }

    /**
     * Missing extras fall back to 0, a null title and a shown calendar action. A null intent
     * leaves every field at its default.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            mDataId = intent.getIntExtra(DATA_ID, 0);
            mDataIdType = intent.getIntExtra(DATA_ID_TYPE, 0);
            mDataType = intent.getIntExtra(DATA_TYPE, 0);
            mPageSize = intent.getIntExtra(PAGE_SIZE, 0);
            mTitle = intent.getStringExtra(ACTIVITY_TITLE);
            mStartTime = intent.getLongExtra(START_TIME, 0);
            mEndTime = intent.getLongExtra(END_TIME, 0);
            mChooseTime = intent.getBooleanExtra(CHOOSE_TIME, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_timerange_customer_list_activity);
        // Parsing must come before initTitleEx and loadFragment, because they read the title, the
        // calendar switch and the list arguments.
        parseIntent(getIntent());
        initTitleEx();
        loadFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(mTitle);
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mChooseTime) {
            mCommonTitleView.addRightAction(R.drawable.fcrm_icon_calendar2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(DateRangeSelectActivity.getYearMonthIntent(mContext, mSelectDateRangeId), CODE_DATE_RANGE_CHANGED);
                }
            });
        }
    }

    private void onDateRangeSelected(GetDateRangeResult.OneDateRange range) {
        if (mFragment != null) {
            mFragment.setTimeRange(range.getBeginTime(), range.getEndTime());
            mFragment.startRefresh();
        }

        // The base title is worked out only on the first pick and then reused. A leading "本月" is
        // cut off, so "本月新增客户" gives "新增客户", while a title without that prefix is kept whole.
        if (TextUtils.isEmpty(mRawTitle)) {
            if (!TextUtils.isEmpty(mTitle) && mTitle.length() >= 2 && mTitle.startsWith("本月")) {
                mRawTitle = mTitle.substring(2, mTitle.length());
            } else {
                mRawTitle = mTitle;
            }
        }
        // The picked range builds the shown title from the base text, and the time change is
        // recorded as a sales report event.
        updateTitle(range.getCommonDateTitle(mRawTitle));
        BizHelper.trackCardAction(BizAction.SaleReport_ChangeTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_DATE_RANGE_CHANGED:
                    // The picker returns its choice under "result_onedaterange". The id is stored
                    // before the range is applied, so the next picker launch starts from it.
                    GetDateRangeResult.OneDateRange oneDateRange = (GetDateRangeResult.OneDateRange) data.getSerializableExtra("result_onedaterange");
                    if (oneDateRange != null) {
                        mSelectDateRangeId = oneDateRange.dateRangeID;
                        onDateRangeSelected(oneDateRange);

                    }
                    break;
            }
        }
    }

    private void loadFragment() {
        mFragment = TimeRangeCustomerListFrag.newInstance(mDataId, mDataIdType, mDataType, mPageSize, mStartTime, mEndTime);
        // replace keeps a single fragment in the container, and commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, mFragment).commitAllowingStateLoss();
    }

    @Override
    protected String getLoadingContentStr() {
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
