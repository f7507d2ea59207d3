/*
 * Shows one employee's CRM summary for a time range: a header with avatar, name, department, post
 * and the date range, above a list of six counts fetched from the server. The employee id, a
 * second permitted user id and the two times arrive as intent extras and survive recreation
 * through the saved-state bundle. onCreate loads those values, builds the views and then requests
 * the counts, whose success callback fills the adapter. Profile details come from Shell's local
 * user lookup when it has the employee, otherwise from a network request. Tapping one of the first
 * four count rows opens a matching detail list for the same employee and range.
 */
package com.sybefen.plugin.crm.crm_data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.fs.beans.beans.DetailEmployeeVo;
import com.fs.beans.beans.GetDetailEmployeeResult;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.account.api.CrmAccountService;
import com.sybefen.plugin.crm.contact.NewAddContactAct;
import com.sybefen.plugin.crm.crm_data.adapter.CrmDataAdapter;
import com.sybefen.plugin.crm.crm_data.bean.CrmDataItem;
import com.sybefen.plugin.crm.crm_data.bean.CrmDataType;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.CrmIdType;
import com.sybefen.plugin.crm.crm_home.beans.GetTotleInfoResult;
import com.sybefen.plugin.crm.customer.TimeRangeCustomerListAct;
import com.sybefen.plugin.crm.opportunity.monthreport.NewAddOpportunityAct;
import com.sybefen.plugin.crm.opportunity.monthreport.StageChangedOpportunityAct;
import com.lidroid.xutils.util.ReflectXUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CrmDataShowActivity extends BaseActivity {

    /**
     * These keys are used for both the launch intent extras and the saved-instance bundle, so the
     * two paths in initData read the same names.
     */
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String EMP_ID = "emp_id";
    public static final String RE_USER_ID = "re_user_id";

    private int mEmpId;
    /**
     * Besides mEmpId itself, only the current user whose id equals this value may open the detail
     * lists.
     */
    private int mReUserId;
    /**
     * Times are epoch milliseconds: they are passed to SimpleDateFormat.format as numbers and
     * forwarded unchanged to the statistics request and the detail screens.
     */
    private long mStartTime, mEndTime;

    private TextView mNameText, mCompanyText, mPostText, mTimeText;
    private ImageView mHeadImg;
    private View mLineView;
    private ListView mListView;
    private CrmDataAdapter mAdapter;

    /**
     * Builds the only intent shape initData reads; a caller that omits an extra gets 0 for it.
     */
    public static Intent getIntent(Context cnt, int empId, int reUserId, long startTime, long endTime) {
        Intent intent = new Intent(cnt, CrmDataShowActivity.class);
        intent.putExtra(EMP_ID, empId);
        intent.putExtra(START_TIME, startTime);
        intent.putExtra(END_TIME, endTime);
        intent.putExtra(RE_USER_ID, reUserId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_data_show);
        // initData must run before initView and getCrmData, because both read mEmpId and the time
        // range it fills.
        initData(savedInstanceState);
        initView(savedInstanceState);
        getCrmData();
    }

    private void initData(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so values come from the intent, defaulting to 0 when
        // an extra is absent; after recreation the bundle written by onSaveInstanceState is used
        // instead.
        if (savedInstanceState == null) {
            mEmpId = getIntent().getIntExtra(EMP_ID, 0);
            mStartTime = getIntent().getLongExtra(START_TIME, 0);
            mEndTime = getIntent().getLongExtra(END_TIME, 0);
            mReUserId = getIntent().getIntExtra(RE_USER_ID, 0);
        } else {
            mEmpId = savedInstanceState.getInt(EMP_ID);
            mStartTime = savedInstanceState.getLong(START_TIME);
            mEndTime = savedInstanceState.getLong(END_TIME);
            mReUserId = savedInstanceState.getInt(RE_USER_ID);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(EMP_ID, mEmpId);
        outState.putLong(START_TIME, mStartTime);
        outState.putLong(END_TIME, mEndTime);
        outState.putInt(RE_USER_ID, mReUserId);
        super.onSaveInstanceState(outState);
    }

    private void initView(Bundle savedInstanceState) {
        initTitle();
        mListView = (ListView) findViewById(R.id.list_view);
        // The header is inflated with no parent and added to the list, so it scrolls with the rows
        // instead of staying fixed.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_crm_data_show_head, null);
        mHeadImg = (ImageView) headView.findViewById(R.id.head_img);
        mNameText = (TextView) headView.findViewById(R.id.name_text);
        mCompanyText = (TextView) headView.findViewById(R.id.company_text);
        mPostText = (TextView) headView.findViewById(R.id.position_text);
        mLineView = headView.findViewById(R.id.line);
        mTimeText = (TextView) headView.findViewById(R.id.time_text);
        // The header takes list position 0, so every data row's position is shifted by one;
        // getItemAtPosition resolves that offset and gives null for the header, which the click
        // handler's null check skips.
        mListView.addHeaderView(headView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int curEmpId = Shell.getEmployeeIntId();
                // Drill-down is allowed only for the viewed employee or the user passed as
                // re_user_id; anyone else gets a toast and no navigation.
                if (curEmpId == mReUserId || curEmpId == mEmpId) {
                    CrmDataItem item = (CrmDataItem) parent.getItemAtPosition(position);
                    if (item != null) {
                        if (item.type == CrmDataType.NEW_CUSTOMER_NUM) {
                            // Each detail screen gets the row's title, the same employee and the
                            // same start and end times, so its list covers exactly what this count
                            // summarised.
                            mContext.startActivity(TimeRangeCustomerListAct
                                    .getHideChooseTimeIntent
                                            (mContext, mEmpId/*empId*/, 1,
                                                    1,
                                                    20, item.type.title,
                                                    mStartTime, mEndTime));
                        } else if (item.type == CrmDataType.NEW_CONTACT_NUM) {
                            mContext.startActivity(NewAddContactAct.getHideChooseTimeIntent(mContext, item.type.title, mEmpId, 1, 20, mStartTime, mEndTime));
                        } else if (item.type == CrmDataType.NEW_OPPORTUNITY_NUM) {
                            // The new-opportunity screen takes a list of employee ids, so the
                            // single employee is wrapped in a one-element list.
                            ArrayList<Integer> empIdList = new ArrayList<>(1);
                            empIdList.add(mEmpId);
                            mContext.startActivity(NewAddOpportunityAct.getHideChooseTimeIntent(mContext, item.type.title, empIdList, 1, 20, mStartTime, mEndTime));
                        } else if (item.type == CrmDataType.STEP_CHANGE_CUSTOMER_NUM) {
                            // The two visit rows match no branch here, so tapping them does
                            // nothing.
                            mContext.startActivity(StageChangedOpportunityAct.getHideChooseTimeIntent(mContext, item.type.title, mEmpId, 1, 20, mStartTime, mEndTime));
                        }
                    }
                } else {
                    ToastUtils.show(getString(R.string.no_auth_to_see_crm_data));
                }
            }
        });
        mAdapter = new CrmDataAdapter(this);
        mAdapter.setShowArrow(true);
        mListView.setAdapter(mAdapter);
        // Both ends use the same pattern, so the range reads as two full dates joined by a hyphen.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        String timeStr = format.format(mStartTime) + "-" + format.format(mEndTime);
        mTimeText.setText(timeStr);
        // Uses the locally known user when available and falls back to the network only when Shell
        // returns null.
        User user = Shell.getUser(mEmpId);
        if (user == null) {
            getUserInfoByNet();
        } else {
            updateUserUI(user);
        }
    }

    private void getUserInfoByNet() {
        CrmAccountService.getDetailEmployee(mEmpId, new WebApiExecutionCallback<GetDetailEmployeeResult>() {
            public void completed(Date expireTime, GetDetailEmployeeResult result) {
                try {
                    // Only the first employee in the result is shown; an exception here, such as
                    // from an empty list, is printed and the header keeps its default contents.
                    DetailEmployeeVo vo = result.getEmployees().get(0);
                    updateUserUI(vo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public TypeReference<WebApiResponse<GetDetailEmployeeResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetDetailEmployeeResult>>() {
                };
            }

            @Override
            public Class<GetDetailEmployeeResult> getTypeReferenceFHE() {
                return GetDetailEmployeeResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                super.failed(failureType, i, s);
                // On failure the header is left as inflated and the user sees a toast built from
                // the failure type and message.
                ToastUtils.show(WebApiFailureType.getToastShowText(failureType, s));
            }
        });
    }

    private void updateUserUI(User user) {
        // Both updateUserUI overloads show the avatar through the same corner options with the
        // user_head drawable, then pass the organisation and post strings to
        // updateDepartmentAndPost.
        DisplayImageOptions options = Shell.getCornerOptions(R.drawable.user_head);
        ImageLoader.getInstance().displayImage(WebApiUtils.getDownloadUrlForImg(user.getImageUrl(), 4), mHeadImg, options);
        mNameText.setText(user.getName());
        String org = user.getOrg();
        String post = user.getPosition();
        updateDepartmentAndPost(org, post);
    }

    private void updateUserUI(DetailEmployeeVo vo) {
        DisplayImageOptions options = Shell.getCornerOptions(R.drawable.user_head);
        ImageLoader.getInstance().displayImage(WebApiUtils.getDownloadUrlForImg(vo.getProfileImage(), 4), mHeadImg, options);
        mNameText.setText(vo.getName());
        // The main department is converted to a string so this path feeds the same comma-separated
        // parser as the cached-user path.
        String org = vo.getMainDepartment().toString();
        String post = vo.getPost();
        updateDepartmentAndPost(org, post);
    }

    /**
     * The organisation string may hold several ids separated by ASCII or full-width commas; only
     * the first is resolved to a name. For example "12，34" becomes "12,34", splits into "12" and
     * "34", and Shell.getOrganizationName(12) supplies the company text.
     */
    private void updateDepartmentAndPost(String orgStr, String post) {
        String org = null;
        if (!TextUtils.isEmpty(orgStr)) {
            String[] orgArr = orgStr.replace("，", ",").split(",");
            if (orgArr.length > 0) {
                int orgId = ReflectXUtils.parseInt(orgArr[0]);
                org = Shell.getOrganizationName(orgId);
            }
        }
        // The divider is hidden when no organisation name was found, so no stray separator appears
        // next to an empty company field.
        if (TextUtils.isEmpty(org)) {
            mLineView.setVisibility(View.GONE);
        } else {
            mLineView.setVisibility(View.VISIBLE);
        }
        mPostText.setText(post);
        mCompanyText.setText(org);
    }

    private void getCrmData() {
        // The loading indicator is dismissed on both the success path in onGetCrmDataSuccess and
        // the failure path below.
        showLoading();
        HomePageService.fetchSalesBriefStatistic(mEmpId, CrmIdType.EMPLOYEE, mStartTime, mEndTime, new WebApiExecutionCallback<GetTotleInfoResult>() {

            @Override
            public void completed(Date expireTime, GetTotleInfoResult result) {
                handleTotalInfoResult(expireTime, result);
            }

            public TypeReference<WebApiResponse<GetTotleInfoResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetTotleInfoResult>>() {
                };
            }

            @Override
            public Class<GetTotleInfoResult> getTypeReferenceFHE() {
                return GetTotleInfoResult.class;
            }

            private void handleTotalInfoResult(Date expireTime, GetTotleInfoResult result) {
                onGetCrmDataSuccess(result);
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                super.failed(failureType, errCode, errMessage);
                dismissLoading();
                // The toast is shown only when the server supplied a non-empty message; otherwise
                // the failure just clears the loading indicator and leaves the list empty.
                if (!TextUtils.isEmpty(errMessage)) {
                    ToastUtils.show(errMessage);
                }
            }
        });
    }

    private void onGetCrmDataSuccess(GetTotleInfoResult result) {
        dismissLoading();
        // Row order here is the order shown on screen, and each count is rendered as text with the
        // "个" suffix appended, so a count of 5 shows as "5个".
        List<CrmDataItem> list = new ArrayList<>();
        list.add(new CrmDataItem(CrmDataType.NEW_CUSTOMER_NUM, result.mCustomerCount + "个"));
        list.add(new CrmDataItem(CrmDataType.NEW_CONTACT_NUM, result.mContactCount + "个"));
        list.add(new CrmDataItem(CrmDataType.NEW_OPPORTUNITY_NUM, result.mNewOpportunityCount + "个"));
        list.add(new CrmDataItem(CrmDataType.STEP_CHANGE_CUSTOMER_NUM, result.mNewSaleActionStageCount + "个"));
        list.add(new CrmDataItem(CrmDataType.CUSTOMER_NUM_OF_SEE, result.mVisitCustomerCount + "个"));
        list.add(new CrmDataItem(CrmDataType.SEE_CUSTOMER_NUM, result.mVisitCount + "个"));
        mAdapter.setItems(list);
    }

    private void initTitle() {
        initTitleCommon();
        mCommonTitleView.setTitle("CRM数据");
        // The back action calls onBackPressed, so the title button and the system back key behave
        // the same way.
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
