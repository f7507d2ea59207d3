/*
 * Screen where the user sets a repeat rule for one visit or for a batch of visits, then saves it
 * through VisitService. onCreate reads the launch extras or the saved state. A single visit that
 * has a setting id first loads its current rule with initData; the other paths build the view at
 * once. The user picks a period in selectMode, which replaces the shared mArg and swaps the rows
 * shown under it. The title's confirm action checks the fields and calls makeChoose, which leads
 * to reuse; on success reuse posts a ReuseEvent, sets RESULT_OK and finishes.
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
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.event.visit.config.RouteReuseConfig;
import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.fscommon_res.view.calendar.CalendarListenerWrapper;
import com.sybefen.fscommon_res.view.calendar.FsMultiChooseDateFrag;
import com.sybefen.fscommon_res.view.calendar.base.CalendarLayout;
import com.sybefen.fscommon_res.view.calendar.bean.DateBean;
import com.sybefen.fscommon_res.view.calendar.util.DateUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel3;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DateChoiceModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DateChoiceModel2;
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
 * Has three start-up paths: a batch (from the visit-list extra, the DataManager cache or a
 * RouteReuseConfig), a single visit whose current rule is fetched first, and a single visit with
 * no setting id, which starts from an empty argument.
 */
public class RouteReuseAct extends BaseActivity {

    /**
     * These keys name both the launch extras and the entries in the saved-state bundle, so
     * parseIntent can read either source with the same key.
     */
    public static final String KEY_SETTING_ID = "key_setting_id";
    public static final String KEY_VISIT_ID = "key_visit_id";
    public static final String KEY_BATCH = "key_batch";
    public static final String KEY_VISIT_LIST = "key_visit_list";

    public static final String KEY_CACHE = "key_cache";//批量拜访跳转过来时，抽出的公共参数保存到cache
    private static final String KEY_SELECTED_VISIT_LIST = "key_selected_visit_list";

    /**
     * Request code for the visit picker, checked in onActivityResult before the returned "list"
     * extra is read.
     */
    private static final int GO_2_SELECT_VISIT = 0x377;

    private String mSettingId;
    private String mVisitId;
    /**
     * Replaced as a whole by initData and by each branch of selectMode, so a new period choice
     * drops the earlier repeat dates. The confirm action copies the two dates into it just before
     * checking it, and reuse sends its fields.
     */
    private UpdateVisitSettingArg mArg;
    /**
     * Last mode confirmed in selectMode. When it differs from the mode being picked, the stored
     * list indexes are cleared so the weekday and month-day lists do not preselect each other's
     * positions.
     */
    private VisitRuleMode mCurrentMode;
    private boolean isReusedVisit = false;//是否是重用某个拜访
    private boolean mIsBatch = false;//是否是批量拜访
    private ArrayList<VisitInfo> mVisitInfos;//批量拜访列表

    private boolean mIsDataSaved2Cache = false;//是否放到缓存，进行拜访抽出的统一参数设置时，会使用到

    /**
     * Only initData overwrites these. With the default of 1, the "rule unchanged" branch of the
     * confirm action is taken only when the chosen mode key is also 1.
     */
    private int originRepeatMode = 1;
    private String originRepeatDate = "";

    /**
     * 重复拜访调用入口
     */
    public static Intent getIntent(Context context, String visitId, String settingId) {
        // Entry for one visit. A non-empty settingId marks it as an existing rule that is loaded
        // before the view is built.
        Intent intent = new Intent(context, RouteReuseAct.class);
        intent.putExtra(KEY_VISIT_ID, visitId);
        intent.putExtra(KEY_SETTING_ID, settingId);
        intent.putExtra(KEY_BATCH, false);
        return intent;
    }

    /**
     * 批量拜访调入入口;visitList 批量拜访列表，dataSaved2Cache 是否保存到缓存
     */
    public static Intent getIntent(Context context, ArrayList<VisitInfo> visitList, boolean dataSaved2Cache) {
        // Entry for a batch. When dataSaved2Cache is true, parseIntent ignores the list extra and
        // reads the list from DataManager instead.
        Intent intent = new Intent(context, RouteReuseAct.class);
        intent.putExtra(KEY_VISIT_LIST, visitList);
        intent.putExtra(KEY_BATCH, true);
        intent.putExtra(KEY_CACHE, dataSaved2Cache);
        return intent;
    }

    /**
     * Fills the mode flags and lists from the Intent on first start, or from the bundle written by
     * onSaveInstanceState on re-creation. It must run before onCreate branches on mIsBatch and
     * isReusedVisit.
     */
    private void parseIntent(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mSettingId = getIntent().getStringExtra(KEY_SETTING_ID);
            mVisitId = getIntent().getStringExtra(KEY_VISIT_ID);
            mIsBatch = getIntent().getBooleanExtra(KEY_BATCH, false);
            // Unchecked cast; the extra is null when the single-visit entry was used.
            mVisitInfos = (ArrayList<VisitInfo>) getIntent().getSerializableExtra(KEY_VISIT_LIST);
            mIsDataSaved2Cache = getIntent().getBooleanExtra(KEY_CACHE, false);
            if (mIsDataSaved2Cache) {//从内存中获取批量拜访的列表
                // The cache is cleared right after it is read, so the list is taken from it only
                // once; the visit-picker click writes it back before opening the picker.
                mVisitInfos = (ArrayList<VisitInfo>) DataManager.getInstance().getVisitDataManager().getAllDataList();
                DataManager.getInstance().getVisitDataManager().clear();
            }

            // Runs after the cache read, so a config that carries a visit list wins: it forces
            // batch mode and replaces mVisitInfos.
            parseRouteReuseConfig(getIntent());

        } else {
            // On re-creation only the ids and lists come back. The cache flag stays false and mArg
            // is rebuilt later, so a single reused visit fetches its rule again.
            mSettingId = savedInstanceState.getString(KEY_SETTING_ID);
            mVisitId = savedInstanceState.getString(KEY_VISIT_ID);
            mIsBatch = savedInstanceState.getBoolean(KEY_BATCH);
            if (mIsBatch) {
                mVisitInfos = (ArrayList<VisitInfo>) savedInstanceState.getSerializable(KEY_VISIT_LIST);
                mSelectedVisitInfos = (ArrayList<VisitInfo>) savedInstanceState.getSerializable(KEY_SELECTED_VISIT_LIST);
            }
        }

        // True only for a single visit with a setting id. The batch entry never sets one, so it is
        // false for batches unless restored state holds one.
        isReusedVisit = !TextUtils.isEmpty(mSettingId);


        if (!isReusedVisit) {
            // Keeps the loop below and later screens from hitting a null list when a batch started
            // with no list.
            if (mIsBatch && mVisitInfos == null) {
                mVisitInfos = new ArrayList<>();
            }
            //默认是全选
            if (mIsBatch && mSelectedVisitInfos == null) {
                // Every visit starts selected: both its isSelected flag and the selection list are
                // set, and onActivityResult keeps the two in step later.
                mSelectedVisitInfos = new ArrayList<>();
                for (VisitInfo visitInfo : mVisitInfos) {
                    visitInfo.isSelected = true;
                    mSelectedVisitInfos.add(visitInfo);
                }
            }
        }
    }

    private void parseRouteReuseConfig(Intent intent) {
        // The extra key is a literal here, not one of this class's constants.
        RouteReuseConfig config = (RouteReuseConfig) intent.getSerializableExtra("KEY_ROUTEREUSE_CONFIG");
        if (config != null && config.getVisitList() != null) {
            mIsBatch = true;
            mVisitInfos = new ArrayList<>();
            for (VisitInfo visitInfo : (List<VisitInfo>) config.getVisitList()) {
                mVisitInfos.add(visitInfo);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Batch mode saves both lists; single mode saves the two ids. mArg is not saved, so picks
        // made on screen are not kept across re-creation.
        if (mIsBatch) {
            outState.putBoolean(KEY_BATCH, true);
            outState.putSerializable(KEY_VISIT_LIST, mVisitInfos);
            outState.putSerializable(KEY_SELECTED_VISIT_LIST, mSelectedVisitInfos);
        } else {
            outState.putBoolean(KEY_BATCH, false);
            outState.putString(KEY_SETTING_ID, mSettingId);
            outState.putString(KEY_VISIT_ID, mVisitId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the branching below, because it sets mIsBatch and isReusedVisit.
        parseIntent(savedInstanceState);
        setContentView(R.layout.layout_visit_reuse);

        // Batch is checked first, so a batch never fetches a setting even if restored state held a
        // setting id.
        if (mIsBatch) {//设置default数据
            mArg = new UpdateVisitSettingArg();
            initView();
        } else if (isReusedVisit) {//如果是重复拜访，先请求拜访的配置信息，在初始化
            // initView is deferred until the fetch returns, because it reads mArg to fill the
            // rows.
            initData();
        } else {
            mArg = new UpdateVisitSettingArg();
            initView();
        }
    }

    private void initData() {
        showLoading();
        // On failure showToast hides the loader and shows the message; initView is not called, so
        // the screen stays without title actions or rows.
        VisitService.getVisitSetting(mSettingId, new WebApiExecutionCallbackWrapper<GetVisitSettingResult>(GetVisitSettingResult.class) {

            @Override
            public void showToast(String toast) {
                dismissLoading();
                ToastUtils.show(toast);
            }

            @Override
            public void handleResult(GetVisitSettingResult result) {
                dismissLoading();
                if (result != null) {

                    // Copies the fetched rule into a fresh argument. affectAll is left alone here
                    // and set later in makeChoose.
                    mArg = new UpdateVisitSettingArg();
                    mArg.mode = result.repeatMode;
                    mArg.startTime = result.startTime;
                    mArg.endTime = result.endTime;
                    mArg.repeatDate = result.repeatDate;

                    // Recorded so the confirm action can tell whether the user kept a rule whose
                    // mode key is 1.
                    originRepeatMode = mArg.mode;
                    originRepeatDate = mArg.repeatDate;

                    initView();
                } else {
                    ToastUtils.show("未知错误");
                }
            }
        });
    }

    /**
     * Used both to join and to split stored values, so repeatDate looks like "1, 3" for weekdays
     * or month days and like a comma list of epoch millis for chosen dates.
     */
    private static final String SPLITER = ", ";
    private ViewGroup mContainerLayout;
    private ViewGroup mChildContainer;
    private ClickModel3 mSelectVisitModel;
    private ClickModel3 mChoosePeriodModel;
    private DateChoiceModel2 mStartDateModel;
    private DateChoiceModel2 mEndDateModel;
    private ClickModel3 mUserDefinedModel;
    /**
     * Zero-based positions in the weekday or month-day list, used to preselect the multi-choice
     * dialog. A stored day of 3 is held as index 2.
     */
    private Integer[] mTimeSeleted;
    /**
     * Filled in parseIntent (all visits by default) or from the picker result in onActivityResult;
     * reuse sends the visitId of each entry.
     */
    private ArrayList<VisitInfo> mSelectedVisitInfos;//批量拜访时已选择的拜访

    /**
     * Adds the title actions, creates every row model, lays out the default rows and, for a
     * fetched rule, fills the rows from mArg.
     */
    private void initView() {
        initTitleEx();
        mCommonTitleView.setTitle("路线重用");
        mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dates are taken from the rows at click time, so resets done by selectMode
                // are reflected here.
                mArg.startTime = mStartDateModel.getTimeMillis();
                mArg.endTime = mEndDateModel.getTimeMillis();

                boolean isPass = false;
                // Only single visits check the period row up front; for a batch the row is checked
                // in the weekday and month-day branch below.
                if (!mIsBatch && mChoosePeriodModel.isEmpty()) {
                    ToastUtils.show("请选择重用周期");
                } else {
                    // Mode NULL needs no dates. USER_DEFINED needs only the date list. Every other
                    // mode needs the period, start date and end date.
                    if (mArg.mode == VisitRuleMode.NULL.key) {//不重复拜访，
                        isPass = true;
                    } else if (mArg.mode == VisitRuleMode.USER_DEFINED.key) {
                        if (mUserDefinedModel.isEmpty()) {
                            ToastUtils.show("请选择日期");
                        } else {
                            isPass = true;
                        }
                    } else {
                        if (mChoosePeriodModel.isEmpty()) {
                            ToastUtils.show("请选择日期");
                        } else if (mStartDateModel.isEmpty()) {
                            ToastUtils.show("请选择开始日期");
                        } else if (mEndDateModel.isEmpty()) {
                            ToastUtils.show("请选择结束日期");
                        } else {
                            isPass = true;
                        }
                    }

                    // Once the fields pass, the range and match checks run unless both the
                    // original and the current mode key are 1. In that case a batch is asked to
                    // pick a period and a single visit goes straight to makeChoose.
                    if (isPass) {
                        if (TextUtils.isEmpty(mArg.repeatDate)) {
                            mArg.repeatDate = "";
                        }
                        //规则仍是原来的不重复时，批量重用需要选择重用周期，单个拜访直接重用
                        if (originRepeatMode != mArg.mode || originRepeatMode != 1) {
                            //如果重复到是日期，不需要检测重复和开始时间-结束时间
                            if (mArg.mode != VisitRuleMode.USER_DEFINED.key) {
                                // 31449600000 ms is 364 × 86400000, so an end 365 days after the
                                // start is refused. The range check is skipped if either date is 0
                                // (unset) or if the mode is USER_DEFINED.
                                if (mArg.startTime > 0 && mArg.endTime > 0) {
                                    long checkDay = mArg.endTime - mArg.startTime;
                                    if (mArg.startTime > mArg.endTime) {
                                        DialogFragmentWrapper.showOkDialog(mContext, "结束日期要晚于开始日期，请重新选择。");
                                        return;
                                    } else if (checkDay > 31449600000L) {
                                        DialogFragmentWrapper.showOkDialog(mContext, "时间跨度不能超过一年，请重新选择。");
                                        return;
                                    }
                                }
                            }
                            // Refuses a weekday or month-day rule whose chosen days never fall
                            // inside the date range. For example, only day 31 with a range from
                            // the 1st to the 10th fails.
                            if (checkIsContainDays(VisitRuleMode.getMode(mArg.mode), mArg.repeatDate, mArg.startTime, mArg.endTime)) {
                                makeChoose();
                            } else {
                                ToastUtils.show("重用日期与生效日期不匹配，请重新填写！");
                            }
                        } else {
                            if (mIsBatch) {
                                ToastUtils.show("请选择重用周期");
                            } else {
                                makeChoose();
                            }
                        }
                    }
                }
            }
        });
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // container holds the period row (and the visit picker for a batch); child_container holds
        // the rows that depend on the mode.
        mContainerLayout = (ViewGroup) findViewById(R.id.container);
        mChildContainer = (ViewGroup) findViewById(R.id.child_container);

        // This row exists only in batch mode; checkIsBatch relies on it being non-null whenever
        // mIsBatch is true.
        if (mIsBatch) {//批量拜访的时候显示，选择要重用的拜访
            mSelectVisitModel = new ClickModel3(this);
            mSelectVisitModel.setTitle("重用的拜访");
            mSelectVisitModel.setHint("请选择");
            updateSelectVisitModel();
            mSelectVisitModel.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsDataSaved2Cache) {
                        DataManager.getInstance().getVisitDataManager().clear();
                        DataManager.getInstance().getVisitDataManager().setDataList(mVisitInfos);
                    }
                    // In cache mode the list travels through DataManager, and the Intent gets an
                    // empty list. The cache is cleared before being set so that entries are not
                    // added twice.
                    startActivityForResult(BatchSelectVisitAct.getIntent(mContext, mIsDataSaved2Cache ? new ArrayList<VisitInfo>() : mVisitInfos, mIsDataSaved2Cache, BatchSelectVisitAct.Biz.RouteReuse), GO_2_SELECT_VISIT);
                }
            });
        }

        mChoosePeriodModel = new ClickModel3(this);
        mChoosePeriodModel.setTitle("重用周期");
        mChoosePeriodModel.setHint("请选择");
        mChoosePeriodModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's items come from getDesArray(mIsBatch). A batch maps position which
                // to values()[which + 1], so values()[0] is never offered to a batch.
                DialogFragmentWrapper.showListDialog(mContext, VisitRuleMode.getDesArray(mIsBatch), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        selectMode(VisitRuleMode.values()[mIsBatch ? (which + 1) : which]);
                    }
                });
            }
        });

        // Both date rows share mTimeListener, which re-checks the range whenever either date is
        // confirmed.
        mStartDateModel = new DateChoiceModel2(this, DateChoiceModel.DateModelType.DAY);
        mStartDateModel.setTitle("重用开始日期");
        mStartDateModel.setHint("请选择");
        mStartDateModel.setChooseTimeListener(mTimeListener);

        mEndDateModel = new DateChoiceModel2(this, DateChoiceModel.DateModelType.DAY);
        mEndDateModel.setTitle("重用结束日期");
        mEndDateModel.setHint("请选择");
        mEndDateModel.setChooseTimeListener(mTimeListener);

        mUserDefinedModel = new ClickModel3(this);
        mUserDefinedModel.setTitle("重用日期");
        mUserDefinedModel.setHint("请选择");

        // Clears child_container, then the two date rows are added, so the first layout shows the
        // period row and both date rows.
        showNullView();
        mChildContainer.addView(mStartDateModel.getView());
        mChildContainer.addView(mEndDateModel.getView());

        // Only a fetched rule is shown here. initView maps a mode key k to values()[k - 1], so a
        // stored key of 2 selects values()[1].
        if (isReusedVisit) {
            // Stays null when repeatDate is empty, in which case only the matching rows are shown
            // and nothing is preselected.
            String[] array = null;
            if (!TextUtils.isEmpty(mArg.repeatDate)) {
                array = mArg.repeatDate.split(SPLITER);
            }
            VisitRuleMode mode = VisitRuleMode.values()[mArg.mode - 1];
            switch (mode) {
                case NULL: {
                    showNullView();
                    mChoosePeriodModel.loadData(VisitRuleMode.NULL.des);
                    break;
                }
                case WEEK: {
                    showWeakView();
                    if (array != null) {
                        // Turns each stored day number into its weekday label for display and
                        // keeps the numbers for preselection. For "1, 3" the labels are
                        // weakDays[0] and weakDays[2], and mTimeSeleted becomes [0, 2].
                        String[] weakDays = getResources().getStringArray(R.array.weak_day);
                        List<Integer> result = new ArrayList<>();
                        for (int i = 0; i < array.length; i++) {
                            int day = ReflectXUtils.parseInt(array[i]);
                            // Only an upper bound is checked; a number past the end keeps its raw
                            // text in the display and is left out of the preselection.
                            if (day <= weakDays.length) {
                                array[i] = weakDays[day - 1];
                                result.add(day);
                            }
                        }
                        mChoosePeriodModel.loadData(TextUtils.join(SPLITER, array));
                        mTimeSeleted = new Integer[result.size()];
                        for (int i = 0; i < result.size(); i++) {
                            mTimeSeleted[i] = result.get(i) - 1;
                        }
                    }
                    break;
                }
                case MONTH: {
                    showMonthView();
                    // The same 31 labels as in selectMode, so a stored day d maps to index d - 1
                    // in the month-day dialog.
                    String[] monthDays = new String[31];
                    for (int i = 0; i < monthDays.length; i++) {
                        monthDays[i] = getString(R.string.every_month_day, i + 1);
                    }
                    List<Integer> result = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.length; i++) {
                            int day = ReflectXUtils.parseInt(array[i]);
                            if (day <= monthDays.length) {
                                array[i] = monthDays[day - 1];
                                result.add(day);
                            }
                        }
                        mChoosePeriodModel.loadData(TextUtils.join(SPLITER, array));
                        mTimeSeleted = new Integer[result.size()];
                        for (int i = 0; i < result.size(); i++) {
                            mTimeSeleted[i] = result.get(i) - 1;
                        }
                    }
                    break;
                }
                case USER_DEFINED: {
                    showUserDefinedView();
                    if (array != null) {
                        List<Long> timeList = new ArrayList<>();
                        for (String str : array) {
                            timeList.add(ReflectXUtils.parseLong(str));
                        }
                        // Stored millis may be in any order; they are sorted so the dates appear
                        // in time order.
                        Collections.sort(timeList);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
                        List<String> dateString = new ArrayList<>();
                        for (Long aLong : timeList) {
                            dateString.add(format.format(new Date(aLong)));
                        }
                        mUserDefinedModel.loadData(TextUtils.join(SPLITER, dateString));
                    }
                    break;
                }
            }
            // The rows are given the epoch millis as text, including 0 when the fetched rule had
            // no dates.
            mStartDateModel.loadData(mArg.startTime + "");
            mEndDateModel.loadData(mArg.endTime + "");
        }
    }

    /**
     * 检查重复日期中是否包含生效日期
     */
    private boolean checkIsContainDays(VisitRuleMode mode, String dateString, long start, long end) {
        // Returns true for NULL, and for USER_DEFINED when repeatDate is non-empty. For weekday or
        // month-day rules it walks each calendar day from start to end and returns true on the
        // first day whose weekday or month-day is in repeatDate.
        if (mode == VisitRuleMode.NULL) {
            return true;
        } else {
            if (TextUtils.isEmpty(dateString)) {
                return false;
            } else {
                if (mode == VisitRuleMode.USER_DEFINED) {//选择的特定日期必然包括生效日期
                    return true;
                } else {
                    String[] array = dateString.split(SPLITER);
                    int[] days = new int[array.length];
                    //保存每个选中的日期
                    for (int i = 0; i < array.length; i++) {
                        // Integer.valueOf throws NumberFormatException on a non-numeric entry;
                        // selectMode builds these strings only from whole numbers.
                        days[i] = Integer.valueOf(array[i]);
                    }
                    //获取开始日期和结束日期经历了多少天
                    Calendar calendar = Calendar.getInstance();
                    // The calendar starts one day before start because the loop moves forward
                    // before each test, so the first day tested is start itself.
                    calendar.setTimeInMillis(start);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    // The extra hour keeps a 23-hour span (a daylight-saving day) from rounding
                    // down a day. From Monday 00:00 to Wednesday 00:00 this gives 2, and i = 0..2
                    // tests Monday, Tuesday and Wednesday.
                    long days1 = (3600000l + end - start) / 86400000l;
                    for (int i = 0; i <= days1; i++) {
                        calendar.add(Calendar.DAY_OF_MONTH, 1);//下一天
                        int nextDay;
                        for (int j = 0; j < days.length; j++) {
                            if (mode == VisitRuleMode.WEEK) {
                                // Calendar numbers Sunday as 1 and Monday as 2, so this maps
                                // Monday to 1 through Sunday to 7, the same numbering as the
                                // stored weekday values.
                                nextDay = calendar.get(Calendar.DAY_OF_WEEK) == 1 ? 7 : (calendar.get(Calendar.DAY_OF_WEEK) - 1);
                            } else {
                                nextDay = calendar.get(Calendar.DAY_OF_MONTH);
                            }
                            if (nextDay == days[j]) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Existing rules and batches must confirm in a dialog, and only the positive button continues.
     * Every path sets affectAll to true before calling reuse.
     */
    private void makeChoose() {
        if (isReusedVisit || mIsBatch) {
            DialogFragmentWrapper.showNonCancelableDialog(mContext, "新规则将覆盖拜访原有规则，并且删除原有重用规则创建但未完成的拜访。", "否", "是", new MaterialDialog.ButtonCallback() {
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

    /**
     * Warns when the range is reversed or longer than 364 days, but returns true every time, so
     * the dates stay as picked; the title confirm action repeats the check and blocks saving.
     */
    private WheelDialogBuilder.OnChooseTimeListener mTimeListener = new WheelDialogBuilder.OnChooseTimeListener() {
        @Override
        public boolean onConfirm(WheelTimeHolder holder) {
            if (mStartDateModel.getTimeMillis() > 0 && mEndDateModel.getTimeMillis() > 0) {
                long checkDay = mEndDateModel.getTimeMillis() - mStartDateModel.getTimeMillis();
                if (mStartDateModel.getTimeMillis() > mEndDateModel.getTimeMillis()) {
                    DialogFragmentWrapper.showOkDialog(mContext, "结束日期要晚于开始日期，请重新选择。");
                } else if (checkDay > 31449600000L) {
                    DialogFragmentWrapper.showOkDialog(mContext, "时间跨度不能超过一年，请重新选择。");
                }
            }
            return true;
        }


        @Override
        public void onClear() {

        }
    };

    /**
     * Each branch replaces mArg and sets mode to the chosen key. Weekday and month-day do this
     * only inside the dialog callback, so cancelling the dialog keeps the previous argument and
     * rows.
     */
    private void selectMode(VisitRuleMode ruleMode) {
        if (ruleMode == VisitRuleMode.USER_DEFINED) {
            // Choosing dates starts empty: the date row is reset and repeatDate is filled only by
            // the calendar callback in showUserDefinedView.
            mArg = new UpdateVisitSettingArg();
            mCurrentMode = ruleMode;
            mArg.mode = ruleMode.key;
            mUserDefinedModel.reset();
            showUserDefinedView();
        } else if (ruleMode == VisitRuleMode.WEEK) {
            if (mCurrentMode != ruleMode) {//不相等的时候，需要重新选择
                mTimeSeleted = null;
            }
            // mTimeSeleted, if still set, preselects the earlier choice in the dialog.
            DialogFragmentWrapper.showMultiChoiceDialog(mContext, "取消", "确定", getResources().getStringArray(R.array.weak_day), mTimeSeleted, new MaterialDialog.ListCallbackMultiChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                    // Dialog positions are zero-based and stored days are one-based. Picking
                    // positions [0, 2] stores repeatDate "1, 3" and keeps [0, 2] for the next time
                    // the dialog opens.
                    mTimeSeleted = which;
                    mChoosePeriodModel.loadData(TextUtils.join(SPLITER, text));
                    Integer[] days = new Integer[which.length];
                    for (int i = 0; i < which.length; i++) {
                        days[i] = which[i] + 1;
                    }
                    mArg = new UpdateVisitSettingArg();
                    mArg.repeatDate = TextUtils.join(SPLITER, days);
                    mCurrentMode = ruleMode;
                    mArg.mode = ruleMode.key;
                    // Dates picked for an earlier period are cleared, so the user must choose a
                    // start and an end again.
                    mStartDateModel.reset();
                    mEndDateModel.reset();
                    showWeakView();
                    return false;
                }
            });
        } else if (ruleMode == VisitRuleMode.MONTH) {
            if (mCurrentMode != ruleMode) {//不相等的时候，需要重新选择
                mTimeSeleted = null;
            }
            // Labels for days 1 to 31. Choosing day 31 is allowed; checkIsContainDays then needs a
            // month inside the range that has a 31st.
            String[] monthDays = new String[31];
            for (int i = 0; i < monthDays.length; i++) {
                monthDays[i] = getString(R.string.every_month_day, i + 1);
            }
            DialogFragmentWrapper.showMultiChoiceDialog(mContext, "取消", "确定", monthDays, mTimeSeleted, new MaterialDialog.ListCallbackMultiChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                    mTimeSeleted = which;
                    mChoosePeriodModel.loadData(TextUtils.join(SPLITER, text));
                    Integer[] days = new Integer[which.length];
                    for (int i = 0; i < which.length; i++) {
                        days[i] = which[i] + 1;
                    }
                    mArg = new UpdateVisitSettingArg();
                    mArg.repeatDate = TextUtils.join(SPLITER, days);
                    mCurrentMode = ruleMode;
                    mArg.mode = ruleMode.key;
                    mStartDateModel.reset();
                    mEndDateModel.reset();
                    showMonthView();
                    return false;
                }
            });

        } else if (ruleMode == VisitRuleMode.NULL) {
            // Mode NULL needs no dates, so the date rows are removed and reset.
            showNullView();
            mArg = new UpdateVisitSettingArg();
            mCurrentMode = ruleMode;
            mArg.mode = ruleMode.key;
            mStartDateModel.reset();
            mEndDateModel.reset();
            mChoosePeriodModel.loadData(VisitRuleMode.NULL.des);
        }
    }

    /**
     * Every show*View first rebuilds the top container through checkIsBatch and clears
     * child_container before adding rows. An Android view with a parent cannot be added again, so
     * the removal has to come first.
     */
    private void showNullView() {
        checkIsBatch();
        mContainerLayout.addView(mChoosePeriodModel.getView());
        mChildContainer.removeAllViews();
    }

    /**
     * Weekday and month-day rules share this layout: the period row on top and the two date rows
     * below.
     */
    private void showWeakView() {
        checkIsBatch();
        mContainerLayout.addView(mChoosePeriodModel.getView());
        mChildContainer.removeAllViews();
        mChildContainer.addView(mStartDateModel.getView());
        mChildContainer.addView(mEndDateModel.getView());
    }

    private void showMonthView() {
        checkIsBatch();
        mContainerLayout.addView(mChoosePeriodModel.getView());
        mChildContainer.removeAllViews();
        mChildContainer.addView(mStartDateModel.getView());
        mChildContainer.addView(mEndDateModel.getView());
    }

    /**
     * Puts the "specific dates" label in the period row and shows the date-list row in place of
     * the date range.
     */
    private void showUserDefinedView() {
        checkIsBatch();
        mChoosePeriodModel.loadData(VisitRuleMode.USER_DEFINED.des);
        mContainerLayout.addView(mChoosePeriodModel.getView());
        mChildContainer.removeAllViews();

        mChildContainer.addView(mUserDefinedModel.getView());
        // The listener is set again each time this view is shown. It reads repeatDate on each
        // click, so the calendar opens with the dates currently stored.
        mUserDefinedModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] array = null;
                // An empty repeatDate gives an empty list, so the calendar opens with nothing
                // preselected.
                if (!TextUtils.isEmpty(mArg.repeatDate)) {
                    array = mArg.repeatDate.split(SPLITER);
                }
                ArrayList<Long> longArray = new ArrayList<>();
                if (array != null && array.length > 0) {
                    for (String str : array) {
                        longArray.add(ReflectXUtils.parseLong(str));
                    }
                }
                FsMultiChooseDateFrag fsMultiChooseDateFrag = FsMultiChooseDateFrag.newInstance(longArray);
                // commitAllowingStateLoss avoids an exception if the click lands after state is
                // saved; the fragment may then be lost.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_frag, fsMultiChooseDateFrag).commitAllowingStateLoss();
                fsMultiChooseDateFrag.setCalendarListener(new CalendarListenerWrapper() {
                    @Override
                    public void onConfirm(CalendarLayout calendar, List<DateBean> selectDates) {
                        super.onConfirm(calendar, selectDates);
                        // The row shows formatted dates, while repeatDate keeps the raw millis
                        // joined by SPLITER, which is the form initView and the next click parse
                        // back.
                        List<Long> dates = DateUtils.toMillisList(selectDates);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
                        List<String> dateString = new ArrayList<>();
                        for (Long aLong : dates) {
                            dateString.add(format.format(new Date(aLong)));
                        }
                        mUserDefinedModel.loadData(TextUtils.join(SPLITER, dateString));
                        mArg.repeatDate = TextUtils.join(SPLITER, dates);
                    }

                    @Override
                    public void onReset(CalendarLayout calendar) {
                        super.onReset(calendar);
                        // Clearing repeatDate makes the date-list row read as empty, so the
                        // confirm action asks for dates again.
                        mUserDefinedModel.loadData("");
                        mArg.repeatDate = "";
                    }
                });
            }
        });
    }

    /**
     * Empties the top container and, for a batch, puts the visit picker back first so it stays
     * above the period row.
     */
    private void checkIsBatch() {
        mContainerLayout.removeAllViews();
        if (mIsBatch) {
            mSelectVisitModel.setDividerVisible(true);
            mContainerLayout.addView(mSelectVisitModel.getView());
        }
    }


    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    /**
     * A batch sends every selected visit id in one call and refuses to send with none selected. A
     * single visit sends mVisitId. Both paths post a ReuseEvent, return RESULT_OK and finish on
     * success.
     */
    private void reuse(UpdateVisitSettingArg arg) {
        if (mIsBatch) {
            // No request is made for an empty selection, so the loader is never shown in that
            // case.
            if (mSelectedVisitInfos != null && mSelectedVisitInfos.size() > 0) {
                showLoading();
                ArrayList<String> visitIdList = new ArrayList<>();
                for (VisitInfo visitInfo : mSelectedVisitInfos) {
                    visitIdList.add(visitInfo.visitId);
                }
                VisitService.updateVisitSettingBatch(visitIdList, arg.mode, arg.startTime, arg.endTime, arg.repeatDate, arg.affectAll, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                    @Override
                    public void showToast(String toast) {
                        // On error the screen stays open with the user's choices kept, so confirm
                        // can be pressed again.
                        ToastUtils.show(toast);
                        dismissLoading();
                    }

                    @Override
                    public void handleResult(Object result) {
                        dismissLoading();
                        ToastUtils.show("操作成功");
                        PublisherEvent.post(new ReuseEvent());
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            } else {
                ToastUtils.show("请至少选择一个拜访");
            }
        } else {
            showLoading();
            VisitService.updateVisitSetting(mVisitId, arg.mode, arg.startTime, arg.endTime, arg.repeatDate, arg.affectAll, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                @Override
                public void showToast(String toast) {
                    ToastUtils.show(toast);
                    dismissLoading();
                }

                @Override
                public void handleResult(Object result) {
                    dismissLoading();
                    ToastUtils.show("操作成功");
                    PublisherEvent.post(new ReuseEvent());
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * Builds the label from the first selected visit and the count. With name "A" and 3 selected
     * it reads "A 等3个拜访"; with no name it uses the customer name and "(yyyy-MM-dd)" date; with
     * neither it shows only the count.
     */
    private void updateSelectVisitModel() {
        // Does nothing outside batch mode, where the picker row is never created.
        if (mSelectVisitModel != null && mSelectedVisitInfos != null) {
            if (mSelectedVisitInfos.isEmpty()) {
                mSelectVisitModel.loadData("");
            } else {
                VisitInfo visitInfo = mSelectedVisitInfos.get(0);
                String firstValue = null;
                if (!TextUtils.isEmpty(visitInfo.visitName)) {
                    firstValue = visitInfo.visitName;
                } else if (!TextUtils.isEmpty(visitInfo.customerName) && visitInfo.visitTime > 0) {
                    SimpleDateFormat format = new SimpleDateFormat("(yyyy-MM-dd)");
                    firstValue = visitInfo.customerName + format.format(new Date(visitInfo.visitTime));
                }
                if (firstValue != null) {
                    mSelectVisitModel.loadData(firstValue + String.format(" 等%d个拜访", mSelectedVisitInfos.size()));
                } else {
                    mSelectVisitModel.loadData(String.format(" %d个拜访", mSelectedVisitInfos.size()));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == GO_2_SELECT_VISIT) {
                // Replaces the selection with the picker's "list" extra, then recomputes every
                // isSelected flag in mVisitInfos by matching visitId. Each visit is compared with
                // each selected one, so the cost grows with the product of the two list sizes.
                mSelectedVisitInfos = (ArrayList<VisitInfo>) data.getSerializableExtra("list");
                updateSelectVisitModel();
                // Flags are cleared first so visits that were dropped in the picker do not stay
                // marked.
                for (VisitInfo aVisitInfo : mVisitInfos) {
                    aVisitInfo.isSelected = false;
                }
                for (VisitInfo aVisitInfo : mVisitInfos) {
                    for (VisitInfo bVisitInfo : mSelectedVisitInfos) {
                        if (aVisitInfo.visitId.equals(bVisitInfo.visitId)) {
                            aVisitInfo.isSelected = true;
                        }
                    }
                }
            }
        }
    }
}
