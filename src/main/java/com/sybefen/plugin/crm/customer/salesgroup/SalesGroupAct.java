/*
 * Shows a customer's sales team (one owner, joint followers and after-sales support members) and
 * lets a user with the right permissions add or remove members. onCreate reads the customer id,
 * permission controller and discussion data from the intent, builds the title bar, fragment and
 * bottom bar, then fetches the member list from CustomerService. It splits that list into
 * mRawOwner, mRawFellowList and mRawSupportList. These three fields are the activity's copy of the
 * team: each add or delete response edits them, and the result is pushed back into SalesGroupFrag.
 * PageState switches between normal and delete mode, which rebuilds the title actions and the
 * bottom bar, and each successful change posts a CustomerDetailCombineSalerEvent.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_controller.SalesGroupAction;
import com.sybefen.plugin.crm.common_view.BottomActionBarFrag;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.common_view.web_menu.WebMenuProvider2;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussData;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.AddCustomerCombineSalerResult;
import com.sybefen.plugin.crm.customer.beans.CustomerCombineSalerInfo;
import com.sybefen.plugin.crm.customer.beans.GetCustomerCombineSalerListResult;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesGroupPicker;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesGroupWMController;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesGroupWMController2;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailCombineSalerEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the fragment's no-content callback, so the fragment can toggle the bottom stub view
 * through onNoContent.
 */
public class SalesGroupAct extends BaseActivity implements SalesGroupFrag$NoContentCallBack {

    private static final String KEY_CUSTOMER_INFO = "customer_info";//客户id
    private static final String KEY_USER_TYPE = "user_type";//当前成员身份标识
    public static final String KEY_DIS_CM_WRAPPER = "dis_cm_wrapper";//当前讨论中相关的数据

    /**
     * Written only by showNormalPage and showDeletePage; read by updateBottomView and
     * onBackPressed to choose the bar layout and the back behaviour.
     */
    private SalesGroupAct.PageState mPageState;
    private BottomActionBarFrag mBottomActionFrag;
    private String mTitle = "销售团队";

    private WebMenuProvider2 mWebMenuProvider;

    /**
     * parseIntent allocates both lists before any load, so the add and delete handlers can edit
     * them even if the initial fetch failed; mRawOwner stays null until a load returns a type-1
     * entry.
     */
    List<CustomerCombineSalerInfo> mRawFellowList;
    List<CustomerCombineSalerInfo> mRawSupportList;
    CustomerCombineSalerInfo mRawOwner;

    SalesGroupFrag mFragment;

    private String mCustomerId;
    private PermissionController mUserType;
    /**
     * Callbacks for the popup opened by the title "add" button: the follower flow gets the current
     * owner and follower list, the after-sales flow gets the support list.
     */
    private SalesGroupWMController2 mWMControler2 = new SalesGroupWMController2() {

        @Override
        public void onAddFellow() {
            SalesGroupAction.startAddJointFollower(SalesGroupAct.this, mRawOwner, mRawFellowList);
        }

        @Override
        public void onAddSupport() {
            SalesGroupAction.startAddAfterSaleMembers(SalesGroupAct.this, mRawSupportList);
        }
    };

    CrmDiscussData mDisCustomerWrapper;

    /**
     * Bottom-bar callback; a group discussion needs the owner's employee id, so the action does
     * nothing until a load has supplied an owner.
     */
    private SalesGroupWMController mWMControler = new SalesGroupWMController() {
        @Override
        public void onGroupSession() {
            if (mRawOwner == null) {
                return;
            }
            SalesGroupAction.startSalesGroupDiscuss(SalesGroupAct.this, mRawOwner.mEmployeeID, mRawFellowList, mRawSupportList, mDisCustomerWrapper);
        }
    };

    /**
     * Builds the launch intent; parseIntent reads userType and wr back with getSerializableExtra
     * and casts them, so both must travel as Serializable extras.
     */
    public static Intent getIntent(Context context, String customerId, PermissionController userType, CrmDiscussData wr) {
        Intent intent = new Intent(context, SalesGroupAct.class);
        intent.putExtra(KEY_CUSTOMER_INFO, customerId);
        intent.putExtra(KEY_USER_TYPE, userType);
        intent.putExtra(KEY_DIS_CM_WRAPPER, wr);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_group_act);
        // Order matters: parseIntent must run first because showNormalPage reads mUserType to
        // decide which title buttons exist, and initView must run before loadData because the load
        // callback only fills the page when mFragment is non-null.
        parseIntent(getIntent());
        initTitleEx();
        initView();
        bindView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * With no intent the customer id and permissions stay null; the picker reset and list
     * allocation still run so later handlers never see null lists or stale selections.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            mCustomerId = intent.getStringExtra(KEY_CUSTOMER_INFO);
            this.mUserType = (PermissionController) intent.getSerializableExtra(KEY_USER_TYPE);
            mDisCustomerWrapper = (CrmDiscussData) intent.getSerializableExtra(KEY_DIS_CM_WRAPPER);
        }

        SalesGroupPicker.reset();
        mRawFellowList = new ArrayList<CustomerCombineSalerInfo>();
        mRawSupportList = new ArrayList<CustomerCombineSalerInfo>();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // Runs before initView, so mFragment is still null here and updateBottomView looks up the
        // bottom bar fragment from the layout itself.
        showNormalPage();
    }

    /**
     * Rebuilds the title for normal mode; clearing both sides first keeps repeated calls (after
     * load, delete or back) from stacking duplicate buttons.
     */
    final void showNormalPage() {
        mCommonTitleView.getLeftLayout().removeAllViews();
        mCommonTitleView.getRightLayout().removeAllViews();

        mCommonTitleView.addLeftAction(R.drawable.title_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalesGroupAct.this.finish();
            }
        });

        mCommonTitleView.setTitle(mTitle);

        // The add button appears only when permissions were passed and allow adding, which is why
        // showMoreOps can dereference mUserType without a null check.
        if (mUserType != null && mUserType.canSalesGroupAdd()) {
            mCommonTitleView.addRightAction(R.drawable.title_add_more_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreOps();
                }
            });
        }

        if (mUserType != null && mUserType.canSalesGroupDelete()) {
            mCommonTitleView.addRightAction(R.drawable.title_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeletePage();
                }
            });
        }
        mPageState = PageState.normal;

        // Discards any delete-mode selections, so cancelling via back, or finishing a delete,
        // starts the next delete mode with nothing picked.
        SalesGroupPicker.reset();

        if (mFragment != null) {
            mFragment.exitDeleteMode();
        }

        updateBottomView();
    }

    /**
     * Unlike showNormalPage this keeps the picker state, so members picked before the switch stay
     * picked; the fragment is told to show its selection UI.
     */
    final void showDeletePage() {
        mCommonTitleView.getLeftLayout().removeAllViews();
        mCommonTitleView.getRightLayout().removeAllViews();


        mCommonTitleView.addLeftAction(R.drawable.title_back_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalesGroupAct.this.finish();
            }
        });

        mCommonTitleView.setTitle("删除选中人员");
        mCommonTitleView.addRightAction("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        mPageState = PageState.delete;

        if (mFragment != null) {
            mFragment.enterDeleteMode();
        }

        updateBottomView();
    }

    /**
     * Rebuilds the menu items from the current permissions on each open; the provider is created
     * once and then only has its items replaced, so the controller is attached a single time.
     */
    final void showMoreOps() {
        List<WebMenuItem2> moreOpsList = new ArrayList<WebMenuItem2>();
        if (mUserType.canFellowAdd()) {
            moreOpsList.add(SalesGroupWMController2.ADD_FELLOW_ITEM);
        }
        if (mUserType.canSupportAdd()) {
            moreOpsList.add(SalesGroupWMController2.ADD_SUPPORT_ITEM);
        }

        if (mWebMenuProvider == null) {
            mWebMenuProvider = new WebMenuProvider2(this, moreOpsList);
            mWebMenuProvider.setMenuController(mWMControler2);
        } else {
            mWebMenuProvider.setMenuItems(moreOpsList);
        }

        mWebMenuProvider.show(mCommonTitleView);
    }

    /**
     * With nothing picked, the "delete" action just leaves delete mode and sends no request;
     * otherwise deletion waits for the user to confirm in the dialog.
     */
    final void confirmDelete() {
        if (SalesGroupPicker.hasPicked()) {
            DialogFragmentWrapper.showConfirmDialog(this, "确定删除销售团队成员吗？",
                    null, "确定", new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            handleDeleteMembers();
                        }
                    });
        } else {
            showNormalPage();
        }
    }

    private View mStubView;

    /**
     * Looks up the bottom bar and stub lazily because initTitleEx calls this before initView runs.
     * Delete mode hides both; normal mode shows them only when the permission-based item list is
     * non-empty, e.g. an empty list hides the bar even in normal mode.
     */
    private void updateBottomView() {
        if (mBottomActionFrag == null) {
            mBottomActionFrag = (BottomActionBarFrag) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
            mBottomActionFrag.setMenuController(mWMControler);
        }

        if (mStubView == null) {
            mStubView = findViewById(R.id.bottom_bar_stub);
        }

        if (SalesGroupAct.PageState.delete == mPageState) {
            mBottomActionFrag.setBarVisible(false);
            mStubView.setVisibility(View.GONE);
        } else if (SalesGroupAct.PageState.normal == mPageState) {
            List<WebMenuItem2> blms = SalesGroupAction.getSalesGroupMenuItems(mUserType);
            if (blms != null && blms.size() > 0) {
                mBottomActionFrag.setBarVisible(true);
                mBottomActionFrag.setMenuItems(blms);
                mStubView.setVisibility(View.VISIBLE);
            } else {
                mBottomActionFrag.setBarVisible(false);
                mStubView.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        mFragment = SalesGroupFrag.newInstance(mUserType);
        // The transaction is committed asynchronously, but mFragment is assigned at once, so later
        // code can call it once the fragment is attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commit();

        if (mBottomActionFrag == null) {
            mBottomActionFrag = (BottomActionBarFrag) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
            mBottomActionFrag.setMenuController(mWMControler);
        }

        mStubView = findViewById(R.id.bottom_bar_stub);
    }

    private void bindView() {

    }

    private void loadData() {
        showLoading();
        // Fetches the team once per creation; success and failure both dismiss the loading
        // indicator that showLoading opened.
        CustomerService.getCustomerCombineSalerList(mCustomerId, new WebApiExecutionCallback<GetCustomerCombineSalerListResult>() {
            @Override
            public void completed(Date expireTime, GetCustomerCombineSalerListResult result) {
                onSalerListLoaded(expireTime, result);
            }

            // Gives the HTTP layer the full generic response type so the body can be deserialised
            // into the result class.
            public TypeReference<WebApiResponse<GetCustomerCombineSalerListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCustomerCombineSalerListResult>>() {
                };
            }

            public Class<GetCustomerCombineSalerListResult> getTypeReferenceFHE() {
                return GetCustomerCombineSalerListResult.class;
            }

            public void onSalerListLoaded(Date expireTime, GetCustomerCombineSalerListResult result) {
                // A null result or a missing fragment skips the update but still falls through to
                // dismissLoading.
                if (result != null && mFragment != null) {
                    parseSalesGroupData(result.mCustomerCombineSalers);
                    // Reapplies normal mode before filling the fragment, which also exits any
                    // delete mode entered while the request was pending.
                    showNormalPage();
                    mFragment.updateSalesGroup(mRawOwner, mRawFellowList, mRawSupportList);
                }

                dismissLoading();
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                ToastUtils.show(errorMessage);
                dismissLoading();
            }
        });

    }

    /**
     * Notifies other screens through the event bus that the customer's sales team changed; posted
     * only after a successful add or delete.
     */
    final void sendUpdateMsg() {
        PublisherEvent.post(new CustomerDetailCombineSalerEvent());
    }

    @Override
    public void onBackPressed() {
        // In delete mode, back cancels the selection and returns to normal mode instead of closing
        // the screen.
        if (SalesGroupAct.PageState.delete == mPageState) {
            showNormalPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getLoadingContentStr() {
        return null;
    }

    @Override
    public void onNoContent(boolean noContent) {
        // The fragment reports whether it has members; the stub is shown when it is empty and
        // hidden otherwise.
        if (mStubView != null) {
            if (noContent) {
                mStubView.setVisibility(View.VISIBLE);
            } else {
                mStubView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch calls its handler regardless of resultCode; the add handlers then read the
        // selection from Shell and stop early if it is empty.
        if (requestCode == 23123) {
            // add fellow members
            handleAddFellowOrSupport(2);
        } else if (requestCode == 23124) {
            // add support members
            handleAddFellowOrSupport(3);
        } else if (requestCode == 3060) {
            // Forwards the stored discussion data to the session returned by the chooser; a null
            // result intent means nothing is sent.
            if (data != null) {
                SessionListRec r = (SessionListRec) data.getSerializableExtra("sessioninfo");
                boolean success = CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.Customer, this, r, mDisCustomerWrapper);
                if (!success) {
                    ToastUtils.show("发送失败");
                }
            }
        }
    }

    /**
     * A null or empty list leaves the current owner and lists unchanged; otherwise all three are
     * rebuilt. Example: entries with types 1, 2, 2, 3 give one owner, two followers and one
     * support member. Other type values are ignored, and if several type-1 entries arrive the last
     * one becomes the owner.
     */
    final void parseSalesGroupData(List<CustomerCombineSalerInfo> salerInfos) {
        if (salerInfos != null && salerInfos.size() > 0) {
            mRawOwner = null;

            mRawFellowList.clear();
            mRawSupportList.clear();
            for (CustomerCombineSalerInfo info : salerInfos) {
                switch (info.mType) {
                    case 1: { // owner
                        mRawOwner = info;
                    }
                    break;
                    case 2: { // fellow
                        mRawFellowList.add(info);
                    }
                    break;
                    case 3: { // support
                        mRawSupportList.add(info);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 处理添加成员
     */
    private void handleAddFellowOrSupport(final int salerType) {
        // An empty or missing selection means the picker was dismissed without a choice, so no
        // request is sent.
        List<Integer> selected = Shell.getSelectedEmployeeIds();
        if (selected == null || selected.size() < 1) return;

        // 2: fellow, 3: support
        int type = 2;
        // Only 2 and 3 are accepted; any other value returns before the loading indicator is
        // shown.
        if (2 == salerType) {
            type = 2;
        } else if (3 == salerType) {
            type = 3;
        } else {
            return;
        }

        showLoading();
        CustomerService.addCustomerCombineSaler(mCustomerId, selected, type,
                new WebApiExecutionCallback<AddCustomerCombineSalerResult>() {
                    public TypeReference<WebApiResponse<AddCustomerCombineSalerResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<AddCustomerCombineSalerResult>>() {
                        };
                    }

                    public Class<AddCustomerCombineSalerResult> getTypeReferenceFHE() {
                        return AddCustomerCombineSalerResult.class;
                    }

                    @Override
                    public void completed(Date expireTime, AddCustomerCombineSalerResult result) {
                        onSalersAdded(expireTime, result);
                    }

                    public void onSalersAdded(Date date, AddCustomerCombineSalerResult result) {
                        // Server-returned members are appended to the matching local list; an
                        // empty or null result changes nothing and gives no toast or update event.
                        if (result != null && result.customerCombineSalers != null && result.customerCombineSalers.size() > 0) {
                            if (2 == salerType) {
                                mRawFellowList.addAll(result.customerCombineSalers);
                            } else if (3 == salerType) {
                                mRawSupportList.addAll(result.customerCombineSalers);
                            }

                            mFragment.updateSalesGroup(mRawOwner, mRawFellowList, mRawSupportList);
                            ToastUtils.show("添加成功");
                            sendUpdateMsg();
                        }
                        dismissLoading();
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        ToastUtils.show(errorMessage);
                        dismissLoading();
                    }
                });
    }

    /**
     * 处理删除成员
     */
    final void handleDeleteMembers() {
        // Ids come from selections made in the fragment while in delete mode; owners are never
        // included, so the owner cannot be removed here.
        final List<Integer> dfl = SalesGroupPicker.getPickedFellowIds();
        final List<Integer> dsl = SalesGroupPicker.getPickedSupportIds();

        // With both lists empty there is nothing to delete, so the page returns to normal mode
        // without a request.
        if ((dfl == null || dfl.size() < 1) && (dsl == null || dsl.size() < 1)) {
            showNormalPage();
            return;
        }

        showLoading();
        CustomerService.deleteCustomerCombineSaler(mCustomerId, dfl, dsl,
                new WebApiExecutionCallback<Object>() {
                    // Holds the requested ids so the success handler can remove exactly those
                    // members locally rather than reloading the team.
                    final List deletedFellowIds = dfl;
                    final List deletedSupportIds = dsl;

                    public TypeReference<WebApiResponse<Object>> getTypeReference() {
                        return new TypeReference<WebApiResponse<Object>>() {
                        };
                    }

                    public Class<Object> getTypeReferenceFHE() {
                        return Object.class;
                    }

                    @Override
                    public void completed(Date expireTime, Object o) {
                        // Local lists are trimmed before the update event is posted, so the page
                        // already shows the new team when other screens react.
                        handleDeleteSuccess(deletedFellowIds, deletedSupportIds);
                        dismissLoading();
                        sendUpdateMsg();
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        ToastUtils.show(errorMessage);
                        // On failure the local lists are left unchanged and the page exits delete
                        // mode, which also clears the picked selections.
                        handleDeleteFail();
                        dismissLoading();
                    }
                });
    }

    /**
     * Removes deleted members by employee id, using the iterator's remove so the list can change
     * during the loop. Example: followers 10, 11, 12 with deleted ids [11] leave 10 and 12; the
     * owner is never touched.
     */
    final void handleDeleteSuccess(List<Integer> deletedFellowIds, List<Integer> deletedSupportIds) {
        if (deletedFellowIds != null && deletedFellowIds.size() > 0) {
            for (Iterator<CustomerCombineSalerInfo> it = mRawFellowList.iterator(); it.hasNext(); ) {
                CustomerCombineSalerInfo info = it.next();
                if (deletedFellowIds.contains(info.mEmployeeID)) {
                    it.remove();
                }
            }
        }

        if (deletedSupportIds != null && deletedSupportIds.size() > 0) {
            for (Iterator<CustomerCombineSalerInfo> it = mRawSupportList.iterator(); it.hasNext(); ) {
                CustomerCombineSalerInfo info = it.next();
                if (deletedSupportIds.contains(info.mEmployeeID)) {
                    it.remove();
                }
            }
        }

        // Leaves delete mode first so the fragment has dropped its selection state before it is
        // refilled with the trimmed lists.
        showNormalPage();
        mFragment.updateSalesGroup(mRawOwner, mRawFellowList, mRawSupportList);
    }

    final void handleDeleteFail() {
        showNormalPage();
    }

    /**
     * normal shows the permitted add/delete title actions and the bottom bar; delete shows a
     * single delete action and hides the bar.
     */
    enum PageState {
        normal, delete
    }
}
