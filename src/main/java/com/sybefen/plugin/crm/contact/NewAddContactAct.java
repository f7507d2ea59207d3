/*
 * Hosts NewAddContactFrag to list newly added contacts for a data id, id type, page size and time
 * range taken from the launching intent. onCreate reads the extras, builds the title bar and swaps
 * the fragment in. When the date picker is enabled, the calendar action opens
 * DateRangeSelectActivity; its result gives the fragment a new range, refreshes it and rewrites
 * the title. getHideChooseTimeIntent adds a fixed title and turns the picker off.
 */
package com.sybefen.plugin.crm.contact;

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
import com.sybefen.plugin.crm.utils.CallContactUtil;

public class NewAddContactAct extends BaseActivity {

    private NewAddContactFrag mFragment;
    /**
     * Extra keys; the fragment's argument bundle uses the same literal strings.
     */
    private static final String DATA_ID = "data_id";
    private static final String DATA_ID_TYPE = "data_id_type";
    private static final String PAGE_SIZE = "page_size";
    private static final String START_TIME = "start_time";
    private static final String END_TIME = "end_time";
    private static final String CHOOSE_TIME = "choose_time";
    private static final String TITLE = "title";

    private static final int CODE_DATE_RANGE_CHANGED = 2001;//跳转时间段选择页面

    private int mDataId;
    private int mDataIdType;
    private int mPageSize;
    private long mStartTime;
    private long mEndTime;
    private boolean mChooseTime;
    /**
     * Default title used when no non-empty TITLE extra arrives; onDateRangeSelected strips its
     * leading "本月" to build range titles.
     */
    private String mTitle = "本月新增联系人";
    /**
     * Sent to the picker on each open and replaced by the id of each range it returns.
     */
    private int mSelectDateRangeId = 0;//时间段id
    /**
     * Title without the leading "本月", worked out once on the first range selection and reused
     * afterwards.
     */
    private String mRawTitle;

    /**
     * CHOOSE_TIME is left unset, so parseIntent's default of true shows the calendar action.
     */
    public static Intent getIntent(Context context, int dataId, int dataIdType, int pageSize, long startTime, long endTime) {
        Intent i = new Intent(context, NewAddContactAct.class);
        i.putExtra(DATA_ID, dataId);
        i.putExtra(DATA_ID_TYPE, dataIdType);
        i.putExtra(PAGE_SIZE, pageSize);
        i.putExtra(START_TIME, startTime);
        i.putExtra(END_TIME, endTime);
        return i;
    }

    public static Intent getHideChooseTimeIntent(Context context, String title, int dataId, int dataIdType, int pageSize, long startTime, long endTime) {
        Intent i = getIntent(context, dataId, dataIdType, pageSize, startTime, endTime);
        i.putExtra(CHOOSE_TIME, false);
        i.putExtra(TITLE, title);
        return i;
    }

    /**
     * Missing int and long extras read as 0, and a missing or empty title keeps the default.
     */
    private void parseIntent(Intent data) {
        if (data != null) {
            mDataId = data.getIntExtra(DATA_ID, 0);
            mDataIdType = data.getIntExtra(DATA_ID_TYPE, 0);
            mPageSize = data.getIntExtra(PAGE_SIZE, 0);
            mStartTime = data.getLongExtra(START_TIME, 0);
            mEndTime = data.getLongExtra(END_TIME, 0);
            mChooseTime = data.getBooleanExtra(CHOOSE_TIME, true);
            String title = data.getStringExtra(TITLE);
            if (!TextUtils.isEmpty(title)) {
                mTitle = title;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_timerange_customer_list_activity);
        // parseIntent must run before initTitleEx and loadFragment, because both read the fields
        // it sets.
        parseIntent(getIntent());
        initTitleEx();
        loadFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CallContactUtil.onCallFinished(this);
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

    /**
     * Example: with mTitle "本月新增联系人", mRawTitle becomes "新增联系人", which getCommonDateTitle combines
     * with the chosen range; titles without that prefix are used unchanged. The fragment is
     * skipped if it is not loaded yet.
     */
    private void onDateRangeSelected(GetDateRangeResult.OneDateRange dateRange) {
        if (mFragment != null) {
            mFragment.setDateRange(dateRange.getBeginTime(), dateRange.getEndTime());
            mFragment.startRefresh();
        }

        if (TextUtils.isEmpty(mRawTitle)) {
            if (!TextUtils.isEmpty(mTitle) && mTitle.length() >= 2 && mTitle.startsWith("本月")) {
                mRawTitle = mTitle.substring(2, mTitle.length());
            } else {
                mRawTitle = mTitle;
            }
        }

        String title = dateRange.getCommonDateTitle(mRawTitle);
        updateTitle(title);

        BizHelper.trackCardAction(BizAction.SaleReport_ChangeTime);

    }

    @Override
    protected String getLoadingContentStr() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the date picker is handled; the range is read from the
        // "result_onedaterange" extra, and a null item is ignored.
        if (resultCode == RESULT_OK && CODE_DATE_RANGE_CHANGED == requestCode) {
            GetDateRangeResult.OneDateRange item = (GetDateRangeResult.OneDateRange) data.getSerializableExtra("result_onedaterange");
            if (item != null) {
                mSelectDateRangeId = item.dateRangeID;
                onDateRangeSelected(item);
            }
        }
    }


    private void loadFragment() {
        mFragment = NewAddContactFrag.newInstance(mDataId, mDataIdType, mPageSize, mStartTime, mEndTime);
        // commitAllowingStateLoss lets the commit proceed even after state was saved, at the cost
        // that the transaction may be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, mFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
