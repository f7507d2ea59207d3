/*
 * Provides a screen for viewing and editing the monthly sales targets of one employee or
 * department across a fiscal year. On creation it loads the fiscal-year list, picks the server's
 * current year, and fetches that year's goals into a month map. It then builds twelve editable
 * rows and fills them in fiscal order. Each row swaps between a formatted label and an input
 * filtered to amounts with at most two decimals, and the yearly sum refreshes whenever an input
 * loses focus. Saving sends all rows in one batch, returns one month's goal to the caller, and
 * posts a change event when the saved year is the current one.
 */
package com.sybefen.plugin.crm.crm_home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_home.api.SaleGoalService;
import com.sybefen.plugin.crm.crm_home.beans.ContentInfo;
import com.sybefen.plugin.crm.crm_home.beans.GetEmployeeSaleGoalByIDResult;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleGoalFiscalYearListResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SaleGoalInfo;
import com.sybefen.plugin.crm.crm_home.event.CRMYearTargetChangeEvent;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;
import com.sybefen.plugin.crm.crm_sub_page.adapter.CardDetailTypeHelper;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrmEmployeeSaleGoalActivity extends BaseActivity {
    public static final String DATA_ID = "dataId";
    public static final String HOME_PAGE_TYPE = "home_page_type";
    public static final String SELECTED_YEAR = "selectedyear";
    public static final String SELECTED_MONTH = "selectedmonth";
    public static final String MONTH_GOAL = "monthgoal";
    private TextView mYear;
    private TextView mGoalSum;

    private LinearLayout mMonthLayout;
    /**
     * These three lists are parallel and indexed by row position, where row 0 is the fiscal year's
     * start month. Each row's editor and label also carry that index as their view id, and the
     * click and focus listeners use the id to find the row.
     */
    private List<TextView> mMonthLabels;//X月
    private List<EditText> mMonthEdits;//等待编辑 EditText
    private List<TextView> mTextLabels;//TextView
    private ImageView mArrow;
    /**
     * Resolved when the activity is constructed, so the employee id must be numeric or
     * Integer.parseInt throws. A DATA_ID extra other than -1 replaces it in onCreate.
     */
    private int mDataId = Integer.parseInt(Shell.getEmployeeId());//数据id
    private HomePageType mHomePageType = HomePageType.DEFAULT;
    private DecimalFormat mDef;
    private String mDoubleFormat = "#.##";
    private String mDateFormat = "yyyy-MM";
    private SimpleDateFormat mSdf;
    /**
     * Keyed by calendar month 1 to 12, not by row. It stays null until the first goal response
     * arrives, and the save action does nothing while it is null.
     */
    private Map<Integer, KeyValue> mMonthKeyValue;//X月-标签-值
    private EditInputFilter mEditFilter;
    double mSumMoney;// 所有输入框里面的年目标之和
    /**
     * Row count for every loop over the month rows, and it is never changed. Rows past December
     * wrap to the next calendar year.
     */
    private int mSumMonth = 12;//当前选中财年12个月
    private List<String> mFiscalYearList;//显示的财年 2016-01～2016-12
    private List<KeyValue> mMonthGoal;

    /**
     * The two indexes start out unequal, so a save before the year list has loaded never counts as
     * saving the current year. The list load sets both to the server index, and picking a year in
     * the dialog changes only mSelectIndex.
     */
    private int mCurIndex = -1;//当前财年索引
    private int mSelectIndex = -2;//选中的财年的索引
    /**
     * Sent with both the goal fetch and the batch save. It is 2 for the OWNED_DEP page and stays 3
     * otherwise, including when no HOME_PAGE_TYPE extra was passed and the type is null.
     */
    private int mTargetType = 3;
    /* 财年截始年月 */
    private int mStartYear; // 开始年
    private int mStartMonth;// 开始月
    private int mEndYear; // 结束年
    private int mEndMonth; // 结束月

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_employee_sale_goal_act);

        mDef = new DecimalFormat(mDoubleFormat);
        mSdf = new SimpleDateFormat(mDateFormat);
        initTitleEx();
        initview();
        initlistener();
        // The year-list request is issued here, before the intent extras are read below. The goal
        // fetch it triggers later reads mDataId and mTargetType only when it runs.
        getSaleGoalYearList();

        Intent intent = getIntent();
        if (intent != null) {
            int dataId = intent.getIntExtra(DATA_ID, -1);
            mHomePageType = (HomePageType) intent.getSerializableExtra(HOME_PAGE_TYPE);
            if (mHomePageType == HomePageType.LOWER || mHomePageType == HomePageType.OWNED_EMP) {
                mTargetType = 3;
            } else if (mHomePageType == HomePageType.OWNED_DEP) {
                mTargetType = 2;
            }
            if (dataId != -1) {
                this.mDataId = dataId;
            }
        }
    }

    private void initlistener() {
        mArrow.setOnClickListener(mArrowOnClick);
        mYear.setOnClickListener(mArrowOnClick);
    }

    /**
     * Sums the raw text of every row editor, skipping empty ones, and repaints the total. Hidden
     * editors still hold their text, so their values are included. For example, "1200", "", and
     * "300.5" give 1500.5.
     */
    private void setSumMoney() {
        mSumMoney = 0;
        for (int i = 0; i < mSumMonth; i++) {
            String s = mMonthEdits.get(i).getText().toString();
            if (!TextUtils.isEmpty(s)) {
                mSumMoney += SafeStrUtils.parseDoubleSafe(s);
            }
        }
        setSaleGoalsum(mSumMoney);
    }

    /**
     * Resets the total's style on each call, then highlights only the amount part of the formatted
     * balance text.
     */
    private void setSaleGoalsum(double mSum) {
        mGoalSum.setTextColor(Color.parseColor("#A1A9B2"));
        mGoalSum.setTextSize(13);
        CardDetailTypeHelper.highlightText(mGoalSum,
                BalanceFormatHelper.format(mSum).toString(),
                BalanceFormatHelper.format(mSum).amount,
                FSScreen.sp2px(14), Color.parseColor("#D6DADF"), true);
    }

    private void initview() {
        mMonthLayout = (LinearLayout) findViewById(R.id.ll_month_goal_display);
        mYear = (TextView) findViewById(R.id.sale_goal_year);
        mGoalSum = (TextView) findViewById(R.id.sale_goal_sum);
        mArrow = (ImageView) findViewById(R.id.sale_goal_arrow);
    }

    /**
     * 显示标题
     **/
    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("年度目标");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrmEmployeeSaleGoalActivity.this.finish();
            }
        });
        mCommonTitleView.addRightAction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is possible only once a goal response has filled the month map, because
                // getContentInfo looks up each month's name in it.
                if (mMonthKeyValue != null) {
                    submitData();
                }
            }
        });
    }

    private void setFicalYear(String dateTimeString) {
        CardDetailTypeHelper.highlightText(mYear,
                dateTimeString,
                dateTimeString,
                FSScreen.sp2px(13), Color.parseColor("#D6DADF"), true);
    }

    /**
     * Shared by the arrow and the year text. It does nothing until the fiscal-year list has loaded
     * successfully.
     */
    private View.OnClickListener mArrowOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mFiscalYearList == null) {
                return;
            }
            DialogFragmentWrapper.showListDialog(CrmEmployeeSaleGoalActivity.this, "选择财年",
                    (CharSequence[]) mFiscalYearList.toArray(new String[mFiscalYearList.size()]),
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                            // 重新选择下拉之后，重新获取目标数据
                            mSelectIndex = position;
                            String selectedYearStartToEnd = mFiscalYearList.get(position);
                            setFicalYear(selectedYearStartToEnd);
                            // The start and end fields must be updated before the fetch, because
                            // the request uses mStartYear and the response is laid out starting
                            // from mStartMonth.
                            parseYearAndMonth(selectedYearStartToEnd);
                            getSaleGoalById();
                        }
                    });
        }
    };

    /**
     * Shows the loading indicator and sends all twelve rows at once. On success it picks which
     * single month to hand back to the caller, sets the result, and finishes.
     */
    private void submitData() {
        showLoading();
        SaleGoalService.batchSetSaleGoal(mDataId, getContentInfo(), mTargetType, new WebApiExecutionCallback<Object>() {
            @Override
            public void completed(Date time, Object result) {
                dismissLoading();
                ToastUtils.show("保存成功");
                String selectedMonth = null;
                int selectedYear = -1;
                Intent preIntent = getIntent();
                Intent backData = null;
                if (preIntent != null) {
                    selectedYear = preIntent.getIntExtra(SELECTED_YEAR, -1);
                    int month = preIntent.getIntExtra(SELECTED_MONTH, -1);
                    // Turns a missing month extra (-1) into null, which sends the code into the
                    // fallback below.
                    selectedMonth = switchMonthToEn(month);
                }

                // Falls back to today's year and month when the caller gave none. Calendar.MONTH
                // counts from 0, so 1 is added to match the 1-to-12 range that switchMonthToEn
                // expects.
                if (TextUtils.isEmpty(selectedMonth) || selectedYear <= 0) {
                    Calendar calendar = Calendar.getInstance();
                    selectedYear = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    selectedMonth = switchMonthToEn(month);
                }
                backData = new Intent();
                // This rebuilds the content list. The extra is null when the chosen month is not
                // inside the saved fiscal year.
                backData.putExtra(MONTH_GOAL, getMonthGoal(selectedYear, selectedMonth));
                setResult(Activity.RESULT_OK, backData);

                // 重新保存的是当前财年 -- 发出刷新目标通知
                if (mCurIndex == mSelectIndex) {
                    PublisherEvent.post(new CRMYearTargetChangeEvent());
                }
                CrmEmployeeSaleGoalActivity.this.finish();
            }

            @Override
            public void failed(WebApiFailureType type, int httpCode, String errMsg) {
                super.failed(type, httpCode, errMsg);
                dismissLoading();
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(errMsg);
                }
            }

            @Override
            public Class<Object> getTypeReferenceFHE() {
                // Both type hooks tell the web layer how to deserialize the response body. This
                // save request expects no particular payload.
                return Object.class;
            }

            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                return new TypeReference<WebApiResponse<Object>>() {
                };
            }
        });
    }

    /**
     * Converts rows to request items by shifting from the fiscal start month. For example, in
     * 2016-04～2017-03, row 0 becomes April 2016 and row 9 becomes month 13, which wraps to January
     * of mEndYear 2017. Empty editors are sent as "0". The displayed total is also refreshed as a
     * side effect.
     */
    private List<ContentInfo> getContentInfo() {
        List<ContentInfo> contentInfos = new ArrayList<>();
        double sumSaleGoal = 0.0;
        for (int i = 0; i < mSumMonth; i++) {
            ContentInfo contentInfo = new ContentInfo();
            int month = mStartMonth + i;
            int year = mStartYear;
            if (month > 12) {
                month = month - 12;
                year = mEndYear;
            }

            contentInfo.mMonth = mMonthKeyValue.get(month).monthName;

            String s = mMonthEdits.get(i).getText().toString();
            if (!TextUtils.isEmpty(s)) {
                contentInfo.mSaleGoal = s;
                sumSaleGoal += SafeStrUtils.parseDoubleSafe(s);
            } else {
                contentInfo.mSaleGoal = "0";
            }
            contentInfo.mYear = year;
            contentInfos.add(contentInfo);
        }
        setSaleGoalsum(sumSaleGoal);
        return contentInfos;
    }

    /**
     * 获取指定月份的年度目标
     */
    private String getMonthGoal(int year, String monthName) {
        List<ContentInfo> contentInfos = getContentInfo();
        String goal = null;
        for (int i = 0; i < contentInfos.size(); i++) {
            ContentInfo contentInfo = contentInfos.get(i);
            String month = contentInfo.mMonth;
            if (year == contentInfo.mYear && monthName.equals(month)) {
                goal = contentInfo.mSaleGoal;
                break;
            }
        }
        return goal;
    }

    /**
     * Produces the English names that fillMonthKeyValue stores as monthName. Any value outside 1
     * to 12 yields null.
     */
    private String switchMonthToEn(int monthInt) {
        String month = null;
        switch (monthInt) {
            case 1:
                month = "January";
                break;
            case 2:
                month = "February";
                break;
            case 3:
                month = "March";
                break;
            case 4:
                month = "April";
                break;
            case 5:
                month = "May";
                break;
            case 6:
                month = "June";
                break;
            case 7:
                month = "July";
                break;
            case 8:
                month = "August";
                break;
            case 9:
                month = "September";
                break;
            case 10:
                month = "October";
                break;
            case 11:
                month = "November";
                break;
            case 12:
                month = "December";
                break;
        }
        return month;
    }

    /**
     * Reuses the same map on every response and overwrites all twelve keys. Each entry holds the
     * display label, the server's goal string, and the month name used as the key in the save
     * request.
     */
    private void fillMonthKeyValue(SaleGoalInfo saleGoalInfo) {
        if (mMonthKeyValue == null) {
            mMonthKeyValue = new HashMap<>();
        }

        mMonthKeyValue.put(1, new KeyValue("一月", saleGoalInfo.mJanuary, "January"));
        mMonthKeyValue.put(2, new KeyValue("二月", saleGoalInfo.mFebruary, "February"));
        mMonthKeyValue.put(3, new KeyValue("三月", saleGoalInfo.mMarch, "March"));
        mMonthKeyValue.put(4, new KeyValue("四月", saleGoalInfo.mApril, "April"));
        mMonthKeyValue.put(5, new KeyValue("五月", saleGoalInfo.mMay, "May"));
        mMonthKeyValue.put(6, new KeyValue("六月", saleGoalInfo.mJune, "June"));
        mMonthKeyValue.put(7, new KeyValue("七月", saleGoalInfo.mJuly, "July"));
        mMonthKeyValue.put(8, new KeyValue("八月", saleGoalInfo.mAugust, "August"));
        mMonthKeyValue.put(9, new KeyValue("九月", saleGoalInfo.mSeptember, "September"));
        mMonthKeyValue.put(10, new KeyValue("十月", saleGoalInfo.mOctober, "October"));
        mMonthKeyValue.put(11, new KeyValue("十一月", saleGoalInfo.mNovember, "November"));
        mMonthKeyValue.put(12, new KeyValue("十二月", saleGoalInfo.mDecember, "December"));
    }

    /**
     * The total is recomputed from server values, not from the editors. It returns early if the
     * rows have never been built.
     */
    private void fillMonthData() {
        mSumMoney = 0.0;
        if (mMonthLabels == null)
            return;
        for (int i = 0; i < mSumMonth; i++) {
            int month = mStartMonth + i;
            if (month > 12) {
                month = month - 12;
            }
            KeyValue keyValue = mMonthKeyValue.get(month);
            mMonthLabels.get(i).setText(keyValue.label);
            // With the "#.##" pattern a zero goal formats as "0". Zero months are therefore left
            // as cleared by clearMonthData and still add 0 to the sum. For example, 1234.567 shows
            // "1234.57" in the editor.
            String goalNum = mDef.format(SafeStrUtils.parseDoubleSafe(keyValue.goal));
            if ("0.00".equals(goalNum) || "0".equals(goalNum)) {
                // 不做操作
            } else {
                mTextLabels.get(i).setText(CrmStrUtils.formatGrouped(keyValue.goal) + "元");
                mMonthEdits.get(i).setText(goalNum);
            }
            mSumMoney += SafeStrUtils.parseDoubleSafe(keyValue.goal);
        }
        setSaleGoalsum(mSumMoney);
    }

    /**
     * 创建或者刷新月布局
     */
    private void createOrRefreshMonthLayout(boolean needRebuild) {
        // The first call builds the rows and returns. Later calls rebuild only when needRebuild is
        // true, and the only call here passes false, so rows are built once and then reused across
        // fiscal-year switches.
        if (mMonthLabels == null) {
            mMonthLabels = new ArrayList<>();
            mMonthEdits = new ArrayList<>();
            mTextLabels = new ArrayList<>();
            initEditViews();
            return;
        }
        if (!needRebuild)
            return;
        if (mMonthLabels != null) {
            mMonthLabels.clear();
            mMonthEdits.clear();
            mTextLabels.clear();
            mMonthLayout.removeAllViews();
            initEditViews();
        }

    }

    /**
     * 刷新布局
     */
    private void clearMonthData() {
        if (mMonthEdits == null) return;
        for (int i = 0; i < mMonthEdits.size(); i++) {
            mMonthEdits.get(i).setText("");
            mTextLabels.get(i).setText("");
        }
    }


    private void initEditViews() {
        if (mEditFilter == null) {
            mEditFilter = new EditInputFilter();
        }
        for (int i = 0; i < mSumMonth; i++) {
            View monthView = getLayoutInflater().inflate(R.layout.crm_employee_sale_goal_item, mMonthLayout, false);
            EditText editText = (EditText) monthView.findViewById(R.id.sale_goal_money);
            TextView monthLabel = (TextView) monthView.findViewById(R.id.sale_goal_month);
            TextView textLabel = (TextView) monthView.findViewById(R.id.sale_goal_money_real);
            // The row index doubles as the view id so that mLabelclick and mFocusListener can
            // index the parallel lists. This only works because all rows are added in order
            // starting from 0.
            editText.setId(i);
            textLabel.setId(i);
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setOnFocusChangeListener(mFocusListener);
            editText.setFilters(new InputFilter[]{mEditFilter});

            textLabel.setOnClickListener(mLabelclick);
            mMonthEdits.add(editText);
            mMonthLabels.add(monthLabel);
            mTextLabels.add(textLabel);
            mMonthLayout.addView(monthView);
        }
    }

    /**
     * Swaps a row's label for its editor. It puts the cursor after the trimmed text, focuses the
     * editor, asks for the keyboard, and then hides the label.
     */
    private View.OnClickListener mLabelclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mMonthEdits.get(v.getId()).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mMonthEdits.get(v.getId()).getText().toString().trim())) {
                mMonthEdits.get(v.getId()).setSelection(mMonthEdits.get(v.getId()).getText().toString().trim()
                        .length());
            }
            mMonthEdits.get(v.getId()).requestFocus();
            showInput();
            v.setVisibility(View.GONE);
        }
    };

    /**
     * Keeps each editor's text to a non-negative amount of at most 9999999999.99 with two decimals
     * and no leading zero. Under the InputFilter contract, returning null accepts the source
     * unchanged and returning a CharSequence replaces it.
     */
    public class EditInputFilter implements InputFilter {
        Pattern numberPattern = Pattern.compile("[0-9]*");

        public EditInputFilter() {

        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            String editText = dest.toString();
            // Empty source means a deletion, which is always accepted.
            if ("".equals(source.toString())) {
                return null;
            }

            Matcher m = numberPattern.matcher(source);
            // Once the text already has a dot, only digits are accepted. Before that, the source
            // may contain at most one dot.
            if (editText.contains(".")) {
                if (!m.matches()) {
                    return "";
                }
            } else {
                if (!source.toString().matches("[0-9]*\\.?[0-9]*")) {
                    return "";
                }
            }

            if (!TextUtils.isEmpty(source.toString())) {
                // The limit check appends the source to the end of the current text, whatever the
                // cursor position. Returning the replaced span of dest for a plain insertion
                // returns empty text, which rejects the keystroke.
                double d = SafeStrUtils.parseDoubleSafe(editText + source.toString());
                if (d > 9999999999.99) {
                    return dest.subSequence(dstart, dend);
                } else if (d == 9999999999.99 && source.toString().equals(".")) {
                    return dest.subSequence(dstart, dend);
                }

                // A lone "0" can only be followed by "."; so "0" then "5" is rejected, while "0"
                // then "." gives "0.".
                if ("0".equals(editText)) {
                    if (source.toString().equals(".")) {
                        return null;
                    }
                    return "";
                }
            }
            if (editText.contains(".")) {
                // Limits decimals by the cursor's distance from the dot. In "12.3", the dot is at
                // 2 and typing at 4 gives 2, which is allowed. In "12.34", typing at 5 gives 3,
                // which is rejected.
                if (dend - editText.indexOf(".") > 2) {
                    return dest.subSequence(dstart, dend);
                } else {
                    // Returns the replaced span followed by the source. For ordinary typing that
                    // span is empty, so the source goes in unchanged.
                    return dest.subSequence(dstart, dend) + source.toString();
                }
            }
            return dest.subSequence(dstart, dend) + source.toString();
        }

    }

    private View.OnFocusChangeListener mFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            // Only focus loss matters. The row goes back to label mode with grouped digits plus
            // the yuan suffix, and the yearly total is recomputed from all editors.
            if (!hasFocus) {
                int id = v.getId();
                mTextLabels.get(id).setVisibility(View.VISIBLE);
                String goalNum = editText.getText().toString();
                if (!TextUtils.isEmpty(goalNum)) {
                    mTextLabels.get(v.getId()).setText(CrmStrUtils.formatGrouped(goalNum) + "元");
                } else {
                    mTextLabels.get(v.getId()).setText("");
                }
                editText.setVisibility(View.GONE);

                setSumMoney();
            }

        }
    };

    // 获取选中财年的目标数据
    private void getSaleGoalById() {
        // Only the fiscal start year is sent, along with the target type and data id. The response
        // always fills months by calendar key, and rows are ordered from mStartMonth.
        SaleGoalService.fetchEmployeeSaleGoalById(mTargetType, mStartYear, mDataId,
                new WebApiExecutionCallback<GetEmployeeSaleGoalByIDResult>() {
            @Override
            public void completed(Date time, GetEmployeeSaleGoalByIDResult result) {
                handleSaleGoalResult(time, result);
            }

            public void handleSaleGoalResult(Date time, GetEmployeeSaleGoalByIDResult result) {
                clearMonthData();
                // A null result leaves the rows cleared. The layout is built only on the first
                // non-null result.
                if (result != null) {
                    fillMonthKeyValue(result.mSaleGoal);
                    createOrRefreshMonthLayout(false);
                    fillMonthData();
                }
            }

            @Override
            public void failed(WebApiFailureType type, int httpCode, String errMsg) {
                super.failed(type, httpCode, errMsg);
                // On failure the rows stay empty and the server message, if any, is shown.
                clearMonthData();
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(errMsg);
                }
            }

            @Override
            public Class<GetEmployeeSaleGoalByIDResult> getTypeReferenceFHE() {
                return GetEmployeeSaleGoalByIDResult.class;
            }

            public TypeReference<WebApiResponse<GetEmployeeSaleGoalByIDResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetEmployeeSaleGoalByIDResult>>() {
                };
            }
        });
    }

    // 获取所有财年
    private void getSaleGoalYearList() {
        showLoading();
        SaleGoalService.fetchSaleGoalFiscalYearList(new WebApiExecutionCallback<GetSaleGoalFiscalYearListResult>() {
            @Override
            public void completed(Date time, GetSaleGoalFiscalYearListResult result) {
                handleFiscalYearList(time, result);

            }

            public void handleFiscalYearList(Date time, GetSaleGoalFiscalYearListResult result) {
                dismissLoading();
                if (result != null) {
                    // The parsed list is what the dialog shows, and mIndex is matched against it.
                    mFiscalYearList = parsToNeedFormat(result.mFiscalYearList);
                    // mIndex is the server's current fiscal year and is used only when it falls
                    // within the parsed list. If it doesn't, no goal fetch runs until a fiscal
                    // year is picked.
                    if (mFiscalYearList.size() > result.mIndex) {
                        mCurIndex = result.mIndex;
                        mSelectIndex = result.mIndex;
                        parseYearAndMonth(mFiscalYearList.get(mCurIndex));
                        setFicalYear(mFiscalYearList.get(mCurIndex));
                        getSaleGoalById();
                    }
                }
            }

            @Override
            public void failed(WebApiFailureType type, int httpCode, String errMsg) {
                super.failed(type, httpCode, errMsg);
                dismissLoading();
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(errMsg);
                }
            }

            @Override
            public Class<GetSaleGoalFiscalYearListResult> getTypeReferenceFHE() {
                return GetSaleGoalFiscalYearListResult.class;
            }

            public TypeReference<WebApiResponse<GetSaleGoalFiscalYearListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetSaleGoalFiscalYearListResult>>() {
                };
            }
        });
    }

    /**
     * 将财年字符串转化成 yyyy-MM～yyyy-MM 格式
     */
    private List<String> parsToNeedFormat(List<String> fiscalYearList) {
        // Normalizes both ends of each "start～end" entry through the "yyyy-MM" format. For
        // example, "2016-1～2016-12" becomes "2016-01～2016-12", and any day part after the month is
        // ignored. An entry that throws ParseException is logged and skipped.
        List<String> dateTime = new ArrayList<>();
        for (int i = 0; i < fiscalYearList.size(); i++) {
            String s = fiscalYearList.get(i);
            try {
                String[] st = s.split("～");
                Date t1 = mSdf.parse(st[0]);
                Date t2 = mSdf.parse(st[1]);
                dateTime.add(mSdf.format(t1) + "～" + mSdf.format(t2));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateTime;
    }

    /**
     * 传入2016-01～2016-12；
     * mStartYear = 2016
     * mEndYear = 2016
     * mStartMonth = 01
     * mEndMonth = 12
     */
    private void parseYearAndMonth(String fiscalYear) {
        // An empty string leaves the previous start and end values in place. Integer.parseInt
        // turns "01" into 1.
        if (!TextUtils.isEmpty(fiscalYear)) {
            String[] date = fiscalYear.split("～");
            String[] startDate = date[0].split("-");
            String[] endDate = date[1].split("-");
            mStartYear = Integer.parseInt(startDate[0]);
            mStartMonth = Integer.parseInt(startDate[1]);

            mEndMonth = Integer.parseInt(endDate[1]);
            mEndYear = Integer.parseInt(endDate[0]);
        }
    }

    /**
     * 获取指定某月年目标
     *
     * @param year    选中年份
     * @param month   选中月份
     */
    public static Intent getMonthGoalIntent(Context context, int empId, int year, int month) {
        Intent intent = new Intent(context, CrmEmployeeSaleGoalActivity.class);
        intent.putExtra(DATA_ID, empId);
        intent.putExtra(SELECTED_YEAR, year);
        intent.putExtra(SELECTED_MONTH, month);
        return intent;
    }

    /**
     * 入口函数
     *
     * @param context      上下文
     * @param id           目标属性id -- 比如 员工id
     * @param pageType     首页类型
     */
    public static Intent getIntent(Context context, int id, HomePageType pageType) {
        Intent intent = new Intent(context, CrmEmployeeSaleGoalActivity.class);
        intent.putExtra(DATA_ID, id);
        intent.putExtra(HOME_PAGE_TYPE, pageType);
        return intent;
    }

    /**
     * KeyValue Model
     */
    public class KeyValue {
        public String label;
        public String goal;
        public String monthName;

        public KeyValue(String label, String goal, String monthName) {
            this.label = label;
            this.goal = goal;
            this.monthName = monthName;
        }
    }
}
