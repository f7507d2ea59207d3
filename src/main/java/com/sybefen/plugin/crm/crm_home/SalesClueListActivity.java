/*
 * Shows a list of sales clues in a hosted SalesClueListFrag and lets the user narrow it by date
 * range and by clue source. The Intent from getIntent carries the title, report id and
 * ClueTransformArg. onCreate reads them, builds the title bar, attaches the fragment and asks the
 * server for the source list. The calendar action opens DateRangeSelectActivity, whose result
 * comes back through onActivityResult and goes to the fragment along with a new title. The source
 * label stays inert until the server returns a non-empty list; after that it opens a picker, and
 * the chosen source also goes to the fragment.
 */
package com.sybefen.plugin.crm.crm_home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.dialogs.CustomListDialog;
import com.mibetra.fs.pluginapi.crm.beans.GetDateRangeResult;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.crm_home.beans.ClueTransformArg;
import com.sybefen.plugin.crm.crm_home.beans.GetMobSalesClueSourceResult;
import com.sybefen.plugin.crm.crm_home.daterange.DateRangeSelectActivity;
import com.sybefen.plugin.crm.crm_home.fragment.SalesClueListFrag;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SalesClueListActivity extends BaseActivity {

    private static final String KEY_TITLE = "key_title";

    private SalesClueListFrag mClueListFrag;
    private String mReportId;
    private ClueTransformArg mClueTransformArg;

    /**
     * Title with a leading 本月 removed, kept for updateTitle to build date-specific titles from;
     * null when no title was passed.
     */
    private String mRawTitle;
    /**
     * Last picked date range id, passed to the picker each time it opens; 0 until a range has been
     * chosen.
     */
    private int mCheckedDateRangedId = 0;
    private static final int CODE_DATARANGE_SELECT = 1001;

    private TextView mTvClueSource;
    /**
     * Source shown in the label; starts as the argument's sourceName, or null when no argument was
     * passed.
     */
    private String mCurrentSource;

    /**
     * The report-id and argument keys are literals that parseIntent reads back, so both places
     * must change together. The argument travels as a Serializable, since parseIntent casts it
     * back from getSerializableExtra.
     */
    public static Intent getIntent(Context context, String title, String reportId, ClueTransformArg arg) {
        Intent intent = new Intent(context, SalesClueListActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra("key_report_id", reportId);
        intent.putExtra("key_base_arg", arg);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_list);

        // Order matters: parseIntent fills mReportId, mClueTransformArg and mCurrentSource, which
        // initView reads when it creates the fragment and the label.
        parseIntent();
        initTitle();
        initView();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mReportId = intent.getStringExtra("key_report_id");
        mClueTransformArg = (ClueTransformArg) intent.getSerializableExtra("key_base_arg");
        if (mClueTransformArg != null) {
            mCurrentSource = mClueTransformArg.sourceName;
        }
    }

    private void initTitle() {
        initTitleCommon();
        String title = getIntent().getStringExtra(KEY_TITLE);
        // Only a title that starts with the two characters 本月 is trimmed, e.g. 本月ABC gives ABC;
        // any other title, or null, is kept as it is.
        mRawTitle = (title != null && title.startsWith("本月")) ? title.substring(2) : title;
        // The shown title keeps the prefix; an empty or missing title falls back to 线索.
        mCommonTitleView.setTitle(TextUtils.isEmpty(title) ? "线索" : title);
        mCommonTitleView.addLeftBackAction(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SalesClueListActivity.this.finish();
                    }
                });
        mCommonTitleView.addRightAction(
                R.drawable.fcrm_icon_calendar2,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //选择日期按钮点击
                        startActivityForResult(
                                DateRangeSelectActivity.getYearMonthIntent(
                                        SalesClueListActivity.this, mCheckedDateRangedId),
                                CODE_DATARANGE_SELECT);
                    }
                });
    }

    private void initView() {
        mTvClueSource = (TextView) findViewById(R.id.tv_clueSource);
        mTvClueSource.setText(mCurrentSource);
        // No arrow and no click listener yet, so the label cannot be tapped until
        // requestClueSource delivers a source list.
        mTvClueSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager may already hold the fragment; reusing it avoids
        // adding a second copy on top of the first.
        mClueListFrag = (SalesClueListFrag) fm.findFragmentById(R.id.layout_container);
        if (mClueListFrag == null) {
            mClueListFrag = SalesClueListFrag.newInstance(mReportId, mClueTransformArg);
            fm.beginTransaction().add(R.id.layout_container, mClueListFrag).commit();
        }

        requestClueSource();
    }

    /**
     * Turns the label into a dropdown over clueSources. The arrow points up while the dialog is
     * open and back down when it is dismissed, whichever way that happens.
     */
    private void initClueSourceView(final String[] clueSources) {
        mTvClueSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.crm_visit_arrow_down, 0);
        mTvClueSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvClueSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.crm_visit_arrow_up, 0);

                Dialog dialog = CustomListDialog.create(SalesClueListActivity.this, clueSources, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The clicked row's view id is used as the index into clueSources,
                                // so the dialog's rows must carry their positions as ids.
                                String source = clueSources[v.getId()];
                                mTvClueSource.setText(source);
                                mClueListFrag.updateClueSource(source);
                            }
                        });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mTvClueSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.crm_visit_arrow_down, 0);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The range object builds the title from mRawTitle, which is why the 本月 prefix was removed
     * beforehand.
     */
    private void updateTitle(GetDateRangeResult.OneDateRange selectedRange) {
        if (mCommonTitleView != null) {
            mCommonTitleView.setTitle(selectedRange.getCommonDateTitle(mRawTitle));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results, results without data, and requests other than the date
        // picker.
        if (RESULT_OK == resultCode && data != null && requestCode == CODE_DATARANGE_SELECT) {
            GetDateRangeResult.OneDateRange selectedRange = (GetDateRangeResult.OneDateRange) data
                    .getSerializableExtra("result_onedaterange");
            if (selectedRange != null) {
                // Stored so the next picker launch is given this range's id.
                mCheckedDateRangedId = selectedRange.dateRangeID;

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                mClueListFrag.updateTimeRange(
                        selectedRange.getBeginTime(dateFormat),
                        selectedRange.getEndTime(dateFormat));
                updateTitle(selectedRange);
                BizHelper.trackCardAction(BizAction.SalesClue_ChangeTime);
            }
        }
    }

    /**
     * Fetches the clue source list with an empty parameter list. On success with sources the
     * callback enables the picker; on failure it only logs, leaving the label inert.
     */
    private void requestClueSource() {
        WebApiUtils.postAsync("FHE/EM1HBICRM",
                "rptCardController/getMobSalesClueSource",
                WebApiParameterList.create(),
                new WebApiExecutionCallback<GetMobSalesClueSourceResult>() {

                    @Override
                    public Class<GetMobSalesClueSourceResult> getTypeReferenceFHE() {
                        return GetMobSalesClueSourceResult.class;
                    }

                    @Override
                    public void completed(Date time, GetMobSalesClueSourceResult result) {
                        handleResult(time, result);
                    }

                    public void handleResult(Date time, GetMobSalesClueSourceResult result) {
                        // A null result or a result without sources leaves the label in the inert
                        // state set by initView.
                        if (result == null || !result.hasClueSources()) {
                            return;
                        }
                        // Copies the list into an array, the form CustomListDialog.create takes.
                        int len = result.clueSourceList.size();
                        String[] clueSources = new String[len];
                        for (int i = 0; i < len; i++) {
                            clueSources[i] = result.clueSourceList.get(i);
                        }
                        clueSources = checkAndAddAllClueSourceItem(clueSources);
                        initClueSourceView(clueSources);
                    }

                    @Override
                    public TypeReference<WebApiResponse<GetMobSalesClueSourceResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetMobSalesClueSourceResult>>() {
                        };
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int i, String s) {
                        super.failed(failureType, i, s);
                        CrmLog.w(TAG, "requestClueSource failed, " + failureType.getDetailFailDesc());
                    }
                });
    }

    /**
     * Makes sure the all-sources entry 所有线索来源 is present, adding it at the front when absent. For
     * example, [A, B] becomes [所有线索来源, A, B], while [A, 所有线索来源] is returned unchanged with the
     * entry left where the server put it. An empty array becomes a one-item array.
     */
    private String[] checkAndAddAllClueSourceItem(String[] clueSources) {
        boolean isExistAllSourceItem = false;
        for (String clueSource : clueSources) {
            if ("所有线索来源".equals(clueSource)) {
                isExistAllSourceItem = true;
                break;
            }
        }

        if (!isExistAllSourceItem) {
            String[] temp = new String[clueSources.length + 1];
            temp[0] = "所有线索来源";
            for (int i = 0; i < clueSources.length; i++) {
                temp[i + 1] = clueSources[i];
            }
            clueSources = temp;
        }
        return clueSources;
    }
}
