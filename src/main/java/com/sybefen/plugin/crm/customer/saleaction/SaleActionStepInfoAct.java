/*
 * Shows one stage of a customer's sale action, fetches its details from the server, hosts a detail
 * fragment, and lets the user either move to the next stage or, when opened as an approver, pass
 * or reject the stage. Callers build the launch intent with one of three factories; onCreate reads
 * the extras, and onResume runs the fetch while mIsNeedRefresh is set. Each successful response
 * replaces the shared mData, derives mCurrentStageType, replaces the permission list in mUserType,
 * and then rebuilds the title menu, views and bottom button. initView and updateNextButton read
 * mData and mCurrentStageType, so they run only after a fetch has succeeded. Every path that
 * changes a stage on the server posts events and closes the screen.
 */
package com.sybefen.plugin.crm.customer.saleaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthEnum;
import com.sybefen.plugin.crm.common_view.BottomActionBarFrag;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.copy_server_interface.api.EmployeeService;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.customer.saleaction.api.SaleActionService;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageInfoByIDResult;
import com.sybefen.plugin.crm.customer.saleaction.beans.MoveNextSaleActionStageResult;
import com.sybefen.plugin.crm.customer.saleaction.beans.SaleActionType;
import com.sybefen.plugin.crm.customer.saleaction.controller.SaleActionOpsWMController;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailNetWorkEvent;
import com.sybefen.plugin.crm.refresh_event.customer.sale_action.CustomerSaleActionStageEvent;
import com.sybefen.plugin.crm.refresh_event.customer.sale_action.SaleActionApproveStatusEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaleActionStepInfoAct extends BaseActivity {

    private String mSaleActionID;
    String mCustomerID;
    SaleActionStepInfoFrag mFragment;
    GetSaleActionStageInfoByIDResult mData;

    private ViewGroup mFragmentContainer;
    private TextView mNextStage;
    private BottomActionBarFrag mBottomFrag;
    PermissionController mUserType;
    /**
     * Starts true so the first onResume loads data. It is set back to true only when the edit
     * screen returns RESULT_OK, so the next onResume reloads the stage.
     */
    private boolean mIsNeedRefresh = true;
    /**
     * Module type from the intent, or -1 when the extra is absent. It is only forwarded in
     * CustomerSaleActionStageEvent.
     */
    private int mType = -1;

    private static final String SALE_ACTION_ID = "sale_action_id";
    private static final String CUSTOMER_ID = "customer_id";
    private static final String CURR_STAGE_ID = "curr_stage_id";
    private static final String NEXT_STAGE_ID = "next_stage_id";
    private static final String USER_TYPE = "user_type";
    private static final String ENTER_TYPE = "enter_type";
    private static final String NEXTSTAGE = "进入下一阶段";
    private static final String MODULE_TYPE = "module_type";
    private static final String COMPLETE = "完成";
    /**
     * These request codes tell the edit-screen result and the employee-picker result apart in
     * onActivityResult.
     */
    private static final int EDIT_SALEACTION_STAGE = 18;
    private static final int SET_LEADER_REQUEST = 17;
    private String mCurrStageID;
    private String mNextStageID;
    /**
     * Derived from mData.mStatus in initCurrentStageType. It stays null until the first fetch
     * succeeds.
     */
    SaleActionType mCurrentStageType;


    /**
     * Ordinals are compared with mSaleActionStageInfo.mStatus, so WAITINGCONFIRM matches status 1.
     * Reordering the constants would change which server status each name matches.
     */
    enum SaleStageType {
        DEFAULT,
        WAITINGCONFIRM,
        CONFIRMED,
        REJECT
    }

    /**
     * Approver entry point. It uses CustomerEnterType.APPROVER and a PermissionController built
     * from Integer.MAX_VALUE. No next-stage id is set, so mNextStageID stays null and
     * updateNextButton labels the button as completion.
     */
    public static Intent getApproveIntent(Context context, String customerID, String saleActionID, String curStageID) {
        Intent intent = new Intent(context, SaleActionStepInfoAct.class);
        intent.putExtra(SALE_ACTION_ID, saleActionID);
        intent.putExtra(CURR_STAGE_ID, curStageID);
        intent.putExtra(CUSTOMER_ID, customerID);
        PermissionController permissionController = new PermissionController(Integer.MAX_VALUE);
        intent.putExtra(USER_TYPE, permissionController);
        intent.putExtra(ENTER_TYPE, CustomerEnterType.APPROVER);
        return intent;
    }

    /**
     * Entry point with enter type DEFAULT and a PermissionController built from Integer.MAX_VALUE.
     * Because no module type is passed, mType stays -1.
     */
    public static Intent getOutsideIntent(Context context, String customerId, String saleActionId, String currStageId, String nextStageId) {
        Intent intent = new Intent(context, SaleActionStepInfoAct.class);
        intent.putExtra(SALE_ACTION_ID, saleActionId);
        intent.putExtra(CURR_STAGE_ID, currStageId);
        intent.putExtra(NEXT_STAGE_ID, nextStageId);
        intent.putExtra(CUSTOMER_ID, customerId);
        PermissionController permissionController = new PermissionController(Integer.MAX_VALUE);
        intent.putExtra(USER_TYPE, permissionController);
        intent.putExtra(ENTER_TYPE, CustomerEnterType.DEFAULT);
        return intent;
    }

    /**
     * General entry point. It passes a PermissionController built from 0 and forwards both the
     * enter type and the module type that the events later carry.
     */
    public static Intent getIntent(
            Context context,
            String customerID,
            String saleActionID,
            String curStageID,
            String nextStageID,
            CustomerEnterType type,
            int moduleType) {
        Intent intent = new Intent(context, SaleActionStepInfoAct.class);
        intent.putExtra(SALE_ACTION_ID, saleActionID);
        intent.putExtra(CURR_STAGE_ID, curStageID);
        intent.putExtra(NEXT_STAGE_ID, nextStageID);
        intent.putExtra(CUSTOMER_ID, customerID);
        intent.putExtra(ENTER_TYPE, type);
        PermissionController permissionController = new PermissionController(0);
        intent.putExtra(USER_TYPE, permissionController);
        intent.putExtra(MODULE_TYPE, moduleType);
        return intent;
    }

    /**
     * Missing string extras become null and a missing module type becomes -1. A null intent leaves
     * every field at its default.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            mSaleActionID = intent.getStringExtra(SALE_ACTION_ID);
            mCustomerID = intent.getStringExtra(CUSTOMER_ID);
            mCurrStageID = intent.getStringExtra(CURR_STAGE_ID);
            mNextStageID = intent.getStringExtra(NEXT_STAGE_ID);
            mEnterType = (CustomerEnterType) intent.getSerializableExtra(ENTER_TYPE);
            mUserType = (PermissionController) intent.getSerializableExtra(USER_TYPE);
            mType = intent.getIntExtra(MODULE_TYPE, -1);

        }
    }

    private CustomerEnterType mEnterType;

    /**
     * Nothing is fetched or bound here. Views are wired in initView only after the first server
     * response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cls_act_sale_action_step_info);
        parseIntent(getIntent());
        initTitleEx();
    }

    /**
     * The flag is cleared after the request starts, so returning from another screen does not
     * reload unless onActivityResult set it again. Type 1 shows the loading indicator.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsNeedRefresh) {
            getNWData(1);
            mIsNeedRefresh = false;
        }
    }

    /**
     * Runs after each successful fetch. It binds the views, connects the pass/reject bar to
     * mWMController and sets the next-stage button through updateNextButton.
     */
    final void initView() {
        mNextStage = (TextView) findViewById(R.id.action_btn);
        mFragmentContainer = (ViewGroup) findViewById(R.id.bottom_menu_panel);
        mBottomFrag = (BottomActionBarFrag) getSupportFragmentManager().findFragmentById(R.id.bottom_frag);
        mBottomFrag.setController(mWMController);
        List<WebMenuItem2> list = new ArrayList<>();
        list.add(SaleActionOpsWMController.PASS_ITEM);
        list.add(SaleActionOpsWMController.REJECT_ITEM);
        mBottomFrag.setMenuItems(list);
        updateNextButton();

        mNextStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click checks run in a fixed order: missing required fields, then the
                // contact-count rule, then leader confirmation, and only then the stage move. For
                // example, with leader confirmation on and mLeaderID equal to 0, the flow is
                // showSetLeaderDialog, the employee picker, setLeader, onSetLeaderSuccess and
                // finally sendRequestToLeader.
                List fields = new ArrayList<>();
                fields.addAll(mFragment.getRequiredUserFields());
                fields.addAll(mFragment.getRequiredCustomerFields());
                // A non-null result is shown as the list of unfilled required fields, and the
                // stage move is blocked.
                String fieldNames = CustomFieldUtils.checkRequiredFields(fields);

                if (fieldNames != null) {
                    ToastUtils.show(getString(R.string.rset_required_fields_tips, fieldNames));
                } else if (mData.mSaleActionStageInfo.mIsShowTipByContact) {
                    DialogFragmentWrapper.showOkDialog(SaleActionStepInfoAct.this, "需将此客户添加" + mData.mSaleActionStageInfo.mContactCount + "个联系人方可进入下一步");
                } else if (mData.mSaleActionStageInfo.mIsLeaderConfirm) {
                    // A positive leader id asks to send the confirmation request, and 0 asks to
                    // set a leader first. Any negative id skips confirmation and moves straight to
                    // the next stage.
                    if (mData.mLeaderID > 0) {
                        DialogFragmentWrapper.showMessageDialog(SaleActionStepInfoAct.this, "该阶段需要确认,请等待直属上级确认", new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog materialDialog) {
                                super.onPositive(materialDialog);
                                sendRequestToLeader();
                            }
                        });
                    } else if (mData.mLeaderID == 0) {
                        showSetLeaderDialog();
                    } else {
                        gotoNextStage();
                    }
                } else {
                    gotoNextStage();
                }
            }
        });
    }

    /**
     * Pass sends status 2 and reject sends status 3. setSaleStageStatus forwards the value as the
     * approval type to the server and into SaleActionApproveStatusEvent.
     */
    private SaleActionOpsWMController mWMController = new SaleActionOpsWMController() {
        @Override
        public void onPass() {
            setSaleStageStatus(2);
        }

        @Override
        public void onReject() {
            setSaleStageStatus(3);
        }
    };

    /**
     * The type argument controls both showing and dismissing the loading indicator. A failed
     * request finishes the activity, so the screen never stays open without mData.
     */
    private void getNWData(final int type) {
        if (type == 1) {
            showLoading();
        }
        SaleActionService.getSaleActionStageInfo(mCustomerID, mSaleActionID, mCurrStageID, new WebApiExecutionCallback<GetSaleActionStageInfoByIDResult>() {
            public TypeReference<WebApiResponse<GetSaleActionStageInfoByIDResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetSaleActionStageInfoByIDResult>>() {
                };
            }

            public Class<GetSaleActionStageInfoByIDResult> getTypeReferenceFHE() {
                return GetSaleActionStageInfoByIDResult.class;
            }

            @Override
            public void completed(Date time, GetSaleActionStageInfoByIDResult result) {
                if (type == 1) {
                    dismissLoading();
                }
                if (result != null) {
                    mData = result;
                    // Image fields holding only ".jpg" have no real picture; clear them
                    if (mData.mUserDefineFieldDatas != null) {
                        for (UserDefineFieldDataInfo info : mData.mUserDefineFieldDatas) {
                            if (info.mFieldtype == 10) {
                                if (info.mFieldvalue != null && TextUtils.equals(info.mFieldvalue.mValue, ".jpg")) {
                                    info.mFieldvalue.mValue = null;
                                }
                            }
                        }

                    }

                    if (mData.mCustomerFieldDatas != null) {
                        for (UserDefineFieldDataInfo info : mData.mCustomerFieldDatas) {
                            if (info.mFieldtype == 10) {
                                if (info.mFieldvalue != null && TextUtils.equals(info.mFieldvalue.mValue, ".jpg")) {
                                    info.mFieldvalue.mValue = null;
                                }
                            }
                        }

                    }

                    // The fragment is created on the first response only. Later responses go to
                    // refreshData instead of replacing the fragment.
                    if (mFragment == null) {
                        loadFragment();
                    } else {
                        mFragment.refreshData(mData);
                    }
                    // Builds the title from the stage order. For example, an order of 3 gives
                    // "第3阶段".
                    mCommonTitleView.setTitle("第" + result.mSaleActionStageInfo.mStageOrder + "阶段");
                    // Must run before refreshRightMenu and initView, because both read
                    // mCurrentStageType.
                    initCurrentStageType();

                    // Replaces the permission list in place, so later isContainPermission checks
                    // use the newest server list.
                    mUserType.getCustomerAuths().clear();
                    mUserType.getCustomerAuths().addAll(result.mAuthList);
                    refreshRightMenu();
                    initView();
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                super.failed(failureType, errCode, errMessage);
                ToastUtils.show("获取网络数据失败:" + errMessage);
                if (type == 1) {
                    dismissLoading();
                }
                SaleActionStepInfoAct.this.finish();
            }
        });

    }

    /**
     * Adds a back action to the title bar that closes the screen.
     */
    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction(R.drawable.selector_back_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaleActionStepInfoAct.this.finish();
            }
        });
    }

    /**
     * Clears the right side of the title bar first, so repeated fetches do not stack edit icons.
     * The edit action appears only when the user entered neither from the high-sea pool nor as an
     * approver, holds SaleAction_Edit, is not flagged from the high sea, and the stage is not
     * UNDONE.
     */
    final void refreshRightMenu() {
        if (mCommonTitleView.getRightLayout() != null) {
            mCommonTitleView.getRightLayout().removeAllViews();
        }
        if (mEnterType != CustomerEnterType.HIGH_SEA && mEnterType != CustomerEnterType.APPROVER) {
            if (mUserType.isContainPermission(CustomerAuthEnum.SaleAction_Edit) && !mUserType.isFromHighSea() && mCurrentStageType != SaleActionType.UNDONE) {
                boolean haveUserFields = mData != null && mData.mUserDefineFieldDatas != null && mData.mUserDefineFieldDatas.size() != 0;
                // True only for a GOING stage that has no user-defined fields yet.
                final boolean isShowUserFields = mCurrentStageType == SaleActionType.GOING && !haveUserFields;
                mCommonTitleView.addRightAction(R.drawable.cls_common_icon_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Computed at click time from the latest mData. For example, a DONE stage
                        // gives true, and a GOING stage with status WAITINGCONFIRM also gives
                        // true.
                        boolean isWaiting = mCurrentStageType != SaleActionType.GOING || mData.mSaleActionStageInfo.mStatus == SaleStageType.WAITINGCONFIRM.ordinal();
                        Intent data = SaleActionStepEditAct.getIntent(
                                mContext,
                                mCustomerID,
                                mData,
                                mData.mSaleActionStageInfo.mStageOrder,
                                isShowUserFields,
                                isWaiting);
                        startActivityForResult(data, EDIT_SALEACTION_STAGE);
                    }
                });

            }
        }
    }

    /**
     * Puts the fragment into customer_detail_frag, replacing whatever that container held.
     */
    final void loadFragment() {
        mFragment = SaleActionStepInfoFrag.newInstance(SaleActionStepInfoAct.class, mData, false);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.customer_detail_frag, mFragment)
                .commit();
    }

    /**
     * onActivityResult runs before onResume, so setting the flag here makes the following onResume
     * reload. For the leader picker, the first selected employee id becomes the leader and is sent
     * to the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT_SALEACTION_STAGE) {
            mIsNeedRefresh = true;
        } else if (resultCode == Activity.RESULT_OK && requestCode == SET_LEADER_REQUEST) {
            List<Integer> eids = Shell.getSelectedEmployeeIds();
            if (eids != null && !eids.isEmpty()) {
                mData.mLeaderID = eids.get(0);
                setLeader(eids.get(0));
            }
        }
    }

    /**
     * Sets visibility first, then the label and enabled state. Entry from the high sea hides both
     * the bottom menu and the button. APPROVER shows the pass/reject bar and hides the button.
     * Other entries show the button only with Customer_SaleAction permission and a GOING stage.
     */
    final void updateNextButton() {
        if (mEnterType == CustomerEnterType.HIGH_SEA || (mUserType != null && mUserType.isFromHighSea())) {
            mFragmentContainer.setVisibility(View.GONE);
            mNextStage.setVisibility(View.GONE);
        } else {
            if (mEnterType == CustomerEnterType.APPROVER) {
                mFragmentContainer.setVisibility(View.VISIBLE);
                mNextStage.setVisibility(View.GONE);
            } else {
                mFragmentContainer.setVisibility(View.GONE);
                if (!mUserType.isContainPermission(CustomerAuthEnum.Customer_SaleAction)) {
                    mNextStage.setVisibility(View.GONE);
                } else if (mCurrentStageType == SaleActionType.GOING) {
                    mNextStage.setVisibility(View.VISIBLE);
                } else {
                    mNextStage.setVisibility(View.GONE);
                }
            }
        }

        // The label logic runs whether or not the button is visible. A leader-confirmed stage that
        // is waiting gives a grey, disabled "待上级确认". An empty next-stage id gives COMPLETE, and
        // any other value gives NEXTSTAGE.
        if (mData.mSaleActionStageInfo.mIsLeaderConfirm && mData.mSaleActionStageInfo.mStatus == SaleStageType.WAITINGCONFIRM.ordinal()) {
            mNextStage.setTextColor(Color.parseColor("#CCCCCC"));
            mNextStage.setText("待上级确认");
            mNextStage.setEnabled(false);
        } else if (TextUtils.isEmpty(mNextStageID)) {
            mNextStage.setTextColor(Color.parseColor("#656565"));
            mNextStage.setText(COMPLETE);
            mNextStage.setEnabled(true);
        } else {
            mNextStage.setTextColor(Color.parseColor("#656565"));
            mNextStage.setText(NEXTSTAGE);
            mNextStage.setEnabled(true);
        }
    }

    /**
     * The positive button opens the employee picker. The result comes back in onActivityResult
     * under SET_LEADER_REQUEST.
     */
    final void showSetLeaderDialog() {
        DialogFragmentWrapper.showConfirmDialog(
                this,
                "你还没有设置上级，是否设置上级?",
                getString(R.string.whatever),
                getString(R.string.ok),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        toSetLeader();
                    }
                });
    }

    final void toSetLeader() {
        Shell.selectEmployee(this, SET_LEADER_REQUEST, "设置上级", true, true);
    }

    /**
     * Only a result of Boolean.TRUE counts as success; null or false shows the generic failure
     * toast. On a request failure, an empty error message also shows the generic toast, otherwise
     * the server message is shown.
     */
    private void setLeader(final int userID) {
        showLoading();
        EmployeeService.setEmployeeLeader(userID, new WebApiExecutionCallback<Boolean>() {
            public TypeReference<WebApiResponse<Boolean>> getTypeReference() {
                return new TypeReference<WebApiResponse<Boolean>>() {
                };
            }

            public Class<Boolean> getTypeReferenceFHE() {
                return Boolean.class;
            }

            @Override
            public void completed(Date time, Boolean result) {
                if (Boolean.TRUE.equals(result)) {
                    mData.mLeaderID = userID;
                    onSetLeaderSuccess();
                } else {
                    onSetLeaderFailed();
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                super.failed(failureType, errCode, errMessage);
                if (TextUtils.isEmpty(errMessage)) {
                    onSetLeaderFailed();
                } else {
                    dismissLoading();
                    ToastUtils.show(errMessage);
                }
            }

        });
    }

    /**
     * Continues the same flow as the click branch with a positive leader id, asking whether to
     * send the confirmation request now.
     */
    final void onSetLeaderSuccess() {
        dismissLoading();
        DialogFragmentWrapper.showMessageDialog(this, "该阶段需要确认,请等待直属上级确认", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                super.onPositive(materialDialog);
                sendRequestToLeader();
            }
        });
    }

    final void onSetLeaderFailed() {
        dismissLoading();
        ToastUtils.show("设置上级失败");
    }

    /**
     * An empty next-stage id sends "" together with a true flag, which the call uses for the last
     * stage. Success posts refresh events and closes the screen, while failure keeps it open and
     * shows the server message.
     */
    final void gotoNextStage() {
        showLoading();
        SaleActionService.moveNextStage(mCustomerID,
                mCurrStageID,
                TextUtils.isEmpty(mNextStageID) ? "" : mNextStageID,
                TextUtils.isEmpty(mNextStageID),
                new WebApiExecutionCallback<MoveNextSaleActionStageResult>() {
                    public TypeReference<WebApiResponse<MoveNextSaleActionStageResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<MoveNextSaleActionStageResult>>() {
                        };
                    }

                    public Class<MoveNextSaleActionStageResult> getTypeReferenceFHE() {
                        return MoveNextSaleActionStageResult.class;
                    }

                    @Override
                    public void completed(Date time, MoveNextSaleActionStageResult result) {
                        dismissLoading();
                        notifySaleActionStateChangeed();
                        ToastUtils.show("操作成功");
                        SaleActionStepInfoAct.this.finish();
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                        super.failed(failureType, errCode, errMessage);
                        ToastUtils.show(errMessage);
                        dismissLoading();
                    }
                });
    }

    /**
     * Lets other screens refresh their sale-action stage and customer detail data. The stage event
     * carries mType, which is -1 when no module type was passed.
     */
    final void notifySaleActionStateChangeed() {
        PublisherEvent.post(new CustomerSaleActionStageEvent(mType));
        PublisherEvent.post(new CustomerDetailNetWorkEvent());
    }

    /**
     * Matches mData.mStatus against SaleActionType ordinals. Any value other than those of DONE
     * and GOING maps to UNDONE, which hides the edit action.
     */
    final void initCurrentStageType() {
        if (mData.mStatus == SaleActionType.DONE.ordinal()) {
            mCurrentStageType = SaleActionType.DONE;
        } else if (mData.mStatus == SaleActionType.GOING.ordinal()) {
            mCurrentStageType = SaleActionType.GOING;
        } else {
            mCurrentStageType = SaleActionType.UNDONE;
        }
    }

    /**
     * Sends approval type 1 with an empty reason to mData.mLeaderID. On success it marks the local
     * status as waiting and refreshes the button before closing the screen.
     */
    final void sendRequestToLeader() {
        showLoading();
        SaleActionService.approveSaleActionStage(mCustomerID, mCurrStageID, mData.mLeaderID, 1, "", new WebApiExecutionCallback<Object>() {
            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                return new TypeReference<WebApiResponse<Object>>() {
                };
            }


            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                super.failed(failureType, errCode, errMessage);
                dismissLoading();
                ToastUtils.show(errMessage);
            }

            @Override
            public void completed(Date time, Object result) {
                dismissLoading();
                mData.mSaleActionStageInfo.mStatus = SaleStageType.WAITINGCONFIRM.ordinal();
                updateNextButton();
                finish();
            }
        });
    }

    /**
     * Does nothing until the fragment exists. A leader id of Integer.MIN_VALUE from the fragment
     * aborts with an error toast. Reject opens an input dialog limited to 20 characters and
     * submits the typed reason, while pass submits an empty reason.
     */
    final void setSaleStageStatus(final int type) {
        if (mFragment != null) {
            int leaderId = mFragment.getLeaderId();
            if (leaderId == Integer.MIN_VALUE) {
                ToastUtils.show("错误的上级ID");
                return;
            }
            if (type == 3) {
                DialogFragmentWrapper.showInputDialog(SaleActionStepInfoAct.this,
                        "填写驳回原因",
                        "取消",
                        "驳回",
                        "填写驳回原因(20字以内)",
                        "",
                        true,
                        20,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog materialDialog) {
                                super.onPositive(materialDialog);
                            }
                        },
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void a(
                                    MaterialDialog dialog,
                                    CharSequence input) {
                                String reason = input.toString();
                                setStatusWithRejectReason(type, reason);
                            }
                        });
            } else {
                setStatusWithRejectReason(type, "");
            }
        }
    }

    /**
     * Reads the leader id from the fragment again at send time. On success it posts
     * SaleActionApproveStatusEvent with the same type code and closes the screen; on failure it
     * only shows the server message.
     */
    final void setStatusWithRejectReason(final int type, String reason) {
        showLoading();
        SaleActionService.approveSaleActionStage(mCustomerID,
                mCurrStageID,
                mFragment.getLeaderId(),
                type,
                reason,
                new WebApiExecutionCallback<Object>() {
                    public TypeReference<WebApiResponse<Object>> getTypeReference() {
                        return null;
                    }

                    @Override
                    public void completed(Date time, Object result) {
                        dismissLoading();
                        ToastUtils.show("操作成功");
                        PublisherEvent.post(new SaleActionApproveStatusEvent(type));
                        SaleActionStepInfoAct.this.finish();
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                        dismissLoading();
                        ToastUtils.show(errMessage);
                    }
                });
    }

}
