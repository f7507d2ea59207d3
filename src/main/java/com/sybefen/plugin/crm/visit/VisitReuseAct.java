/*
 * Lets a user view and change the repeat rule of a visit: no repeat, chosen calendar dates, chosen
 * weekdays or chosen days of the month, with a start and end date for the weekly and monthly
 * rules. onCreate reads the visit and setting ids from the intent. With a setting id it first
 * loads the saved setting through VisitService.getVisitSetting and only then builds the form;
 * otherwise it builds an empty form in the no-repeat mode. Every picker writes into the shared
 * UpdateVisitSettingArg mArg. The title's confirm action validates mArg and sends it through
 * updateVisitSetting, then a ReuseEvent is posted and the screen closes.
 */
package com.sybefen.plugin.crm.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.fscommon_res.view.calendar.CalendarListenerWrapper;
import com.sybefen.fscommon_res.view.calendar.FsMultiChooseDateFrag;
import com.sybefen.fscommon_res.view.calendar.base.CalendarLayout;
import com.sybefen.fscommon_res.view.calendar.bean.DateBean;
import com.sybefen.fscommon_res.view.calendar.util.DateUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ClickModel3;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DateChoiceModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DateChoiceModel2;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DivTextModel1;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.beans.GetVisitSettingResult;
import com.sybefen.plugin.crm.visit.beans.UpdateVisitSettingArg;
import com.sybefen.plugin.crm.visit.beans.VisitRuleMode;
import com.sybefen.plugin.crm.visit.event.ReuseEvent;
import com.lidroid.xutils.util.ReflectXUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Activity holding the reuse form; mArg, mTimeSeleted and the rows built in initView are its
 * shared state, so initView must run before any listener reads them.
 */
public class VisitReuseAct extends BaseActivity {
    public static final String KEY_VISIT_ID = "key_visit_id";
    public static final String KEY_SETTING_ID = "key_setting_id";
    /**
     * Row showing the picked days or dates; the showXxxView methods replace its click listener to
     * match the current mode.
     */
    ClickModel3 mChooseTimeModel;
    DateChoiceModel2 mStartTimeModel, mEndTimeModel;
    private ViewGroup mContainerLayout, mChildContainer;
    /**
     * Row that opens the rule list; its text shows the description of the current mode.
     */
    private ClickModel3 mRuleModel;// 重用规则
    /**
     * Groups the start and end date rows under one hint; only the weekly and monthly layouts add
     * it.
     */
    private DivTextModel1 mDivModel;
    private VisitRuleMode mCurrentMode;

    private String mSettingId;
    private String mVisitId;
    /**
     * True when a setting id was passed, meaning an existing rule is edited; it decides whether
     * data is loaded before the form is built and whether a warning dialog comes before saving.
     */
    private boolean isReusedVisit = false;
    public static final String UPDATE_VISIT_SETTING_ARG = "settingArg";
    /**
     * Request being built; it is replaced wholesale when loaded and on every mode change, so
     * listeners always write through the field rather than keeping their own reference.
     */
    UpdateVisitSettingArg mArg;

    /**
     * Builds the launch intent; a null or empty settingId opens the screen as a new rule.
     */
    public static Intent getIntent(Context context, String visitId, String settingId) {
        Intent ret = new Intent(context, VisitReuseAct.class);
        ret.putExtra(KEY_VISIT_ID, visitId);
        ret.putExtra(KEY_SETTING_ID, settingId);
        return ret;
    }

    private void parseIntent(Intent intent) {
        mSettingId = intent.getStringExtra(KEY_SETTING_ID);
        mVisitId = intent.getStringExtra(KEY_VISIT_ID);
        if (!TextUtils.isEmpty(mSettingId)) {  //如果已经定义了重用规则，传过来的是该重用规则的Id
            // TextUtils.isEmpty treats null and "" alike, so a missing extra also counts as a new
            // rule.
            isReusedVisit = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());
        setContentView(R.layout.layout_visit_reuse);
        // When editing, the views are built only after the request returns, because initView reads
        // mArg to prefill them.
        if (isReusedVisit) {
            initData(savedInstanceState);
        } else {
            mArg = new UpdateVisitSettingArg();
            mArg.mode = VisitRuleMode.NULL.key;
            initView();
        }
    }

    private void initData(Bundle savedInstanceState) {
        showLoading();
        // On success the loaded fields are copied into a fresh request and also kept in
        // originRepeatMode and originRepeatDate for the confirm check; a null result shows an
        // error dialog and finishes.
        VisitService.getVisitSetting(mSettingId, new WebApiExecutionCallbackWrapper<GetVisitSettingResult>(GetVisitSettingResult.class) {
            @Override
            public void handleResult(final GetVisitSettingResult result) {
                dismissLoading();
                if (result != null) {
                    mArg = new UpdateVisitSettingArg();
                    mArg.mode = result.repeatMode;
                    mArg.startTime = result.startTime;
                    mArg.endTime = result.endTime;
                    mArg.repeatDate = result.repeatDate;
                    originRepeatMode = mArg.mode;
                    originRepeatDate = mArg.repeatDate;
                    initView();
                } else {
                    CrmUtils.showDialogThenFinish(VisitReuseAct.this, "未知错误");
                }
            }

            // On failure only a toast appears and initView is never called, so the form and title
            // actions are not set up.
            @Override
            public void showToast(String errMsg) {
                dismissLoading();
                ToastUtils.show(errMsg);
            }
        });
    }

    /**
     * Sets up the title actions and the form rows, then, when editing, fills them from mArg; it
     * must run once, after mArg exists.
     */
    final void initView() {
        initTitleEx();
        mCommonTitleView.setTitle("重用");
        mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAll stays false whenever a required field is missing, so a toast is shown and
                // nothing is sent.
                boolean isAll = false;
                mArg.startTime = mStartTimeModel.getTimeMillis();
                mArg.endTime = mEndTimeModel.getTimeMillis();
                if (mArg.mode == VisitRuleMode.NULL.key) {
                    isAll = true;
                } else if (mArg.mode == VisitRuleMode.USER_DEFINED.key) {
                    if (mChooseTimeModel.isEmpty()) {
                        ToastUtils.show("请选择日期");
                    } else {
                        isAll = true;
                    }
                } else {
                    if (mChooseTimeModel.isEmpty()) {
                        ToastUtils.show("请选择日期");
                    } else if (mStartTimeModel.isEmpty()) {
                        ToastUtils.show("请选择开始日期");
                    } else if (mEndTimeModel.isEmpty()) {
                        ToastUtils.show("请选择结束日期");
                    } else {
                        isAll = true;
                    }
                }

                if (isAll) {
                    // Replaces a null repeatDate with an empty string before sending.
                    if (TextUtils.isEmpty(mArg.repeatDate)) {
                        mArg.repeatDate = "";
                    }

                    // An unchanged mode with key 1 closes the screen without a request;
                    // originRepeatMode defaults to 1, so a new rule confirmed with mode key 1 also
                    // just closes.
                    if (originRepeatMode == mArg.mode && originRepeatMode == 1) {
                        finish();
                    } else {
                        //验证 生效日期内是否含有 复用的日期
                        if (mArg.mode != VisitRuleMode.USER_DEFINED.key && mArg.startTime > 0 && mArg.endTime > 0) {
                            long offset = mArg.endTime - mArg.startTime;
                            if (mArg.startTime > mArg.endTime) {
                                DialogFragmentWrapper.showOkDialog(VisitReuseAct.this, "结束日期要晚于开始日期，请重新选择。");
                                return;
                            } else if (offset > 31449600000L) {
                                DialogFragmentWrapper.showOkDialog(VisitReuseAct.this, "时间跨度不能超过一年，请重新选择。");
                                return;
                            }
                        }
                        // Rejects a rule whose days never fall inside the period; for example, a
                        // monthly rule on the 31st with a period of 1 to 28 February.
                        boolean contain = checkIsContainDays(VisitRuleMode.getMode(mArg.mode), mArg.repeatDate, mArg.startTime, mArg.endTime);
                        if (!contain) {
                            ToastUtils.show("重用日期与生效日期不匹配，请重新填写！");
                            return;
                        }

                        // Saving goes through makeChoose so that an edit can ask for confirmation
                        // first.
                        makeChoose();
                    }
                }
            }
        });
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports RESULT_CANCELED; a successful save in reuse calls finish without
                // setting a result.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mContainerLayout = (ViewGroup) findViewById(R.id.container);
        mChildContainer = (ViewGroup) findViewById(R.id.child_container);
        //选择 模式
        mRuleModel = new ClickModel3(this);
        mRuleModel.setTitle("重用规则");
        mRuleModel.getContentText().setText("不重复");
        mChooseTimeModel = new ClickModel3(this);
        mChooseTimeModel.setTitle("日期");
        //日期
        mStartTimeModel = new DateChoiceModel2(this, DateChoiceModel.DateModelType.DAY);
        mStartTimeModel.setTitle("开始日期");
        mStartTimeModel.setTimeListener(mTimeListener);
        //日期
        mEndTimeModel = new DateChoiceModel2(this);
        mEndTimeModel.setTitle("结束日期");
        mEndTimeModel.setTimeListener(mTimeListener);
        //divTextView
        mDivModel = new DivTextModel1(this);
        mDivModel.setHint("重用规划有效期");
        // Both date rows live inside mDivModel, so adding or removing the div shows or hides the
        // whole period.
        mDivModel.getViewContainer().addView(mStartTimeModel.getView());
        mDivModel.getViewContainer().addView(mEndTimeModel.getView());

        // Only the rule row goes into the fixed container; the rows for each mode go into
        // mChildContainer.
        mContainerLayout.addView(mRuleModel.getView());

        mRuleModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectRuleDialog();
            }
        });

        // 只有是更新原有的设置的重用规则 才需要填写
        if (isReusedVisit) {
            //请求 成功
            String[] repeatTime = null;
            // repeatDate holds comma-separated values: epoch millis for custom dates, 1-based day
            // numbers for weekly and monthly rules.
            if (!TextUtils.isEmpty(mArg.repeatDate)) {
                repeatTime = mArg.repeatDate.split(",");
            }
            // Indexes values() by mode - 1, so mode keys must start at 1 and follow the enum
            // order; a key outside that range throws ArrayIndexOutOfBoundsException.
            VisitRuleMode ruleMode = VisitRuleMode.values()[mArg.mode - 1];
            if (ruleMode == VisitRuleMode.NULL) {  //不重复
                showNullView();
            } else if (ruleMode == VisitRuleMode.USER_DEFINED) {
                showUserDefinedView();
                if (repeatTime != null) {
                    List<Long> dateList = new ArrayList<>();
                    for (String timeStr : repeatTime) {
                        dateList.add(ReflectXUtils.parseLong(timeStr));
                    }
                    // Sorted so that saved dates display in calendar order whatever order they
                    // were stored in.
                    Collections.sort(dateList);
                    List<String> show = new ArrayList<>();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
                    for (Long dayLong : dateList) {
                        show.add(format.format(new Date(dayLong)));
                    }
                    mChooseTimeModel.getContentText().setText(TextUtils.join(",", show));
                }
            } else if (ruleMode == VisitRuleMode.WEEK) {  //周
                showWeakView();
                if (repeatTime != null) {
                    String[] weak = getResources().getStringArray(R.array.weak_day);
                    List<Integer> seleList = new ArrayList<>();
                    for (int i = 0; i < repeatTime.length; i++) {
                        int index = ReflectXUtils.parseInt(repeatTime[i]);
                        // Entries larger than the label count keep their raw number in the shown
                        // text and are not preselected. For example, "1,3" shows the first and
                        // third weekday labels and preselects positions 0 and 2.
                        if (index <= weak.length) {
                            repeatTime[i] = weak[index - 1];
                            seleList.add(index);
                        }
                    }
                    mChooseTimeModel.getContentText().setText(TextUtils.join(",", repeatTime));
                    // mTimeSeleted stores 0-based positions so the multi-choice dialog opens with
                    // the saved days already ticked.
                    mTimeSeleted = new Integer[seleList.size()];
                    for (int i = 0; i < seleList.size(); i++) {
                        mTimeSeleted[i] = seleList.get(i) - 1;
                    }
                }

            } else if (ruleMode == VisitRuleMode.MONTH) {   //每月
                showMonthView();
                // Labels for days 1 to 31 are built from every_month_day, the same way as in
                // mMonthClickListener.
                final String[] monthStr = new String[31];
                for (int i = 0; i < 31; i++) {
                    monthStr[i] = getString(R.string.every_month_day, i + 1);
                }
                List<Integer> seleList = new ArrayList<>();
                if (repeatTime != null) {
                    for (int i = 0; i < repeatTime.length; i++) {
                        int index = ReflectXUtils.parseInt(repeatTime[i]);
                        if (index <= monthStr.length) {
                            repeatTime[i] = monthStr[index - 1];
                            seleList.add(index);
                        }
                    }
                    mChooseTimeModel.getContentText().setText(TextUtils.join(",", repeatTime));
                    mTimeSeleted = new Integer[seleList.size()];
                    for (int i = 0; i < seleList.size(); i++) {
                        mTimeSeleted[i] = seleList.get(i) - 1;
                    }
                }

            }
            mRuleModel.getContentText().setText(VisitRuleMode.getDesArray(false)[mArg.mode - 1]);
            // Times are passed as decimal strings; an unset time gives "0".
            mStartTimeModel.loadData(mArg.startTime + "");
            mEndTimeModel.loadData(mArg.endTime + "");
        }
    }

    /**
     * Mode key of the loaded setting; it is set only in initData and stays 1 for a new rule.
     */
    int originRepeatMode = 1;
    String originRepeatDate = "";

    /**
     * Walks each calendar day from startTime to endTime and returns true at the first day matching
     * a repeat value. No-repeat always passes. Any other mode fails on an empty repeatDate;
     * otherwise custom dates pass without being compared to the period.
     */
    final boolean checkIsContainDays(VisitRuleMode mode, String repeatDate, long startTime, long endTime) {
        if (mode == VisitRuleMode.NULL) {
            return true;
        }
        if (TextUtils.isEmpty(repeatDate))
            return false;
        if (mode == VisitRuleMode.USER_DEFINED) {   // 自定义不判断
            return true;
        }
        String[] repeatDateArr = repeatDate.split(",");
        int[] repeatInts = new int[repeatDateArr.length];
        for (int i = 0; i < repeatDateArr.length; i++) {
            // Each entry must be an integer; a non-numeric entry makes Integer.valueOf throw
            // NumberFormatException.
            repeatInts[i] = Integer.valueOf(repeatDateArr[i]);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // Steps back one day because the loop adds a day before each test, so the first day tested
        // is the start day itself.
        calendar.add(Calendar.DATE, -1);
        // Adds an hour before rounding down so that a span shortened by a daylight-saving change
        // still counts its whole days. For example, Monday 00:00 to Sunday 00:00 gives (3600000 +
        // 518400000) / 86400000 = 6, and the loop tests 7 days, Monday through Sunday.
        long len = (3600000L + endTime - startTime) / 86400000L;
        for (int i = 0; i <= len; i++) {
            calendar.add(Calendar.DATE, 1);
            for (int j = 0; j < repeatInts.length; j++) {
                if (mode == VisitRuleMode.WEEK) {
                    int day = calendar.get(Calendar.DAY_OF_WEEK);
                    // Calendar numbers Sunday 1 to Saturday 7; this maps to Monday 1 through
                    // Sunday 7, so Wednesday's 4 becomes 3.
                    day = (day == Calendar.SUNDAY ? 7 : (day - 1));
                    if (day == repeatInts[j]) {
                        return true;
                    }
                } else if (calendar.get(Calendar.DAY_OF_MONTH) == repeatInts[j]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * When editing, a non-cancelable dialog warns that future unfinished repeat visits are
     * deleted, and only the positive button saves; a new rule is sent directly. affectAll is true
     * on both paths.
     */
    final void makeChoose() {
        if (isReusedVisit) {
            DialogFragmentWrapper.showNonCancelableDialog(this, "修改重用规则会删除将来未完成的重复拜访,是否继续？", "否", "是", new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    mArg.affectAll = true;
                    reuse(mArg);
                }
            });
        } else {
            mArg.affectAll = true;
            reuse(mArg);
        }
    }

    final void showSelectRuleDialog() {
        // The tapped row index selects values()[which], so the description list must be in enum
        // order.
        DialogFragmentWrapper.showListDialog(this, VisitRuleMode.getDesArray(false), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                selectMode(VisitRuleMode.values()[which]);
            }
        });
    }

    /**
     * 0-based positions of the ticked weekday or month-day rows; null means nothing is
     * preselected.
     */
    Integer[] mTimeSeleted;

    /**
     * Does nothing when the same mode is picked again; otherwise all previous input is discarded
     * by replacing mArg and resetting the rows. mCurrentMode starts null and is not set when
     * loading, so the first pick on an edit screen always resets, even if it matches the loaded
     * mode.
     */
    final void selectMode(VisitRuleMode mode) {
        if (mCurrentMode != mode) {
            mArg = new UpdateVisitSettingArg();
            mTimeSeleted = null;
            mCurrentMode = mode;
            mArg.mode = mode.key;
            mChooseTimeModel.reset();
            mStartTimeModel.reset();
            mEndTimeModel.reset();
            mRuleModel.getContentText().setText(mode.des);
            if (mode == VisitRuleMode.NULL) {
                showNullView();
            } else if (mode == VisitRuleMode.USER_DEFINED) {
                showUserDefinedView();
            } else if (mode == VisitRuleMode.WEEK) {
                showWeakView();
            } else if (mode == VisitRuleMode.MONTH) {
                showMonthView();
            }
        }

    }

    /**
     * Warns as soon as a date is picked if the period runs backwards or exceeds 364 days. It
     * returns true in every case; the confirm action repeats these checks and stops the save.
     */
    private WheelDialogBuilder.OnChooseTimeListener mTimeListener = new WheelDialogBuilder.OnChooseTimeListener() {
        @Override
        public void onClear() {
        }

        @Override
        public boolean onConfirm(WheelTimeHolder wheelTimeHolder) {
            if (mStartTimeModel.getTimeMillis() > 0 && mEndTimeModel.getTimeMillis() > 0) {
                long offset = mEndTimeModel.getTimeMillis() - mStartTimeModel.getTimeMillis();
                if (mStartTimeModel.getTimeMillis() > mEndTimeModel.getTimeMillis()) {
                    DialogFragmentWrapper.showOkDialog(VisitReuseAct.this, "结束日期要晚于开始日期，请重新选择。");
                } else if (offset > 31449600000L) {
                    DialogFragmentWrapper.showOkDialog(VisitReuseAct.this, "时间跨度不能超过一年，请重新选择。");
                }
            }
            return true;
        }
    };

    /**
     * Opens a 31-row multi-choice list with the previous ticks. Confirming stores the 0-based
     * ticks, shows the labels and sets repeatDate to 1-based days, so ticks 0 and 14 give "1,15".
     */
    private View.OnClickListener mMonthClickListener = new View.OnClickListener() {  //每月

        @Override
        public void onClick(final View v) {
            final String[] monthStr = new String[31];
            for (int i = 0; i < 31; i++) {
                monthStr[i] = getString(R.string.every_month_day, i + 1);
            }
            DialogFragmentWrapper.showMultiChoiceDialog(VisitReuseAct.this, "取消", "确定", monthStr, mTimeSeleted, new MaterialDialog.ListCallbackMultiChoice() {
                @Override
                public boolean onSelection(final MaterialDialog dialog, final Integer[] which, final CharSequence[] text) {
                    mTimeSeleted = which;
                    mChooseTimeModel.getContentText().setText(TextUtils.join(",", text));
                    Integer[] result = new Integer[which.length];
                    for (int i = 0; i < which.length; i++) {
                        result[i] = which[i] + 1;
                    }
                    mArg.repeatDate = TextUtils.join(",", result);
                    return false;
                }
            });
        }
    };
    /**
     * Same flow for the labels in R.array.weak_day; ticks 0 and 4 give "1,5", which
     * checkIsContainDays reads as Monday and Friday.
     */
    private View.OnClickListener mWeakClickListener = new View.OnClickListener() {   //周

        @Override
        public void onClick(final View v) {
            DialogFragmentWrapper.showMultiChoiceDialog(VisitReuseAct.this, "取消", "确定", getResources().getStringArray(R.array.weak_day), mTimeSeleted, new MaterialDialog.ListCallbackMultiChoice() {
                @Override
                public boolean onSelection(final MaterialDialog dialog, final Integer[] which, final CharSequence[] text) {
                    mTimeSeleted = which;
                    mChooseTimeModel.getContentText().setText(TextUtils.join(",", text));
                    Integer[] result = new Integer[which.length];
                    for (int i = 0; i < which.length; i++) {
                        result[i] = which[i] + 1;
                    }
                    mArg.repeatDate = TextUtils.join(",", result);
                    return false;
                }
            });
        }
    };

    /**
     * No-repeat shows only the rule row, without its divider.
     */
    private void showNullView() {
        mRuleModel.setDividerVisible(false);
        mChildContainer.removeAllViews();
    }

    /**
     * The weekly and monthly layouts differ only in the click listener set on the days row.
     */
    private void showWeakView() {   //每周
        mRuleModel.setDividerVisible(true);
        mChildContainer.removeAllViews();
        mChildContainer.addView(mChooseTimeModel.getView());
        mChildContainer.addView(mDivModel.getView());
        mChooseTimeModel.getView().setOnClickListener(mWeakClickListener);
    }

    private void showMonthView() { //每月
        mRuleModel.setDividerVisible(true);
        mChildContainer.removeAllViews();
        mChildContainer.addView(mChooseTimeModel.getView());
        mChildContainer.addView(mDivModel.getView());
        mChooseTimeModel.getView().setOnClickListener(mMonthClickListener);
    }

    private void showUserDefinedView() {  //自定义
        mRuleModel.setDividerVisible(true);
        mChildContainer.removeAllViews();
        mChildContainer.addView(mChooseTimeModel.getView());
        // Each tap opens the calendar fragment again, with the millis currently in repeatDate
        // preselected.
        mChooseTimeModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String[] repeatTime = null;
                if (!TextUtils.isEmpty(mArg.repeatDate)) {
                    repeatTime = mArg.repeatDate.split(",");
                }
                ArrayList<Long> chooseTime = new ArrayList<>();
                if (repeatTime != null && repeatTime.length > 0) {
                    for (String time : repeatTime) {
                        chooseTime.add(ReflectXUtils.parseLong(time));
                    }
                }
                final FsMultiChooseDateFrag visitCalendarView = FsMultiChooseDateFrag.newInstance(chooseTime);
                // Replaces any earlier calendar in R.id.fl_frag; commitAllowingStateLoss avoids an
                // exception if the activity state was already saved.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_frag, visitCalendarView).commitAllowingStateLoss();
                visitCalendarView.setCalendarListener(new CalendarListenerWrapper() {

                    @Override
                    public void onConfirm(CalendarLayout view, List<DateBean> list) {
                        super.onConfirm(view, list);
                        List<Long> chooseDate = DateUtils.toMillisList(list);
                        List<String> show = new ArrayList<>();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
                        for (Long dayLong : chooseDate) {
                            show.add(format.format(new Date(dayLong)));
                        }
                        mChooseTimeModel.getContentText().setText(TextUtils.join(",", show));
                        // Stores epoch millis rather than day numbers, while the row shows the
                        // dates in the year-month-day format.
                        mArg.repeatDate = TextUtils.join(",", chooseDate);
                    }

                    @Override
                    public void onReset(CalendarLayout view) {
                        super.onReset(view);
                        mChooseTimeModel.getContentText().setText("");
                        // Reset empties repeatDate, so the confirm action asks for dates again.
                        mArg.repeatDate = "";
                    }
                });
            }
        });
    }


    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    /**
     * Sends the request for mVisitId. On success it shows a toast, posts ReuseEvent and finishes.
     * On failure it only shows the message, and the form stays open for another try.
     */
    final void reuse(final UpdateVisitSettingArg arg) {
        showLoading();
        VisitService.updateVisitSetting(mVisitId, arg.mode, arg.startTime, arg.endTime, arg.repeatDate, arg.affectAll, new WebApiExecutionCallbackWrapper<Object>(Object.class) {

            @Override
            public void handleResult(Object result) {
                dismissLoading();
                ToastUtils.show("操作成功");
                PublisherEvent.post(new ReuseEvent());
                VisitReuseAct.this.finish();
            }

            @Override
            public void showToast(String errMsg) {
                ToastUtils.show(errMsg);
                dismissLoading();
            }
        });
    }

}
