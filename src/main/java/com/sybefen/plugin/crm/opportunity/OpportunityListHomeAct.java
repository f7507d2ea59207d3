/*
 * Hosts the CRM opportunity list screen: a list fragment, plus a top bar that slides in and out as
 * the list scrolls, with title actions for filtering and searching. Filter conditions go out to
 * ListFilterActivity and come back through onActivityResult, which stores them, passes them to the
 * list fragment and swaps the filter icon. The view-range dialog first fetches subordinate or
 * observed-department ids through BasicSettingHelper. The results arrive in onSuccess or onFailed,
 * tagged with the FROM_EMP or FROM_CIRCLE code. Employee or department picks that come back under
 * request codes 1001 and 1002 are broadcast as EmpOrDepSelectEvent and applied to the list
 * fragment.
 */
package com.sybefen.plugin.crm.opportunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.cmviews.xlistview.XListTouchListenerWrapper;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.common_controller.LeadsAction;
import com.sybefen.plugin.crm.common_view.EmpOrDepBarFrag;
import com.sybefen.plugin.crm.custom_filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.list_filter.FilterResetListener;
import com.sybefen.plugin.crm.list_filter.ListFilterActivity;
import com.sybefen.plugin.crm.opportunity.beans.GetMyOpportunityListResult;
import com.sybefen.plugin.crm.refresh_event.common.EmpOrDepSelectEvent;
import com.sybefen.plugin.crm.utils.CrmUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Crm - 机会 - 主页面
 */
public class OpportunityListHomeAct extends BaseActivity implements BasicSettingHelper.getEmpListCallback, FilterResetListener {

    /**
     * Builds an explicit intent with no extras, so callers need nothing but a Context to open this
     * screen.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, OpportunityListHomeAct.class);
    }
    OpportunityListHomeFrag mOpportunityListFrag;
    EmpOrDepBarFrag mTopBarFrag;
    /**
     * Holds the conditions last returned by the filter screen and hands them back to it when it
     * reopens; null means no filter is active.
     */
    ArrayList<FilterConditionInfo> mFilterConditionList;
    /**
     * FROM_EMP and FROM_CIRCLE tag BasicSettingHelper requests, and the same value comes back in
     * onSuccess and onFailed to tell the two replies apart.
     */
    private final int FROM_EMP = 0;
    private final int FROM_CIRCLE = 1;
    /**
     * Request code that marks results coming back from ListFilterActivity.
     */
    private final int GO_TO_FILTER = 17;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because the fragments are placed into its
        // frag_opportunity_list and frag_opportunity_top_bar containers.
        setContentView(R.layout.activity_opportunity_list_home);
        initData(savedInstanceState);
        initView(savedInstanceState);
    }
    private void initData(Bundle savedInstanceState) {
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    private void initView(Bundle savedInstanceState) {
        initTitleEx();
        updateTitle();
        // On a fresh start both fragments are created here; after recreation the fragment manager
        // has already restored them, so they are looked up by container id instead of being added
        // twice.
        if (savedInstanceState == null) {
            mOpportunityListFrag = OpportunityListHomeFrag.newInstance();
        } else {
            mOpportunityListFrag = (OpportunityListHomeFrag) getSupportFragmentManager()
                    .findFragmentById(R.id.frag_opportunity_list);
            mTopBarFrag = (EmpOrDepBarFrag) getSupportFragmentManager()
                    .findFragmentById(R.id.frag_opportunity_top_bar);
        }
        // 列表滑动时联动顶栏的显示与隐藏
        mOpportunityListFrag.setTouchListener(new XListTouchListenerWrapper() {
            @Override
            public boolean isBarShown() {
                return mTopBarFrag.isBarShown();
            }

            @Override
            public boolean isBarHidden() {
                return mTopBarFrag.isBarHidden();
            }

            @Override
            public boolean canScrollBar(float deltaY) {
                return mTopBarFrag.canScrollBar(deltaY);
            }

            @Override
            public void scrollBar(float deltaY) {
                // A positive delta shows the bar; zero or any negative delta hides it.
                if (deltaY > 0) {
                    mTopBarFrag.showBar();
                } else {
                    mTopBarFrag.hideBar();
                }
            }
        });
        if (savedInstanceState == null) {
            mTopBarFrag = EmpOrDepBarFrag.newInstance(true);
        }
        // Runs on both paths so the top bar, whether new or restored, reports resets to this
        // activity instance.
        mTopBarFrag.setFilterResetListener(this);
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frag_opportunity_list, mOpportunityListFrag);
            ft.replace(R.id.frag_opportunity_top_bar, mTopBarFrag);
            // Commits without a state check, so the fragments are still added even if state has
            // already been saved.
            ft.commitAllowingStateLoss();
        }
    }
    private void updateTitle() {
        mCommonTitleView.setTitle("机会");
        mCommonTitleView.addLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.addRightAction(R.drawable.ellipsis_27, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current conditions so the filter screen opens with them already
                // filled in; the result returns under GO_TO_FILTER.
                startActivityForResult(ListFilterActivity.getIntent(mContext, CustomFilterType.OPPORTUNITY.id(),
                        null, null, mFilterConditionList), GO_TO_FILTER);
            }
        });
        mCommonTitleView.addRightAction(R.drawable.flow_revocation, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(OpportunityListSearchAct.getIntent(OpportunityListHomeAct.this));
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_TO_FILTER && Activity.RESULT_OK == resultCode) {
            // Assumes data is non-null whenever the filter screen returns RESULT_OK. A null or
            // empty list clears the filter in the fragment and brings back the default ellipsis_27
            // icon.
            mFilterConditionList = (ArrayList<FilterConditionInfo>) data.getSerializableExtra("filter_condition");
            mOpportunityListFrag.setFilterConditions(mFilterConditionList);
            //有筛选条件的时候，顶栏右边的筛选图标换成另一个。
            if (mFilterConditionList != null && mFilterConditionList.size() > 0) {
                ((ImageView) mCommonTitleView.getRightLayout().getChildAt(1)).setImageResource(R.drawable.ellipsis_28);
            } else {
                ((ImageView) mCommonTitleView.getRightLayout().getChildAt(1)).setImageResource(R.drawable.ellipsis_27);
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Request 1001 uses only the first selected user: it posts an EmpOrDepSelectEvent of
            // type 1 and filters the list by that user's id.
            List<User> selectedUsers = Shell.getSelectedUsers();
            if (selectedUsers != null && selectedUsers.size() > 0) {
                User user = selectedUsers.get(0);
                PublisherEvent.post(new EmpOrDepSelectEvent(1, user));
                mOpportunityListFrag.filterByEmployee(user.getId());
            }
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            List<User> selectedUsers = Shell.getSelectedUsers();
            // Request 1002 prefers a department over a user. For example, if a department and two
            // users come back, only the department is applied, with its member count read from
            // DEP_MEMBER_COUNT, or 0 if the extra or the intent is missing.
            List<Organization> selectedDepartments = Shell.getSelectedDepartments();
            if (selectedDepartments != null && selectedDepartments.size() > 0) {
                Organization department = selectedDepartments.get(0);
                department.setMemberCount(data != null ? data.getIntExtra("DEP_MEMBER_COUNT", 0) : 0);
                PublisherEvent.post(new EmpOrDepSelectEvent(2, department));
                // The fragment sends this value with mode 2, the department filter.
                mOpportunityListFrag.setSortDescending(department.getId());
            } else if(selectedUsers != null && selectedUsers.size() > 0){

                User user = selectedUsers.get(0);
                PublisherEvent.post(new EmpOrDepSelectEvent(1, user));
                mOpportunityListFrag.filterByEmployee(user.getId());
            }
        }
    }

    /***************以下是FilterResetListener要关注的方法*******************/
    @Override
    public void resetFilter() {
        // Clears the fragment's conditions first, then the stored copy, so the next filter screen
        // opens empty. The cast gives the null argument the List type.
        mOpportunityListFrag.setFilterConditions((List) null);
        mFilterConditionList = null;
        ((ImageView) mCommonTitleView.getRightLayout().getChildAt(1)).setImageResource(R.drawable.ellipsis_27);
    }

    @NoProguard
    public void popupBottomSelector() {
        // Does nothing until the list fragment exists and holds a loaded result, because the
        // dialog's options depend on that result.
        if (mOpportunityListFrag != null) {
            GetMyOpportunityListResult result = mOpportunityListFrag.listResult;
            if (result != null) {
                // The option set depends on whether the user has subordinates (lowers is
                // non-empty) and on showObserverCircle. Because of that, the handler below matches
                // the chosen text against scopeLabels and not its position.
                final String[] dataStrings = CrmUtils.getViewRangeOptions(result.lowers.size() > 0, result.showObserverCircle);
                DialogFragmentWrapper.showListDialog(this, "查看范围", dataStrings, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (dataStrings[position].equals(CrmUtils.scopeLabels[0])) {
                            // The first label clears any employee or department filter and
                            // broadcasts the label itself. The other two labels start an
                            // asynchronous fetch whose reply arrives in onSuccess or onFailed.
                            PublisherEvent.post(new EmpOrDepSelectEvent(dataStrings[position]));
                            mOpportunityListFrag.clearFilter();
                        } else if (dataStrings[position].equals(CrmUtils.scopeLabels[1])) {
                            BasicSettingHelper.getSubordinates(FROM_EMP, OpportunityListHomeAct.this);
                        } else if (dataStrings[position].equals(CrmUtils.scopeLabels[2])) {
                            BasicSettingHelper.getObservedDepartments(FROM_CIRCLE, OpportunityListHomeAct.this);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSuccess(int fromWhere, List<Integer> data) {
        // Compares against 0, the value of FROM_EMP; any other code, including FROM_CIRCLE, is
        // treated as the observed-department request.
        if (fromWhere == 0) {
            LeadsAction.selectSubordinates(this, data);
        } else {
            LeadsAction.selectObservedDepartments(this, data);
        }
    }

    @Override
    public void onFailed(int fromWhere, String data) {
        // Picks the failure message by the same rule as onSuccess and appends the reason text it
        // received.
        if (fromWhere == 0) {
            ToastUtils.show("获取下属列表失败，原因：" + data);
        } else {
            ToastUtils.show("获取观察部门列表失败，原因：" + data);
        }
    }
}
