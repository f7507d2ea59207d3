/*
 * Lets the user pick a date range, shows the current employee's CRM statistics for it, and returns
 * the range to the caller on save. The range comes from intent extras or saved state, and it falls
 * back to today's bounds when either end is missing. onCreate must load the range before building
 * views, and only then fill the two date labels and start the first fetch. Each accepted change to
 * either date updates the field and its label, then fetches again. The two date-picker dialogs are
 * built lazily and reused.
 */
package com.sybefen.plugin.crm.crm_data;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.cmviews.wheels.WheelTimeUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_data.adapter.CrmDataAdapter;
import com.sybefen.plugin.crm.crm_data.bean.CrmDataItem;
import com.sybefen.plugin.crm.crm_data.bean.CrmDataType;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.CrmIdType;
import com.sybefen.plugin.crm.crm_home.beans.GetTotleInfoResult;
import com.lidroid.xutils.util.ReflectXUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CrmDataSendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These keys are used for the launch extras, the saved instance state and the result intent,
     * all holding epoch milliseconds.
     */
    public static final String  START_TIME              = "start_time";
    public static final String  END_TIME                = "end_time";
    private             View    mStartTimeView;
    private             View    mEndTimeView;
    private             TextView mStartTimeContentText;
    private             TextView mEndTimeContentText;
    private ListView         mListView;
    private CrmDataAdapter   mAdapter;
    private Dialog           mStartTimeDialog;
    private Dialog           mEndTimeDialog;
    /**
     * The picker handlers keep mStartDate <= mEndDate, and mEndDate no later than the end of
     * today.
     */
    private long mStartDate;
    private long mEndDate;

    public static Intent getIntent(Context context) {
        return new Intent(context, CrmDataSendActivity.class);
    }

    public static Intent getIntent(Context context, Date startTime, Date endTime) {
        Intent result = new Intent(context, CrmDataSendActivity.class);
        // Extras are added only when both dates are given; otherwise initData falls back to today.
        if (startTime != null && endTime != null) {
            result.putExtra(START_TIME, startTime.getTime());
            result.putExtra(END_TIME, endTime.getTime());
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_data_send);
        // initData must run before the update calls, and initView must run before updateStartTime
        // and updateEndTime, which write into the text views it looks up.
        initData(savedInstanceState);
        initView(savedInstanceState);
        updateStartTime();
        updateEndTime();
        updateCrmData();
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mStartDate = getIntent().getLongExtra(START_TIME, 0);
            mEndDate = getIntent().getLongExtra(END_TIME, 0);
        } else {
            mStartDate = savedInstanceState.getLong(START_TIME);
            mEndDate = savedInstanceState.getLong(END_TIME);
        }
        // A missing extra reads as 0, so if either end is absent both are reset to the current
        // day's start and end from WheelTimeUtils; a half-supplied range is never kept.
        if (mStartDate == 0 || mEndDate == 0) {
            mStartDate = WheelTimeUtils.getCurDayStartUnixTime();
            mEndDate = WheelTimeUtils.getCurDayEndUnixTime();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(START_TIME, mStartDate);
        outState.putLong(END_TIME, mEndDate);
    }

    private void initView(Bundle savedInstanceState) {
        initTitle();
        // The header is inflated with no parent and later added to the list, so the two date rows
        // scroll with the statistics.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_crm_data_send_head, null);
        mStartTimeView = headView.findViewById(R.id.start_time_layout);
        // Both rows reuse the same content_text and tag_text ids, so each lookup is scoped to its
        // own row view.
        mStartTimeContentText = (TextView) mStartTimeView.findViewById(R.id.content_text);
        mEndTimeView = headView.findViewById(R.id.end_time_layout);
        mEndTimeContentText = (TextView) mEndTimeView.findViewById(R.id.content_text);
        ((TextView) mStartTimeView.findViewById(R.id.tag_text)).setText("开始日期");
        ((TextView) mEndTimeView.findViewById(R.id.tag_text)).setText("结束日期");
        mListView = (ListView) findViewById(R.id.list_view);
        mStartTimeView.setOnClickListener(this);
        mEndTimeView.setOnClickListener(this);
        mAdapter = new CrmDataAdapter(this);
        // The header is added before setAdapter because older Android ListView versions reject
        // addHeaderView after an adapter is set.
        mListView.addHeaderView(headView);
        mListView.setAdapter(mAdapter);
    }

    private void initTitle() {
        initTitleCommon();
        mCommonTitleView.setTitle("CRM数据");
        mCommonTitleView.addLeftAction(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports RESULT_CANCELED and returns no range.
                CrmDataSendActivity.this.setResult(RESULT_CANCELED);
                onBackPressed();
            }
        });
        mCommonTitleView.addRightAction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save returns the currently shown range under the same START_TIME and END_TIME
                // keys used for launch extras.
                Intent intent = new Intent();
                intent.putExtra(START_TIME, mStartDate);
                intent.putExtra(END_TIME, mEndDate);
                CrmDataSendActivity.this.setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
    }

    /**
     * Requests statistics for the employee id parsed from Shell.getEmployeeId, over mStartDate to
     * mEndDate in millis. Both the success and failure paths dismiss the loading indicator.
     */
    private void updateCrmData() {
        showLoading();
        // The employee id string is converted with ReflectXUtils.parseInt, and the range is sent
        // in milliseconds.
        HomePageService.fetchSalesBriefStatistic(ReflectXUtils.parseInt(Shell.getEmployeeId()), CrmIdType.EMPLOYEE,
                mStartDate, mEndDate, new WebApiExecutionCallback<GetTotleInfoResult>() {
                    // The anonymous TypeReference subclass keeps the generic response type, which
                    // fastjson needs for parsing.
                    public TypeReference<WebApiResponse<GetTotleInfoResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetTotleInfoResult>>() {
                        };
                    }

                    @Override
                    public Class<GetTotleInfoResult> getTypeReferenceFHE() {
                        return GetTotleInfoResult.class;
                    }

                    @Override
                    public void completed(Date time, GetTotleInfoResult result) {
                        onGetCrmDataSuccess(result);
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        // After the base handling, the spinner is hidden and a toast is shown only
                        // when the server gave a non-empty message.
                        super.failed(failureType, httpCode, errorMessage);
                        dismissLoading();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.show(errorMessage);
                        }
                    }
                });
    }

    private void onGetCrmDataSuccess(GetTotleInfoResult result) {
        dismissLoading();
        List<CrmDataItem> list = new ArrayList<>();
        // Six rows are built in a fixed order, each a count with the "个" suffix; for example,
        // mCustomerCount 3 displays as "3个". The result is used without a null check.
        list.add(new CrmDataItem(CrmDataType.NEW_CUSTOMER_NUM, result.mCustomerCount + "个"));
        list.add(new CrmDataItem(CrmDataType.NEW_CONTACT_NUM, result.mContactCount + "个"));
        list.add(new CrmDataItem(CrmDataType.NEW_OPPORTUNITY_NUM, result.mNewOpportunityCount + "个"));
        list.add(new CrmDataItem(CrmDataType.STEP_CHANGE_CUSTOMER_NUM, result.mNewSaleActionStageCount + "个"));
        list.add(new CrmDataItem(CrmDataType.CUSTOMER_NUM_OF_SEE, result.mVisitCustomerCount + "个"));
        list.add(new CrmDataItem(CrmDataType.SEE_CUSTOMER_NUM, result.mVisitCount + "个"));

        // The adapter's rows are replaced entirely by this list on each successful fetch.
        mAdapter.setItems(list);
    }

    private void showSelectEndTimeDialog() {
        // The dialog is built once; its initial wheel position comes from mEndDate only at that
        // first build.
        if (mEndTimeDialog == null) {
            WheelTimeConfig timeConfig = new WheelTimeConfig();
            timeConfig.showHour = false;
            timeConfig.showMinute = false;
            WheelTimeHolder holder = new WheelTimeHolder();
            Time time = new Time();
            // A non-positive end date seeds the wheels with the current time.
            if (mEndDate <= 0) {
                time.setToNow();
            } else {
                time.set(mEndDate);
            }
            holder.day = String.valueOf(time.monthDay);
            // Time.month is zero-based, so 1 is added; for example, month 0 becomes "1".
            holder.month = String.valueOf(time.month + 1);
            holder.year = String.valueOf(time.year);
            mEndTimeDialog = WheelDialogBuilder.createTimeDialog(mContext, "选择结束日期", new WheelDialogBuilder.OnChooseTimeListener() {
                @Override
                public boolean onConfirm(WheelTimeHolder holder) {
                    // The selected day is converted to its end-of-day millis, and
                    // onEndTimeChanged's accept or reject result is handed back to the dialog
                    // builder.
                    return onEndTimeChanged(WheelTimeUtils.getDayEndMillis(holder));
                }

                @Override
                public void onClear() {
                    // Clearing resets the end to the end of today; the accept or reject result is
                    // ignored here.
                    onEndTimeChanged(WheelTimeUtils.getCurDayEndUnixTime());
                }
            }, timeConfig, holder);
        }

        mEndTimeDialog.show();
    }

    private void showSelectStartTimeDialog() {
        if (mStartTimeDialog == null) {
            WheelTimeConfig timeConfig = new WheelTimeConfig();
            timeConfig.showHour = false;
            timeConfig.showMinute = false;
            WheelTimeHolder holder = new WheelTimeHolder();
            Time time = new Time();
            // A non-positive start date seeds the wheels with today.
            if (mStartDate <= 0) {
                time.setToNow();
            } else {
                time.set(mStartDate);
            }
            holder.day = String.valueOf(time.monthDay);
            holder.month = String.valueOf(time.month + 1);
            holder.year = String.valueOf(time.year);
            mStartTimeDialog = WheelDialogBuilder.createTimeDialog(mContext, "选择开始日期", new WheelDialogBuilder.OnChooseTimeListener() {
                @Override
                public boolean onConfirm(WheelTimeHolder holder) {
                    // The selected day is converted to its start-of-day millis before validation.
                    return onStartTimeChanged(WheelTimeUtils.getDayStartMillis(holder));
                }

                @Override
                public void onClear() {
                    // Clearing resets the start to the beginning of today, ignoring the result.
                    onStartTimeChanged(WheelTimeUtils.getCurDayStartUnixTime());
                }
            }, timeConfig, holder);
        }
        mStartTimeDialog.show();
    }

    private boolean onStartTimeChanged(long startTime) {
        // An unchanged value is accepted without a refetch.
        if (startTime != mStartDate) {
            // The new start is only compared with the current end. For example, with the end at
            // the end of today, picking tomorrow's start is greater, so the method shows a toast
            // and returns false.
            if (startTime > mEndDate) {
                ToastUtils.show("开始日期不能大于结束日期");
                return false;
            }
            updateStartTime(startTime);
            updateCrmData();
        }
        return true;
    }

    private boolean onEndTimeChanged(long endTime) {
        if (endTime != mEndDate) {
            // Future dates are rejected first: anything past the end of today fails even when it
            // is after the start.
            if (endTime > WheelTimeUtils.getCurDayEndUnixTime()) {
                ToastUtils.show("不能选择未来时间");
                return false;
            }
            // Next, an end before the current start is rejected. For example, start at the 10th's
            // 00:00 and end chosen as the 9th's end-of-day gives endTime < mStartDate.
            if (endTime < mStartDate) {
                ToastUtils.show("结束日期不能小于开始日期");
                return false;
            }
            updateEndTime(endTime);
            updateCrmData();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two header rows register this listener, so other ids are ignored.
        if (id == R.id.start_time_layout) {
            showSelectStartTimeDialog();
        } else if (id == R.id.end_time_layout) {
            showSelectEndTimeDialog();
        }
    }

    private void updateStartTime(long time) {
        mStartDate = time;
        updateStartTime();
    }

    private void updateStartTime() {
        // DateFormat.format accepts a Number as epoch millis, so the long is formatted directly; a
        // new formatter is made on each call.
        mStartTimeContentText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(mStartDate));
    }

    private void updateEndTime(long time) {
        mEndDate = time;
        updateEndTime();
    }

    private void updateEndTime() {
        // The end label uses the same yyyy-MM-dd pattern as the start label.
        mEndTimeContentText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(mEndDate));
    }
}
