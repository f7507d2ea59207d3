/*
 * Hosts the payment list screen. It places a list fragment and an employee-or-department bar
 * fragment into two containers, and forwards the list's drag gestures to the bar so the bar slides
 * with scrolling. It turns results from other screens into calls on the list fragment: filter
 * conditions from the filter screen, and employees or departments picked through the range dialog.
 * The range flow has three steps. popupBottomSelector builds its options from the fragment's last
 * result. A chosen range fetches ids through BasicSettingHelper, whose onSuccess opens a picker.
 * The picker's choice then comes back in onActivityResult under request code 1001 or 1002.
 */
package com.sybefen.plugin.crm.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.sybefen.plugin.crm.utils.CrmUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

public class TradePaymentListHomeAct extends BaseActivity implements BasicSettingHelper.getEmpListCallback, FilterResetListener {

    private final int FROM_EMP = 0;
    private final int FROM_CIRCLE = 1;
    /**
     * Request code used to start the filter screen; onActivityResult matches it to read back the
     * chosen conditions.
     */
    private final int GO_TO_FILTER = 17;

    /**
     * Either created on first launch or looked up after recreation; every result handler and
     * popupBottomSelector calls into it.
     */
    TradePaymentListHomeFrag mFrag;
    EmpOrDepBarFrag mTopBarFrag;

    /**
     * Plain explicit intent with no extras, because the screen needs no arguments.
     */
    public static Intent getIntent(Context context) {
        Intent i = new Intent(context, TradePaymentListHomeAct.class);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_payment_list_home);

        // initView runs after setContentView because it addresses the two fragment containers in
        // that layout.
        initData(savedInstanceState);
        initView(savedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The touch listener is built before the fragment branch so that a new list fragment and a
     * restored one receive the same wiring.
     */
    private void initView(Bundle savedInstanceState) {
        initTitleEx();
        updateTitle();
        // Every callback reads or moves the bar fragment at call time, so mTopBarFrag must be set
        // before the list delivers touches.
        XListTouchListenerWrapper touchListener = new XListTouchListenerWrapper() {
                @Override
                public boolean isHeaderShown() {
                    return mTopBarFrag.isBarShown();
                }

                @Override
                public boolean isHeaderHidden() {
                    return mTopBarFrag.isBarHidden();
                }

                @Override
                public boolean onTouchMove(float y) {
                    return mTopBarFrag.moveBar(y);
                }

                @Override
                public void onTouchUp(float y) {
                    // A positive release distance shows the bar and zero or negative hides it,
                    // e.g. y = 12 shows it and y = -3 hides it.
                    if (y > 0) {
                        mTopBarFrag.showBar();
                    } else {
                        mTopBarFrag.hideBar();
                    }
                }
        };
        // On recreation the fragment manager restores both fragments itself, so they are only
        // looked up by container id and rewired; creating them again would stack duplicates.
        if (savedInstanceState == null) {
            mFrag = TradePaymentListHomeFrag.newInstance();
            mFrag.setTouchListener(touchListener);
            mTopBarFrag = EmpOrDepBarFrag.newInstance(true);
            mTopBarFrag.setHostActivity(this);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.flyt_fragment_container, mFrag);
            ft.replace(R.id.fl_top_bar_container, mTopBarFrag);
            // Unlike plain commit, this does not throw if the activity's state has already been
            // saved.
            ft.commitAllowingStateLoss();
        } else {
            // A lookup returns null when the container holds no fragment, hence the null checks
            // before rewiring.
            mFrag = (TradePaymentListHomeFrag) getSupportFragmentManager().findFragmentById(R.id.flyt_fragment_container);
            mTopBarFrag = (EmpOrDepBarFrag) getSupportFragmentManager().findFragmentById(R.id.fl_top_bar_container);
            if (mFrag != null) {
                mFrag.setTouchListener(touchListener);
            }
            if (mTopBarFrag != null) {
                mTopBarFrag.setHostActivity(this);
            }
        }
    }

    /**
     * The filter icon is later swapped through the right layout's child at index 1, so adding or
     * reordering right actions changes which view gets swapped.
     */
    private void updateTitle() {
        mCommonTitleView.setTitle("回款");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //筛选
        mCommonTitleView.addRightAction(R.drawable.ellipsis_27, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current conditions (null before any filter) so the filter screen
                // opens with what is already applied.
                startActivityForResult(ListFilterActivity.getIntent(mContext, CustomFilterType.TRADE_PAYMENT.id(), null, null, mFilterConditionList), GO_TO_FILTER);
            }
        });
        mCommonTitleView.addRightAction(R.drawable.flow_revocation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TradePaymentHomeSearchAct.getIntent(TradePaymentListHomeAct.this));
            }
        });
    }

    /**
     * Conditions last returned by the filter screen; set to null by resetFilter.
     */
    ArrayList<FilterConditionInfo> mFilterConditionList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_TO_FILTER && resultCode == Activity.RESULT_OK) {
            // The extra may be null or empty; the fragment reloads through setFilterConditions in
            // either case.
            mFilterConditionList = (ArrayList<FilterConditionInfo>) data.getSerializableExtra("filter_condition");
            mFrag.setFilterConditions(mFilterConditionList);
            // A non-empty list shows the ellipsis_28 icon to mark an active filter; null or empty
            // restores ellipsis_27.
            if (mFilterConditionList != null && mFilterConditionList.size() > 0) {
                ((ImageView) mCommonTitleView.getRightLayout().getChildAt(1)).setImageResource(R.drawable.ellipsis_28);
            } else {
                ((ImageView) mCommonTitleView.getRightLayout().getChildAt(1)).setImageResource(R.drawable.ellipsis_27);
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Only the first selected user is used. Event type 1 is posted so the bar shows that
            // user, then the list reloads for that employee.
            List<User> users = Shell.getSelectedUsers();
            if (users != null && users.size() > 0) {
                User user = users.get(0);
                PublisherEvent.post(new EmpOrDepSelectEvent(1, user));
                mFrag.filterByEmployee(user.getId());
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // A selected department wins; if none came back, a single selected user is handled as
            // in the 1001 case.
            List<User> users = Shell.getSelectedUsers();
            List<Organization> organizations = Shell.getSelectedOrgs();
            if (organizations != null && organizations.size() > 0) {
                Organization organization = organizations.get(0);
                // Member count comes from the DEP_MEMBER_COUNT extra, defaulting to 0 when data is
                // null or the extra is missing.
                organization.setMemberCount(data != null ? data.getIntExtra("DEP_MEMBER_COUNT", 0) : 0);
                PublisherEvent.post(new EmpOrDepSelectEvent(2, organization));
                mFrag.filterByDepartment(organization.getId());
            } else if (users != null && users.size() > 0) {
                //选择一个员工的情况也做处理
                User user = users.get(0);
                PublisherEvent.post(new EmpOrDepSelectEvent(1, user));
                mFrag.filterByEmployee(user.getId());
            }
        }
    }

    /**
     * Called from the list fragment's empty-view reset button; it restores the idle icon and
     * clears the stored conditions, and the fragment then reloads unfiltered.
     */
    @Override
    public void resetFilter() {
        ((ImageView) mCommonTitleView.getRightLayout().getChildAt(1))
                .setImageResource(R.drawable.ellipsis_27);
        mFilterConditionList = null;
        mFrag.setFilterConditions((List<FilterConditionInfo>) null);
    }

    @NoProguard
    public void popupBottomSelector() {
        // Nothing is shown until the first list result arrives, because the options depend on it.
        if (mFrag == null || mFrag.listResult == null) {
            return;
        }

        // Options come from whether the result lists any subordinates and whether the observer
        // circle may be shown.
        final String[] items = CrmUtils.getRangeItems(mFrag.listResult.lowers.size() > 0, mFrag.listResult.showObserverCircle);

        DialogFragmentWrapper.showListDialog(this, "查看范围", items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // Choices are matched by text rather than position because getRangeItems can
                // return fewer entries than RANGE_ITEMS.
                if (items[position].equals(CrmUtils.RANGE_ITEMS[0])) {//全部
                    PublisherEvent.post(new EmpOrDepSelectEvent(items[position]));
                    mFrag.clearSelection();
                } else if (items[position].equals(CrmUtils.RANGE_ITEMS[1])) {//员工
                    // The type argument (0 here, 1 below) comes back in onSuccess or onFailed to
                    // choose the picker or the error text.
                    BasicSettingHelper.getSubordinateList(0, TradePaymentListHomeAct.this);
                } else if (items[position].equals(CrmUtils.RANGE_ITEMS[2])) {//部门
                    BasicSettingHelper.getObserverDepartmentList(1, TradePaymentListHomeAct.this);
                }
            }
        });
    }

    @Override
    public void onSuccess(int type, List<Integer> emps) {
        if (type == 0) {
            LeadsAction.selectEmployee(this, emps);
        } else {
            LeadsAction.selectDepartment(this, emps);
        }
    }

    @Override
    public void onFailed(int type, String reason) {
        if (type == 0) {
            ToastUtils.show("获取下属列表失败，原因：" + reason);
        } else {
            ToastUtils.show("获取观察部门列表失败，原因：" + reason);
        }
    }
}
