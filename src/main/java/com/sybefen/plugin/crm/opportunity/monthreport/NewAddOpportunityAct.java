/*
 * Hosts a NewAddOpportunityFrag list and configures it from launch extras. onCreate parses the
 * intent, builds the title bar, then installs the fragment with the parsed ids, page size and time
 * range. When the calendar action is shown, a range picked in DateRangeSelectActivity returns
 * through onActivityResult. That pushes the range into the fragment, restarts its refresh,
 * retitles the screen and records a tracking event.
 */
package com.sybefen.plugin.crm.opportunity.monthreport;

import android.app.Activity;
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

import java.util.ArrayList;

public class NewAddOpportunityAct extends BaseActivity {
    /**
     * Extra keys written by the factories and read back by parseIntent; both sides must use the
     * same strings.
     */
    private static final String DATA_ID = "data_id";
    private static final String DATA_ID_TYPE = "data_id_type";
    private static final String PAGE_SIZE = "page_size";
    private static final String START_TIME = "start_time";
    private static final String END_TIME = "end_time";
    private static final String TITLE = "title";
    private static final String CHOOSE_TIME = "choose_time";
    /**
     * Request code for the date range picker; onActivityResult acts only on results carrying it.
     */
    private static final int CODE_DATE_RANGE_CHANGED = 2001;
    private String mTitle = "本月新增商机";
    /**
     * Title with a leading 本月 removed, computed on the first date pick and reused as the base for
     * every later date title.
     */
    private String mRawTitle;
    private ArrayList<Integer> mDataIds;
    private int mDataIdType;
    private int mPageSize;
    private long mStartTime;
    private long mEndTime;
    private boolean mChooseTime;

    private NewAddOpportunityFrag mFragment;

    /**
     * Id of the last picked range, handed back to the picker when it opens; 0 until a pick is
     * made.
     */
    private int mSelectDateRangeId = 0;

    /**
     * Leaves CHOOSE_TIME and TITLE unset, so parseIntent falls back to showing the calendar and
     * keeping the default title.
     */
    public static Intent getIntent(Context context, ArrayList<Integer> dataId, int dataIdType,
                                   int pageSize, long startTime, long endTime) {
        Intent intent = new Intent(context, NewAddOpportunityAct.class);
        intent.putIntegerArrayListExtra(DATA_ID, dataId);
        intent.putExtra(DATA_ID_TYPE, dataIdType);
        intent.putExtra(PAGE_SIZE, pageSize);
        intent.putExtra(START_TIME, startTime);
        intent.putExtra(END_TIME, endTime);
        return intent;
    }

    public static Intent getHideChooseTimeIntent(Context context, String title, ArrayList<Integer> dataId,
                                                 int dataIdType, int pageSize, long startTime, long endTime) {
        // Reuses getIntent and then adds the two extras that hide the calendar and replace the
        // title.
        Intent intent = getIntent(context, dataId, dataIdType, pageSize, startTime, endTime);
        intent.putExtra(CHOOSE_TIME, false);
        intent.putExtra(TITLE, title);
        return intent;
    }

    private void parseIntent(Intent intent) {
        // A null intent leaves every field at its initial value, including mChooseTime at false.
        // Missing extras read as 0 or null, and CHOOSE_TIME reads as true.
        if (intent != null) {
            mDataIds = intent.getIntegerArrayListExtra(DATA_ID);
            mDataIdType = intent.getIntExtra(DATA_ID_TYPE, 0);
            mPageSize = intent.getIntExtra(PAGE_SIZE, 0);
            mStartTime = intent.getLongExtra(START_TIME, 0);
            mEndTime = intent.getLongExtra(END_TIME, 0);
            mChooseTime = intent.getBooleanExtra(CHOOSE_TIME, true);
            String title = intent.getStringExtra(TITLE);
            if (!TextUtils.isEmpty(title)) {
                mTitle = title;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_timerange_customer_list_activity);
        // Must run before initTitleEx and loadFragment, which read the title, the calendar flag,
        // the ids and the range it fills.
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

    /**
     * Example: mTitle 本月新增商机 is six characters starting with 本月, so mRawTitle becomes 新增商机, and
     * the picked range item builds the new title from that.
     */
    private void onDateRangeSelected(GetDateRangeResult.OneDateRange item) {
        if (mFragment != null) {
            mFragment.setDateRange(item.getBeginTime(), item.getEndTime());
            mFragment.startRefresh();
        }
        // Only the first pick derives mRawTitle. A title without the prefix, or one shorter than
        // two characters, is kept whole.
        if (TextUtils.isEmpty(mRawTitle)) {
            if (!TextUtils.isEmpty(mTitle) && mTitle.length() >= 2 && mTitle.startsWith("本月")) {
                mRawTitle = mTitle.substring(2, mTitle.length());
            } else {
                mRawTitle = mTitle;
            }
        }
        updateTitle(item.getCommonDateTitle(mRawTitle));

        BizHelper.trackCardAction(BizAction.SaleReport_ChangeTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && CODE_DATE_RANGE_CHANGED == requestCode) {
            GetDateRangeResult.OneDateRange item = (GetDateRangeResult.OneDateRange) data.getSerializableExtra("result_onedaterange");
            if (item != null) {
                mSelectDateRangeId = item.dateRangeID;
                onDateRangeSelected(item);
            }
        }
    }

    private void loadFragment() {
        mFragment = NewAddOpportunityFrag.newInstance(mDataIds, mDataIdType, mPageSize, mStartTime, mEndTime);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // transaction can then be lost on restore.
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
