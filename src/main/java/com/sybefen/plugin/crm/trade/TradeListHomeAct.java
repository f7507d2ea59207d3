/*
 * Hosts the trade list screen: a list fragment under a collapsible top bar for choosing whose
 * records to show. Touches on the list drive the bar's show and hide, and the title bar opens a
 * filter screen and a search screen. Filter conditions come back through onActivityResult and are
 * pushed into the list fragment; resetFilter clears them again. Picking a scope in
 * popupBottomSelector either clears the list filter or fetches subordinate or observed-department
 * ids, whose callback opens a picker; the picker's result is then posted as an EmpOrDepSelectEvent
 * and narrows the list.
 */
package com.sybefen.plugin.crm.trade;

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
import com.sybefen.plugin.crm.refresh_event.common.EmpOrDepSelectEvent;
import com.sybefen.plugin.crm.trade.beans.GetMyTradeListResult;
import com.sybefen.plugin.crm.utils.CrmUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as callback target for the id fetches started in popupBottomSelector and as reset
 * listener for the top bar.
 */
public class TradeListHomeAct extends BaseActivity implements BasicSettingHelper.getEmpListCallback,FilterResetListener{

    TradeListHomeFrag mTradeListHomeFrag;

    /**
     * Last conditions returned by the filter screen, handed back to it whenever it is reopened;
     * null after resetFilter.
     */
    ArrayList<FilterConditionInfo> mFilterConditionList;

    EmpOrDepBarFrag mTopBarFrag;//公共的上下属选择栏

    /**
     * Both values go to BasicSettingHelper and return as requestCode in onSuccess and onFailed,
     * where any value other than FROM_EMP is handled as the department case.
     */
    private final int FROM_EMP = 0;//从下属列表起跳
    private final int FROM_CIRCLE =1;//从观察部门列表起跳

    /**
     * Request code for filter results; 0x11 is 17, so it cannot collide with the 1001 and 1002
     * codes handled in onActivityResult.
     */
    private final int GO_TO_FILTER = 0x11;
    public static Intent getIntent(Context context){
        Intent it = new Intent(context, TradeListHomeAct.class);
        return it;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_v_trade_list_home);
        initData(savedInstanceState);
        initView(savedInstanceState);
    }

    private void initData(Bundle savedInstanceState){

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initView(Bundle savedInstanceState){
        initTitleEx();
        updateTitle();
        // On first creation both fragments are built here; after recreation the FragmentManager
        // has already restored them into their containers, so they are looked up by container id
        // instead.
        if(savedInstanceState == null){
            mTradeListHomeFrag = TradeListHomeFrag.newInstance();
            mTopBarFrag =  EmpOrDepBarFrag.newInstance(true);
        } else {
            mTradeListHomeFrag = (TradeListHomeFrag) getSupportFragmentManager().findFragmentById(R.id.fl_content);
            mTopBarFrag = (EmpOrDepBarFrag) getSupportFragmentManager().findFragmentById(R.id.top_fl) ;
        }
            // The listener reads mTopBarFrag only when touch callbacks fire, after the assignment
            // above has run.
            mTradeListHomeFrag.setTouchListener(new XListTouchListenerWrapper(){
                @Override
                public boolean isBarShown() {
                    return mTopBarFrag.isBarShown();
                }

                @Override
                public boolean isBarHidden() {
                    return mTopBarFrag.isBarHidden();
                }

                @Override
                public boolean canMoveBy(float lastTouchY) {
                    return mTopBarFrag.canMoveBy(lastTouchY);
                }

                @Override
                public void onMove(float deltaY) {
                    // A positive deltaY shows the bar; zero or a negative value hides it.
                    if (deltaY > 0) {
                        mTopBarFrag.showBar();
                    } else {
                        mTopBarFrag.hideBar();
                    }
                }
            });
            // Lets the top bar call resetFilter on this activity.
            mTopBarFrag.setFilterResetListener(this);
        // Fragments are added only on first creation; after a restore they already sit in their
        // containers, and replacing them would drop the instances the listener was just attached
        // to.
        if(savedInstanceState == null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_content, mTradeListHomeFrag);
            transaction.replace(R.id.top_fl, mTopBarFrag) ;
            transaction.commitAllowingStateLoss();
        }
    }

    private void updateTitle(){
        mCommonTitleView.setTitle("成交");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.addRightAction( R.drawable.crm_btn_filter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current conditions are passed along, so a null list opens the filter screen
                // with none.
                startActivityForResult(ListFilterActivity.getIntent(mContext, CustomFilterType.CUSTOMER_TRADE.id(),null,null, mFilterConditionList), GO_TO_FILTER);
            }

        });
        mCommonTitleView.addRightAction(R.drawable.crm_list_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TradeHomeSearchAct.getIntent(TradeListHomeAct.this));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == GO_TO_FILTER && resultCode == RESULT_OK){
            // Read from the "filter_condition" extra and forwarded to the fragment even when null
            // or empty, which clears the list's filter.
            mFilterConditionList = (ArrayList<FilterConditionInfo>) data.getSerializableExtra("filter_condition");
            mTradeListHomeFrag.setFilterConditions(mFilterConditionList);
            // Child 1 of the right layout is the icon toggled here: the filtered image when at
            // least one condition is set, the plain filter image otherwise.
            if(mFilterConditionList != null && mFilterConditionList.size() > 0){
                (( ImageView) mCommonTitleView.getRightLayout().getChildAt(1)).setImageResource(R.drawable.crm_list_filtered);
            } else {
                (( ImageView) mCommonTitleView.getRightLayout().getChildAt(1)).setImageResource(R.drawable.crm_btn_filter);
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Request 1001 is read as an employee pick: only the first selected user is used,
            // posted as a type 1 event and applied as the list's employee id; an empty selection
            // changes nothing.
            List<User> userList = Shell.getSelectedUsers();
            if(userList != null && userList.size() > 0){
                User user = userList.get(0);
                PublisherEvent.post(new EmpOrDepSelectEvent(1,user));
                mTradeListHomeFrag.setEmployeeId(user.getId());
            }
        } else if (requestCode == 1002  && resultCode == RESULT_OK) {
            // Request 1002 prefers a selected department and falls back to the first selected
            // user, handled exactly as in the 1001 case.
            List<User> userList = Shell.getSelectedUsers();
            List<Organization> organizationList = Shell.getSelectedOrgs();
            if(organizationList != null && organizationList.size() > 0){
                Organization organization = organizationList.get(0);
                // Member count comes from the "DEP_MEMBER_COUNT" extra, and is 0 when the extra is
                // absent or data is null.
                organization.setMemberCount(data!=null ? data.getIntExtra("DEP_MEMBER_COUNT",0):0);
                PublisherEvent.post(new EmpOrDepSelectEvent(2, organization));
                mTradeListHomeFrag.filterByModeTwo(organization.getId());
            } else {
                if(userList != null && userList.size() > 0) {
                    User user = userList.get(0);
                    PublisherEvent.post(new EmpOrDepSelectEvent(1, user));
                    mTradeListHomeFrag.setEmployeeId(user.getId());
                }
            }
        }
    }

    /**
     * Restores the plain filter icon, drops the stored conditions so the filter screen reopens
     * empty, and clears the list filter.
     */
    @Override
    public void resetFilter() {
        (( ImageView) mCommonTitleView.getRightLayout().getChildAt(1)).setImageResource(R.drawable.crm_btn_filter);
        mFilterConditionList = null;
        // The cast selects the List overload of setFilterConditions for the null argument.
        mTradeListHomeFrag.setFilterConditions((List<FilterConditionInfo>)null);
    }

    @NoProguard
    public void popupBottomSelector(){
        // Does nothing until the fragment holds a loaded result, since the offered scopes depend
        // on it.
        if(mTradeListHomeFrag!=null&& mTradeListHomeFrag.tradeListResult!=null){
            GetMyTradeListResult result = mTradeListHomeFrag.tradeListResult;
            // The options depend on whether any lowers exist and on showObserverCircle.
            final String[] choices = CrmUtils.getScopeOptions(result.lowers.size()>0,result.showObserverCircle);
            DialogFragmentWrapper.showListDialog(this,"查看范围",choices,new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                   // Matching by text rather than by index keeps each branch correct whatever
                   // subset of SCOPE_OPTIONS getScopeOptions returns.
                   if (choices[i].equals(CrmUtils.SCOPE_OPTIONS[0])) {
                      // The first option posts a text-only event and removes the fragment's scope
                      // filter.
                      PublisherEvent.post(new EmpOrDepSelectEvent(choices[i]));
                       mTradeListHomeFrag.clearFilter();
                   } else if (choices[i].equals(CrmUtils.SCOPE_OPTIONS[1])) {
                      // Both fetches report back through onSuccess or onFailed, carrying FROM_EMP
                      // or FROM_CIRCLE so the result can be routed.
                      BasicSettingHelper.fetchSubordinates(FROM_EMP,TradeListHomeAct.this);
                   } else if (choices[i].equals(CrmUtils.SCOPE_OPTIONS[2])) {
                       BasicSettingHelper.fetchObservedDepartments(FROM_CIRCLE,TradeListHomeAct.this);
                   }
                }
            });
        }
    }

    @Override
    public void onSuccess(int requestCode, List<Integer> depIdsOrUserIds) {
        // Fetched ids open the employee picker for FROM_EMP and the department picker otherwise;
        // the picker's result returns through onActivityResult.
        if(requestCode == FROM_EMP ){
            LeadsAction.goSelectEmployee(TradeListHomeAct.this,depIdsOrUserIds);
        }else{
            LeadsAction.goSelectDepartment(TradeListHomeAct.this,depIdsOrUserIds);
        }
    }

    @Override
    public void onFailed(int requestCode, String errorInfo) {
        // The toast names which list failed and appends the error text as received.
        if(requestCode == FROM_EMP){
            ToastUtils.show("获取下属列表失败，原因："+errorInfo);
        }else{
            ToastUtils.show("获取观察部门列表失败，原因："+errorInfo);
        }
    }
}
