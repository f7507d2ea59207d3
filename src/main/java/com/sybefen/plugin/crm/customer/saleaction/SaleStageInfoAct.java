/*
 * Shows one stage of an opportunity's sales process and lets the user act on it. The opportunity
 * and stage ids come from the launching intent or from saved state, and the stage details are
 * loaded from SaleActionService. One network callback stores the result in mData. It then merges
 * the stage, customer and opportunity custom fields into one list with section dividers, fills the
 * header views and builds the bottom action bar from the permission list. Bottom bar clicks go
 * through mWMController to methods that move to the next stage, end the opportunity as won, lost
 * or void, ask the leader to confirm, or approve, reject or recall a pending confirmation; most
 * successful calls post an event and finish. Most methods read mData without a null check, so they
 * assume the first load has finished. A reload happens on onResume whenever mIsNeedRefresh is set.
 */
package com.sybefen.plugin.crm.customer.saleaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthUtils;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.common_view.BottomActionBarFrag;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.GetEnumByNamesResult;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.cascade.CityCascadeHandler;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.customer.event.sale_action.SaleActionApproveStatusEvent;
import com.sybefen.plugin.crm.customer.event.sale_action.SaleActionStageEditEvent;
import com.sybefen.plugin.crm.customer.event.sale_action.SaleActionStageEvent;
import com.sybefen.plugin.crm.customer.saleaction.api.SaleActionService;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageInfoByIDResult;
import com.sybefen.plugin.crm.customer.saleaction.beans.SaleActionType;
import com.sybefen.plugin.crm.customer.saleaction.contract.SaleStageInfoContract;
import com.sybefen.plugin.crm.customer.saleaction.controller.SaleActionOpsWMController;
import com.sybefen.plugin.crm.customer.saleaction.presenter.SaleStageInfoPresenter;
import com.sybefen.plugin.crm.metadata.orderproduct.activity.AddOrderController;
import com.sybefen.plugin.crm.opportunity.OpportunityStatus;
import com.sybefen.plugin.crm.opportunity.beans.OpportunitySaleActionStageInfo;
import com.sybefen.plugin.crm.opportunity.event.UpdateOpportunityStageEvent;
import com.sybefen.plugin.crm.remind.event.RemindListRefreshEvent;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;
import com.lidroid.xutils.util.ReflectXUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 销售流程的详情
 */
@Deprecated
public class SaleStageInfoAct extends BaseUserDefinedInfoAct<GetSaleActionStageInfoByIDResult, SaleStageInfoContract.Presenter>
        implements SaleStageInfoContract.View {
    /**
     * Each of these two keys serves both as an intent extra name and as a saved-state key, so
     * getIntent, initData and onSaveInstanceState must agree on them.
     */
    private static final String CURR_STAGE_ID = "curr_stage_id";
    private static final String OPPORTUNITY_ID = "opportunity_id";
    private static final int SET_LEADER_REQUEST = 17;
    /**
     * Request code for the stage edit screen; a RESULT_OK with this code only schedules a reload
     * on the next onResume.
     */
    private static final int EDIT_SALEACTION_STAGE = 18;
    /**
     * The stage this screen was opened for; move and status requests send it as the stage being
     * left.
     */
    private String mCurrStageID;
    /**
     * Taken from result.opportunity on each load and used as the owner id for customer attachment
     * fields.
     */
    private String mCustomerId;
    private String mOpportunityId;
    /**
     * Request code for the add-order screen opened by onWin; a RESULT_OK with it marks the
     * opportunity as won, using the returned order id.
     */
    private static final int KEY_ADD_ORDER = 1;

    /**
     * Prefixes matched against field names in onModelViewCreated to tell related customer fields
     * from related opportunity fields; addInfoPrefix and addDataPrefix can prepend them.
     */
    private final String RELATE_CUSTOMER_PREFIX = "RelateCustomer_";
    private final String RELATE_OPPORTUNITY_PREFIX = "RelateOpportunity_";

    /**
     * Starts true so the first onResume loads data; it is set again by an edit result or a
     * SaleActionStageEditEvent.
     */
    private boolean mIsNeedRefresh = true;

    /**
     * Last loaded stage result, null until the first successful load; getInfoId, the menu builder
     * and every controller action read it.
     */
    private GetSaleActionStageInfoByIDResult mData;

    LinearLayout mStatusContainer;
    LinearLayout mSimpleContainer;
    LinearLayout mSaleRuleContainer;
    LinearLayout mLeaderCheckContainer;
    LinearLayout mLoseCauseContainer;
    TextView mStageName;
    TextView mStageRate;
    RelativeLayout mStageDesContainer;
    TextView mStageDes;
    private TextView mStageChangeTv;
    private TextView mLoseCauseTv;
    private TextView mLoseCauseTitle;
    /**
     * Copy of saleActionStageInfo.type from the last load, -1 before that; gotoNextStageNormal
     * branches on whether it equals 1.
     */
    private int mType = -1;

    /**
     * Derived from stageStatus by initCurrentStageType; onWriteFeedBack uses it to decide the flag
     * passed to the edit screen.
     */
    private SaleActionType mCurrentStageType;

    private ViewGroup mFragmentContainer;
    private TextView mCustomerNameTv, mCustomerLevelTv, mCustomerOwnerTv;
    private TextView mOppNameTv, mOppTimeTv, mOppMoneyTv;
    private BottomActionBarFrag mBottomFrag;

    /**
     * Builds the launch intent; initData reads both extras back by the same keys.
     */
    public static Intent getIntent(Context context, String opportunityID, String saleActionStageInfoID) {
        Intent intent = new Intent(context, SaleStageInfoAct.class);
        intent.putExtra(CURR_STAGE_ID, saleActionStageInfoID);
        intent.putExtra(OPPORTUNITY_ID, opportunityID);
        return intent;
    }

    @Override
    protected SaleStageInfoContract.Presenter getPresenter() {
        // The presenter receives only this view; its other three constructor arguments are null.
        return new SaleStageInfoPresenter(this, null, null, null);
    }

    @Override
    protected String getInfoId() {
        // Reads mData, so it is only valid after a load; updateDefinedViews uses it as the owner
        // id for attachments on the stage's own fields.
        return mData.saleActionStageUDefID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.SALES_STEP;
    }

    @Override
    protected void initView() {
        super.initView();
        // The back action finishes without setting a result, so a caller waiting on
        // onActivityResult sees RESULT_CANCELED.
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds the views after the base class has set the layout, then wires the bottom action
     * fragment to mWMController so each menu item click reaches the matching controller method.
     * The adapter renders text-only items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mStatusContainer = (LinearLayout) findViewById(R.id.ll_stage_change_container);
        mLeaderCheckContainer = (LinearLayout) findViewById(R.id.ll_leader_check_container);
        mStageDesContainer = (RelativeLayout) findViewById(R.id.rl_stage_des_container);
        mLoseCauseContainer = (LinearLayout) findViewById(R.id.lose_cause_container);

        mSimpleContainer = (LinearLayout) findViewById(R.id.ll_simpleContainer);
        mSaleRuleContainer = (LinearLayout) findViewById(R.id.ll_salerule_container);
        mStageName = (TextView) findViewById(R.id.tv_stage_name);
        mStageRate = (TextView) findViewById(R.id.tv_stage_rate);
        mStageDes = (TextView) findViewById(R.id.tv_stage_des);
        mStageChangeTv = (TextView) findViewById(R.id.stage_change_text);
        mLoseCauseTv = (TextView) findViewById(R.id.lose_cause_text);
        mLoseCauseTitle = (TextView) findViewById(R.id.lose_cause_title);
        mFragmentContainer = (ViewGroup) findViewById(R.id.fl_fragment_container);

        mCustomerNameTv = (TextView) findViewById(R.id.customer_name);
        mCustomerLevelTv = (TextView) findViewById(R.id.customer_level);
        mCustomerOwnerTv = (TextView) findViewById(R.id.owner_name);
        mOppNameTv = (TextView) findViewById(R.id.opp_name);
        mOppTimeTv = (TextView) findViewById(R.id.opp_time);
        mOppMoneyTv = (TextView) findViewById(R.id.opp_money);

        // Stays hidden until updateTopViews calls showStatus after a load.
        mStatusContainer.setVisibility(View.GONE);
        // The fragment is declared in the layout, so it is expected to exist here;
        // updateBottomMenu later fills it.
        mBottomFrag = (BottomActionBarFrag) getSupportFragmentManager().findFragmentById(R.id.bottom_action_frag);
        mBottomFrag.setActionTarget(mWMController);
        mBottomFrag.enableWeights();
        mBottomFrag.setAdapter(new IconTextActionAdapter());
        mBottomFrag.setShowIcon(false);
    }

    /**
     * Saved state takes priority over the intent, so the ids survive recreation even when the
     * intent is replaced.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mOpportunityId = getIntent().getStringExtra(OPPORTUNITY_ID);
            mCurrStageID = getIntent().getStringExtra(CURR_STAGE_ID);
        } else {
            mOpportunityId = savedInstanceState.getString(OPPORTUNITY_ID);
            mCurrStageID = savedInstanceState.getString(CURR_STAGE_ID);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(OPPORTUNITY_ID, mOpportunityId);
        outState.putString(CURR_STAGE_ID, mCurrStageID);
    }

    /**
     * Reloads only when flagged. Android delivers onActivityResult before onResume, so an edit
     * result that sets the flag is picked up in the same resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsNeedRefresh) {
            getNWData(1);
            // The flag is cleared as soon as the request starts, so later resumes do not reload
            // again; a failed load finishes the activity instead.
            mIsNeedRefresh = false;
        }
    }

    /**
     * @param loadMode 1 时显示加载框
     */
    private void getNWData(final int loadMode) {
        // loadMode 1 also means the loading dialog must be dismissed in both callbacks; other
        // values skip the dialog entirely.
        if (loadMode == 1) {
            showLoading();
        }
        SaleActionService.getSaleActionStageInfo(mOpportunityId, mCurrStageID, new WebApiExecutionCallback<GetSaleActionStageInfoByIDResult>() {
            @Override
            public Class<GetSaleActionStageInfoByIDResult> getTypeReferenceFHE() {
                return GetSaleActionStageInfoByIDResult.class;
            }

            @Override
            public void completed(Date expired, GetSaleActionStageInfoByIDResult result) {
                handleResult(expired, result);
            }

            @Override
            public TypeReference<WebApiResponse<GetSaleActionStageInfoByIDResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetSaleActionStageInfoByIDResult>>() {
                };
            }

            // The screen cannot work without data, so any load failure shows the server message
            // and closes the activity.
            @Override
            public void failed(WebApiFailureType failureType, int statusCode, String message) {
                super.failed(failureType, statusCode, message);
                ToastUtils.show(message);
                if (loadMode == 1) {
                    dismissLoading();
                }
                finish();
            }

            // Works in a fixed order: store the result, clean attachment values, build the field
            // lists and views, fill the header, set the title, derive the stage type and only then
            // build the menu, since the menu and the controller actions read the fields set before
            // them.
            public void handleResult(Date expired, GetSaleActionStageInfoByIDResult result) {
                if (loadMode == 1)
                    dismissLoading();
                // A null result only dismisses the loading dialog; any earlier mData and views are
                // left as they were.
                if (result == null) return;
                SaleStageInfoAct.this.mData = result;
                // saleActionStageInfo is dereferenced without a check here and in most methods
                // below, so the server is expected to always return it.
                SaleStageInfoAct.this.mType = mData.saleActionStageInfo.type;
                // For fields of type 10, a value that is exactly ".jpg" is replaced by null so the
                // field renders as empty; the comparison is exact, so "a.jpg" stays unchanged. The
                // two loops below apply the same rule to the customer and opportunity lists.
                if (mData.userDefineFieldDatas != null) {
                    for (UserDefineFieldDataInfo info : mData.userDefineFieldDatas) {
                        if (info.mFieldtype == 10) {
                            if (info.mFieldvalue != null) {
                                String filePath = info.mFieldvalue.mValue;
                                if (TextUtils.equals(filePath, ".jpg")) {
                                    info.mFieldvalue.mValue = null;
                                }
                            }
                        }
                    }
                }
                // Same clean-up for the related customer fields.
                if (mData.customerFieldDatas != null) {
                    for (UserDefineFieldDataInfo info : mData.customerFieldDatas) {
                        if (info.mFieldtype == 10) {
                            if (info.mFieldvalue != null) {
                                String filePath = info.mFieldvalue.mValue;
                                if (TextUtils.equals(filePath, ".jpg")) {
                                    info.mFieldvalue.mValue = null;
                                }
                            }
                        }
                    }
                }
                // Same clean-up for the related opportunity fields.
                if (mData.oppoFieldDatas != null) {
                    for (UserDefineFieldDataInfo info : mData.oppoFieldDatas) {
                        if (info.mFieldtype == 10) {
                            if (info.mFieldvalue != null) {
                                String filePath = info.mFieldvalue.mValue;
                                if (TextUtils.equals(filePath, ".jpg")) {
                                    info.mFieldvalue.mValue = null;
                                }
                            }
                        }
                    }
                }

                // Must be set before updateDefinedViews runs below, because that method passes
                // mCustomerId to customer attachment callbacks.
                if (result.opportunity != null) {
                    mCustomerId = result.opportunity.mCustomerID;
                }
                // The field definitions, with section dividers, go through the base class's
                // resetFieldInfos, while the data lists are tagged with their owner type in
                // getDatas.
                List<UserDefinedFieldInfo> infos = SaleStageInfoAct.this.getInfos();
                List<UserDefinedFieldInfo> list = SaleStageInfoAct.this.resetFieldInfos(infos);
                List<UserDefineFieldDataInfo> datas = SaleStageInfoAct.this.getDatas();
                updateDefinedViews(list, datas);
                updateTopViews();
                // The title is built from the stage order, e.g. stageOrder 3 gives "第3阶段".
                mCommonTitleView.setTitle("第" + result.saleActionStageInfo.stageOrder + "阶段");
                // The stage type must exist before any controller action runs, since
                // onWriteFeedBack compares it.
                initCurrentStageType();
                updateBottomMenu();
            }
        });
    }

    /**
     * Fills the header from mData: stage name, customer and opportunity summary, win rate,
     * description, rule list and the pending-confirmation block.
     */
    public void updateTopViews() {

        mStageName.setText(mData.saleActionStageInfo.name);

        // When customerInfo is missing, the three customer views keep their layout defaults.
        if (mData.customerInfo != null) {
            mCustomerNameTv.setText(wrapShowString(mData.customerInfo.name));
            mCustomerLevelTv.setText(wrapShowString(mData.customerInfo.level));
            // The owner name comes from Shell.getUser; when the id is unknown, the owner view
            // keeps its previous text.
            User user = Shell.getUser(mData.customerInfo.ownerID);
            if (user != null) {
                mCustomerOwnerTv.setText(wrapShowString(user.getName()));
            }
        }
        if (mData.opportunity != null) {
            mOppNameTv.setText(wrapShowString(mData.opportunity.mName));
            // Without show permission for a field, its value is replaced by the "*****" mask
            // instead of being formatted.
            mOppTimeTv.setText(FieldAuthUtils.isHasShowRight(mData.opportunity.mExpectedDealTime) ?
                    DateTimeUtils.formatTime5(mContext, mData.opportunity.mExpectedDealTime) : "*****");
            mOppMoneyTv.setText(FieldAuthUtils.isHasShowRight(mData.opportunity.mExpectedSalesAmount) ?
                    CrmStrUtils.formatGrouped(mData.opportunity.mExpectedSalesAmount) : "*****");
        }
        // The win rate shows only for type 1 stages, e.g. weight 40 gives "赢率 40%".
        if (mData.saleActionStageInfo.type == 1) {
            mStageRate.setVisibility(View.VISIBLE);
            mStageRate.setText("赢率 " + mData.saleActionStageInfo.weight + "%");
        } else {
            mStageRate.setVisibility(View.GONE);
        }
        // Both branches show the description container; an empty description shows the "无"
        // placeholder instead.
        if (TextUtils.isEmpty(mData.saleActionStageInfo.description)) {
            mStageDesContainer.setVisibility(View.VISIBLE);
            mStageDes.setText("无");
        } else {
            mStageDesContainer.setVisibility(View.VISIBLE);
            mStageDes.setText(mData.saleActionStageInfo.description);
        }

        initSaleRule();

        // The status block shows only when the stage needs leader confirmation and its
        // confirmStatus equals WAITINGCONFIRM's ordinal, which is 1.
        if (mData != null && mData.saleActionStageInfo.isLeaderConfirm && mData.saleActionStageInfo.confirmStatus == SaleStageType.WAITINGCONFIRM.ordinal()) {
            showStatus(true);
        } else {
            showStatus(false);
        }

        mSimpleContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the bottom bar clicks; each menu item constant added in updateBottomMenu leads to
     * one of these methods.
     */
    private SaleActionOpsWMController mWMController = new SaleActionOpsWMController() {

        @Override
        public void onPass() {
            // Status 2 means approve, as documented on setSaleStageStatus.
            setSaleStageStatus(2);
        }

        @Override
        public void onReject() {
            // Status 3 means reject; setSaleStageStatus asks for a reason first.
            setSaleStageStatus(3);
        }

        // Recalls this stage's pending feedback after a confirm dialog, using the stage id from
        // mData rather than mCurrStageID.
        @Override
        public void onCancel() {
            DialogFragmentWrapper.showConfirmDialog(mContext, "确认要撤回本阶段反馈吗", "取消", "确认", new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    super.onPositive(materialDialog);
                    showLoading();
                    SaleActionService.backSaleActionConfirmStatus(mOpportunityId, mData.saleActionStageInfo.saleActionStageID,
                            new WebApiExecutionCallback<Object>() {
                                @Override
                                public TypeReference<WebApiResponse<Object>> getTypeReference() {
                                    return new TypeReference<WebApiResponse<Object>>() {
                                    };
                                }

                                @Override
                                public void failed(WebApiFailureType failureType, int statusCode, String message) {
                                    super.failed(failureType, statusCode, message);
                                    dismissLoading();

                                    // Falls back to a fixed message when the server sends none, so
                                    // the dialog is never empty.
                                    String showMsg = TextUtils.isEmpty(message) ? "撤回失败" : message;
                                    DialogFragmentWrapper.showOkDialog(SaleStageInfoAct.this, showMsg);
                                }

                                @Override
                                public void completed(Date expired, Object result) {
                                    dismissLoading();
                                    ToastUtils.show("撤回成功");
                                    // Resets the local confirm status to DEFAULT, posts an
                                    // approve-status event with 4, rebuilds the menu and then
                                    // closes the screen.
                                    mData.saleActionStageInfo.confirmStatus = SaleStageType.DEFAULT.ordinal();
                                    PublisherEvent.post(new SaleActionApproveStatusEvent(4));
                                    updateBottomMenu();
                                    finish();
                                }
                            });
                }
            });
        }

        // When winning requires an order, the add-order screen opens for a result, and the win is
        // sent only once onActivityResult receives RESULT_OK with KEY_ADD_ORDER. Otherwise a
        // confirm dialog leads to setSaleActionStatus with WIN, code 0 and no order id.
        @Override
        public void onWin() {
            if (mData.isAllowTradeIfWin) {
                AddOrderController.startAddForResult(SaleStageInfoAct.this, SaleStageInfoAct.this, null,
                        new CrmSourceObject(ServiceObjectType.Opportunity, mData.opportunity.mOpportunityID, mData.opportunity), false, KEY_ADD_ORDER);
            } else {
                String msg = "确认商机赢单吗？";
                DialogFragmentWrapper.showConfirmDialog(mContext, msg, null, "确定", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        setSaleActionStatus(OpportunityStatus.WIN, 0, null);
                    }

                });
            }
        }

        // Loads the configured loss reasons and shows them as a list. The chosen reason's
        // mItemcode, parsed to an int, becomes the salesStageCode sent with FAILED. An empty or
        // missing list only shows a toast, and nothing changes.
        @Override
        public void onLoss() {
            showLoading();
            SaleActionService.loadLoseReasons(new WebApiExecutionCallbackWrapper<GetEnumByNamesResult>(GetEnumByNamesResult.class) {
                @Override
                public void showToast(String errorMessage) {
                    dismissLoading();
                    ToastUtils.show(errorMessage);
                }

                @Override
                public void handleResult(GetEnumByNamesResult result) {
                    dismissLoading();

                    final List<EnumDetailInfo> items = result.mItems;
                    if (items != null && items.size() != 0) {
                        List<CharSequence> names = new ArrayList<>();
                        for (EnumDetailInfo info : items) {
                            // Names are added in the same order as items, so index i in the
                            // selection callback maps back to items.get(i).
                            names.add(info.mItemname);

                        }
                        DialogFragmentWrapper.showListDialog(mContext, names.toArray(new CharSequence[0]), new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                setSaleActionStatus(OpportunityStatus.FAILED, ReflectXUtils.parseInt(items.get(i).mItemcode), null);
                            }
                        });
                    } else {
                        ToastUtils.show("没有配置输单原因");
                    }
                }
            });
        }

        // Confirms, then sends VOID with code 0 and no order id through setSaleActionStatus.
        @Override
        public void onUnEffect() {
            String msg = "确认商机无效吗？";
            DialogFragmentWrapper.showConfirmDialog(mContext, msg, null, "确定", new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    setSaleActionStatus(OpportunityStatus.VOID, 0, null);
                }
            });
        }

        @Override
        public void onWriteFeedBack() {
            // The flag is true when the stage is not GOING or is waiting for confirmation, and
            // false when the opportunity is FAILED or VOID. For example, a GOING stage with
            // confirmStatus DEFAULT gives false, and a DONE stage of a live opportunity gives
            // true.
            boolean isEnable = (mCurrentStageType != SaleActionType.GOING || mData.saleActionStageInfo.confirmStatus == SaleStageType.WAITINGCONFIRM.ordinal());
            if (mData.opportunity.mStatus == OpportunityStatus.FAILED.id || mData.opportunity.mStatus == OpportunityStatus.VOID.id) {
                isEnable = false;
            }
            Intent intent = AddOrEditSaleStageAct.getIntent(mContext, mCurrStageID, mOpportunityId, mData, mData.saleActionStageInfo.stageOrder, isEnable);
            // The edit screen is started for a result; only RESULT_OK triggers a reload of this
            // screen.
            startActivityForResult(intent, EDIT_SALEACTION_STAGE);
        }

        // Next stage and stage finish share one path; they differ only in the label
        // updateBottomMenu picks.
        @Override
        public void onNextStage() {
            clickNextStage();
        }

        @Override
        public void onStageFinish() {
            clickNextStage();
        }
    };
    /**
     * Name of the customer area cascade field, i.e. RELATE_CUSTOMER_PREFIX followed by "Area".
     */
    public static final String CUSTOMER_CASCADE = "RelateCustomer_Area";
    /**
     * Holds the most recently created view for the area cascade field.
     */
    private TextModel mCascadeModel;

    /**
     * Runs for each field view the base class creates. It fills the area cascade text, attaches
     * show-only attachment callbacks to prefixed related fields, and dispatches non-empty text
     * fields by exact name to the contact helpers.
     */
    @Override
    protected void onModelViewCreated(CustomFieldModelView view, View convertView) {
        super.onModelViewCreated(view, convertView);
        final UserDefinedFieldInfo unwrappedInfo = view.getTag();

        // The cascade value comes from the last entry in customerFieldDatas with this name; its
        // value is split into a path list, and the list stays null when no entry or no value
        // exists.
        if (CUSTOMER_CASCADE.equals((unwrappedInfo.mFieldname))) {
            mCascadeModel = (TextModel) view;
            List<String> list = null;
            if (mData.customerFieldDatas != null && mData.customerFieldDatas.size() != 0) {
                for (UserDefineFieldDataInfo info1 : mData.customerFieldDatas) {
                    if (TextUtils.equals(info1.mFieldname, CUSTOMER_CASCADE)) {
                        list = info1.mFieldvalue == null ? null : CityCascadeHandler.splitPath(info1.mFieldvalue.mValue);
                    }
                }
            }
            CityCascadeHandler.fillTextModel(mContext, mCascadeModel, list);
        }

        // Attachment views pick their owner by name prefix: customer fields use the opportunity's
        // customer id and opportunity fields use the opportunity id. updateDefinedViews also
        // assigns callbacks to attachment views, keyed by owner type instead.
        if (view instanceof AttachModel) {
            if (unwrappedInfo != null && unwrappedInfo.mFieldname.startsWith(RELATE_CUSTOMER_PREFIX)) {
                AttachModel attachModel = (AttachModel) view;
                attachModel.setCallback(attachModel.createCallback(AttachModel.Type.SHOW, null, mData.opportunity.mCustomerID, AttachSrc.CUSTOMER, unwrappedInfo));
            } else if (unwrappedInfo != null && unwrappedInfo.mFieldname.startsWith(RELATE_OPPORTUNITY_PREFIX)) {
                AttachModel attachModel = (AttachModel) view;
                attachModel.setCallback(attachModel.createCallback(AttachModel.Type.SHOW, null, mData.opportunity.mOpportunityID, AttachSrc.OPPORTUNITY, unwrappedInfo));
            }
        }

        if (view instanceof TextModel) {
            TextModel textModel = (TextModel) view;
            // Only non-empty text views whose arg is a FieldModelViewArg get contact actions;
            // empty ones are left as plain text.
            if (unwrappedInfo != null && !textModel.isEmpty() && view.getArg() != null && view.getArg() instanceof FieldModelViewArg) {
                FieldModelViewArg arg = (FieldModelViewArg) view.getArg();
                if (TextUtils.equals(unwrappedInfo.mFieldname, "RelateCustomer_Mobile") ||
                        TextUtils.equals(unwrappedInfo.mFieldname, "RelateOpportunity_Mobile")) {
                    // 手机号码
                    addPhoneAction(textModel, arg);
                } else if (TextUtils.equals(unwrappedInfo.mFieldname, "RelateCustomer_Tel") ||
                        TextUtils.equals(unwrappedInfo.mFieldname, "RelateOpportunity_Tel")) {
                    // 电话
                    addTelAction(textModel, arg);
                } else if (TextUtils.equals(unwrappedInfo.mFieldname, "RelateCustomer_Email") ||
                        TextUtils.equals(unwrappedInfo.mFieldname, "RelateOpportunity_Email")) {
                    // 邮箱
                    addEmailAction(textModel);
                }
            }
        }
    }

    /**
     * Rebuilds the rule list on every load; removeAllViews first keeps a reload from duplicating
     * rows. The container stays hidden when the list is null or empty.
     */
    private void initSaleRule() {
        mSaleRuleContainer.setVisibility(View.GONE);
        if (mSaleRuleContainer != null) {
            mSaleRuleContainer.removeAllViews();
            if (mData.saleActionStageInfo.stageRules != null && mData.saleActionStageInfo.stageRules.size() != 0) {
                mSaleRuleContainer.setVisibility(View.VISIBLE);
                for (String ruleText : mData.saleActionStageInfo.stageRules) {
                    // One row is inflated per rule string, in server order.
                    View v = LayoutInflater.from(mContext).inflate(R.layout.item_salerule, null);
                    TextView tv = (TextView) v.findViewById(R.id.tv_content);
                    tv.setText(ruleText);
                    mSaleRuleContainer.addView(v);
                }
            }
        }
    }

    /**
     * An edit result only sets the refresh flag, so the reload happens in the following onResume.
     * An add-order result sends the win, passing the created order id from the "dataID" extra as
     * the third argument.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT_SALEACTION_STAGE) {
            mIsNeedRefresh = true;
        } else if (resultCode == Activity.RESULT_OK && requestCode == KEY_ADD_ORDER) {
            setSaleActionStatus(OpportunityStatus.WIN, 0, data.getStringExtra("dataID"));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_customer_saleaction_stepinfo;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        // Identifies this screen's object type to the base class as a sales action.
        return ServiceObjectType.SaleAction;
    }

    /**
     * Builds the bottom actions from the permission list in a fixed order: feedback, approve and
     * reject, recall, then next stage or finish. Feedback needs edit permission and at least one
     * non-empty field group. Approve and reject are added together under one permission.
     */
    private void updateBottomMenu() {
        List<WebMenuItem2> items = new ArrayList<>();

        boolean hasDefinedItems = mData.userDefinedFields != null && mData.userDefinedFields.size() != 0
                || mData.customerFields != null && mData.customerFields.size() != 0 ||
                mData.oppoFields != null && mData.oppoFields.size() != 0;
        if (AllAuthUtils.isContainPermission(mData.mAuthList, AllAuthEnum.SaleAction_Edit) && hasDefinedItems) {
            items.add(SaleActionOpsWMController.writeFeedBackItem);
        }
        if (AllAuthUtils.isContainPermission(mData.mAuthList, AllAuthEnum.SaleAction_ConfirmReject)) {
            items.add(SaleActionOpsWMController.passItem);
            items.add(SaleActionOpsWMController.rejectItem);
        }
        if (AllAuthUtils.isContainPermission(mData.mAuthList, AllAuthEnum.SaleAction_Recall)) {
            items.add(SaleActionOpsWMController.cancelItem);
        }
        // Type 1 stages always show next stage, because their end is chosen from a list later.
        // Other types show finish when getNextStage finds no following stage.
        if (AllAuthUtils.isContainPermission(mData.mAuthList, AllAuthEnum.SaleAction_MoveNext)) {
            if (mData.saleActionStageInfo.type == 1) {
                items.add(SaleActionOpsWMController.nextStageItem);
            } else {
                if (getNextStage() == null) {
                    items.add(SaleActionOpsWMController.stageFinishItem);
                } else {
                    items.add(SaleActionOpsWMController.nextStageItem);
                }
            }
        }
        mBottomFrag.updateItems(items);
        // With no items the whole bar is hidden; this class never sets it visible again, even if a
        // later rebuild adds items.
        if (items.size() == 0) {
            mFragmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Moves forward without leader confirmation. For type 1 stages with no next stage in the
     * normal run, the user picks an end stage, and the pick is routed by its stageFlag to the win,
     * void or loss handler, so their own confirmations still apply. With no end stages at all, it
     * completes using the current stage id and logs the gap. Other types move to the plain
     * successor, or complete with an empty target when there is none.
     */
    private void gotoNextStageNormal() {
        OpportunitySaleActionStageInfo nextStage = getNextStage();
        if (mType == 1) {
            if (nextStage != null) {
                moveToNextStage(nextStage.saleActionStageID, false);
            } else {
                final List<OpportunitySaleActionStageInfo> endStages = getEndStages();
                if (endStages != null && endStages.size() != 0) {
                    final List<CharSequence> names = new ArrayList<>();
                    for (int i = 0; i < endStages.size(); i++) {
                        names.add(endStages.get(i).name);
                    }
                    DialogFragmentWrapper.showListDialog(mContext, names.toArray(new CharSequence[0]), new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            // A flag that maps to none of WIN, VOID or FAILED is ignored, so the
                            // dialog closes with no request.
                            OpportunityStatus status = OpportunityStatus.getOpportunityStatus(endStages.get(i).stageFlag);
                            switch (status) {
                                case WIN:
                                    mWMController.onWin();
                                    break;
                                case VOID:
                                    mWMController.onUnEffect();
                                    break;
                                case FAILED:
                                    mWMController.onLoss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    moveToNextStage(mCurrStageID, true);
                    CrmLog.e(SaleStageInfoAct.class.getSimpleName(), "Server returned data do not contain end stage !");
                }
            }
        } else {
            if (nextStage != null) {
                moveToNextStage(nextStage.saleActionStageID, false);
            } else {
                moveToNextStage("", true);
            }
        }
    }

    /**
     * Checks the network before anything else, so no loading dialog or tick starts when offline.
     * Exactly one of the two tick sessions starts, chosen by isComplete, and the same one is ended
     * or errored in the callback. The request moves from mCurrStageID to stageID with code 0;
     * success posts the stage update events, toasts and finishes, while failure keeps the screen
     * open.
     */
    private void moveToNextStage(String stageID, final boolean isComplete) {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            return;
        }
        showLoading();
        //事件
        final UeEventSession completeTick = StatEvent.ueEventSession(SFAAvbTickConfig.getCompleteSalesStageKey());
        final UeEventSession changeTick = StatEvent.ueEventSession(SFAAvbTickConfig.getChangeStageKey());
        if (isComplete) {
            completeTick.startTick();
        } else {
            changeTick.startTick();
        }
        SaleActionService.moveNextSaleActionStage(mOpportunityId, mCurrStageID, stageID, 0,
                new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                    @Override
                    public void handleResult(Object result) {
                        if (isComplete) {
                            completeTick.endTick();
                        } else {
                            changeTick.endTick();
                        }
                        dismissLoading();
                        // The stage id posted is the stage being left, not the target.
                        PublisherEvent.post(new UpdateOpportunityStageEvent(mCurrStageID));
                        notifySaleActionStateChangeed();
                        ToastUtils.show("操作成功");
                        finish();
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int statusCode, String message) {
                        if (isComplete) {
                            completeTick.errorTick(ErrorType.newInstance(statusCode, failureType.getDetailFailDesc()));
                        } else {
                            changeTick.errorTick(ErrorType.newInstance(statusCode, failureType.getDetailFailDesc()));
                        }
                        ToastUtils.show(message);
                        dismissLoading();
                    }
                });
    }


    /**
     * Posts the same stage-changed event, with 1, that setSaleActionStatus posts directly.
     */
    private void notifySaleActionStateChangeed() {
        PublisherEvent.post(new SaleActionStageEvent(1));
    }

    /**
     * Maps the numeric stageStatus to SaleActionType through the enum ordinals. Any value other
     * than DONE's or GOING's ordinal, including out-of-range ones, becomes UNDONE.
     */
    private void initCurrentStageType() {

        if (mData.saleActionStageInfo.stageStatus == SaleActionType.DONE.ordinal()) {
            mCurrentStageType = SaleActionType.DONE;
        } else if (mData.saleActionStageInfo.stageStatus == SaleActionType.GOING.ordinal()) {
            mCurrentStageType = SaleActionType.GOING;
        } else {
            mCurrentStageType = SaleActionType.UNDONE;
        }

    }

    //让上级确认进入下一阶段
    private void sendRequestToLeader(int salesStageCode, String lossOpportunityID, int lossTypeID, String saleActionStageID) {
        String nextStageID = "";
        if (TextUtils.isEmpty(saleActionStageID)) {
            for (int i = 0; i < mData.saleActionStages.size(); i++) {
                if (TextUtils.equals(mData.saleActionStageInfo.saleActionStageID, mData.saleActionStages.get(i).saleActionStageID)) {
                    if (i == mData.saleActionStages.size() - 1) {
                        nextStageID = mData.saleActionStages.get(i).saleActionStageID;
                    } else {
                        nextStageID = mData.saleActionStages.get(i + 1).saleActionStageID;
                    }
                }
            }

        } else {
            nextStageID = saleActionStageID;
        }

        if (TextUtils.isEmpty(nextStageID)) {
            ToastUtils.show("销售阶段列表数据错误!");
        } else {
            showLoading();
            // Status 1 with an empty reason is the confirmation request; the loss id and code are
            // passed through unchanged.
            SaleActionService.setSaleActionStageUpperStatus(mOpportunityId, mCurrStageID, 1, "", nextStageID,
                    lossOpportunityID, lossTypeID, new WebApiExecutionCallback<Object>() {
                        @Override
                        public TypeReference<WebApiResponse<Object>> getTypeReference() {
                            return new TypeReference<WebApiResponse<Object>>() {
                            };
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int statusCode, String message) {
                            super.failed(failureType, statusCode, message);
                            dismissLoading();
                            ToastUtils.show(message);
                        }

                        @Override
                        public void completed(Date expired, Object result) {
                            dismissLoading();
                            // Marks the stage as waiting for confirmation locally and rebuilds the
                            // menu before the screen closes.
                            mData.saleActionStageInfo.confirmStatus = SaleStageType.WAITINGCONFIRM.ordinal();
                            updateBottomMenu();
                            finish();
                        }
                    });
        }
    }

    /**
     * @param status 2(同意),3(驳回)
     */
    private void setSaleStageStatus(final int status) {
        // Only runs with a positive leader id on the opportunity. Reject opens an input dialog
        // limited to 20 characters, and the typed reason is sent from the input callback; approve
        // sends an empty reason immediately.
        if (mData.opportunity.mLeaderID > 0) {
            if (status == 3) {
                DialogFragmentWrapper.showInputDialog(this, "填写驳回原因", "取消", "驳回", "填写驳回原因(20字以内)", "", true, 20,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog materialDialog) {
                                super.onPositive(materialDialog);
                            }
                        }, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                                setStatusWithRejectReason(status, charSequence.toString());
                            }
                        });
            } else {
                setStatusWithRejectReason(status, "");
            }
        } else {
            ToastUtils.show("错误的上级ID");
        }
    }

    /**
     * Sends the leader's decision for the current stage with no target stage, no loss id and code
     * 0. Success posts an approve-status event carrying the same status, asks reminder lists to
     * refresh and then closes the screen.
     */
    private void setStatusWithRejectReason(int status, String rejectReason) {
        showLoading();
        SaleActionService.setSaleActionStageUpperStatus(mOpportunityId, mCurrStageID, status, rejectReason, null, null, 0,
                new WebApiExecutionCallback<Object>() {
                    @Override
                    public TypeReference<WebApiResponse<Object>> getTypeReference() {
                        return null;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int statusCode, String message) {
                        dismissLoading();
                        ToastUtils.show(message);
                    }

                    @Override
                    public void completed(Date expired, Object result) {
                        dismissLoading();
                        ToastUtils.show("操作成功");
                        PublisherEvent.post(new SaleActionApproveStatusEvent(status));
                        PublisherEvent.post(new RemindListRefreshEvent());
                        finish();
                    }
                });
    }

    /**
     * Ends the opportunity as won, lost or void. If the stage needs leader confirmation and the
     * opportunity's leader id is not -1, a leader id of 0 only shows a toast. Any other leader id
     * shows a notice and then sends a confirmation request with status 1, using the current stage
     * id as both source and target and passing the loss id and code. Without confirmation, or with
     * leader id -1, it moves straight to the end stage whose flag matches the status.
     */
    public void setSaleActionStatus(final OpportunityStatus status, final int salesStageCode, final String lossOpportunityID) {
        if (mData.saleActionStageInfo.isLeaderConfirm && mData.opportunity.mLeaderID != -1) {
            if (mData.opportunity.mLeaderID == 0) {
                ToastUtils.show("无上级,请设置上级");
            } else {
                DialogFragmentWrapper.showMessageDialog(mContext, "该阶段需要确认,请等待直属上级确认", new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        showLoading();
                        SaleActionService.setSaleActionStageUpperStatus(mOpportunityId, mData.saleActionStageInfo.saleActionStageID, 1,
                                "", mData.saleActionStageInfo.saleActionStageID, lossOpportunityID, salesStageCode, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                                    @Override
                                    public void showToast(String errorMessage) {
                                        dismissLoading();
                                        ToastUtils.show(errorMessage);
                                    }

                                    @Override
                                    public void handleResult(Object result) {
                                        dismissLoading();
                                        finish();
                                    }
                                });
                    }
                });


            }
        } else {

            List<OpportunitySaleActionStageInfo> endStages = getEndStages();
            String nextStageID = "";
            // Picks the first end stage whose stageFlag equals status.id. When none matches, the
            // target stays empty and the request is still sent.
            if (endStages != null) {
                for (OpportunitySaleActionStageInfo endinfo : endStages) {
                    if (endinfo.stageFlag == status.id) {
                        nextStageID = endinfo.saleActionStageID;
                        break;
                    }
                }
            }
            showLoading();
            // Ending an opportunity is counted under the complete-stage tick, just like completing
            // in moveToNextStage.
            final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getCompleteSalesStageKey());
            session.startTick();
            SaleActionService.moveNextSaleActionStage(mOpportunityId, mData.saleActionStageInfo.saleActionStageID, nextStageID, salesStageCode,
                    new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                        @Override
                        public void handleResult(Object result) {
                            session.endTick();
                            dismissLoading();
                            // The activity finishes before the event is posted; posting does not
                            // depend on the activity staying open.
                            finish();
                            PublisherEvent.post(new SaleActionStageEvent(1));
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int statusCode, String message) {
                            session.errorTick(ErrorType.newInstance(statusCode, failureType.getDetailFailDesc()));
                            dismissLoading();
                            ToastUtils.show(message);
                        }
                    });
        }
    }

    /**
     * For type 1 stages, the leading run of stages with stageFlag 1 forms the normal sequence, and
     * the next stage is returned only if it is also inside that run. For example, flags
     * [1,1,1,2,3] give rightSize 3: current at index 1 gives index 2, and current at index 2 gives
     * null, so the caller must choose an end stage. For other types it returns the plain successor
     * in the list. It returns null for the last stage, for a current id not in the list, or for an
     * empty or missing list.
     */
    private OpportunitySaleActionStageInfo getNextStage() {

        OpportunitySaleActionStageInfo nextSaleActionStageInfo = null, rightInfo = null;

        List<OpportunitySaleActionStageInfo> allStages = mData.saleActionStages;
        if (allStages == null || allStages.size() == 0) {
            nextSaleActionStageInfo = null;
        } else {

            if (mData.saleActionStageInfo.type == 1) {
                // index of the first stage whose flag is not 1, -1 when every stage has flag 1
                int rightSize = -1;
                for (int i = 0; i < allStages.size(); i++) {
                    if (allStages.get(i).stageFlag != 1) {
                        rightSize = i;
                        break;
                    }
                }
                // When every stage has flag 1, rightSize stays -1, this loop does not run and the
                // result is null.
                for (int i = 0; i < rightSize; i++) {
                    if (TextUtils.equals(mData.saleActionStageInfo.saleActionStageID, mData.saleActionStages.get(i).saleActionStageID)) {
                        if (i < rightSize - 1) {
                            rightInfo = mData.saleActionStages.get(i + 1);
                            break;
                        }
                    }
                }

            } else {
                for (int i = 0; i < mData.saleActionStages.size(); i++) {
                    if (TextUtils.equals(mData.saleActionStageInfo.saleActionStageID, mData.saleActionStages.get(i).saleActionStageID)) {
                        if (i < mData.saleActionStages.size() - 1) {
                            rightInfo = mData.saleActionStages.get(i + 1);
                            break;
                        }
                    }
                }

            }
            nextSaleActionStageInfo = rightInfo;
        }
        return nextSaleActionStageInfo;
    }

    /**
     * Collects stages whose stageFlag is above 1, in list order. It returns an empty list, never
     * null, when mData or its stage list is missing.
     */
    private List<OpportunitySaleActionStageInfo> getEndStages() {
        List<OpportunitySaleActionStageInfo> endTypes = new ArrayList<>();
        List<OpportunitySaleActionStageInfo> allStages;
        if (mData != null) {
            allStages = mData.saleActionStages;
            if (allStages != null) {
                for (OpportunitySaleActionStageInfo info : allStages) {
                    if (info.stageFlag > 1) {
                        endTypes.add(info);
                    }
                }
            }
        }
        return endTypes;
    }

    /**
     * Applies its checks in order. A visible required field left empty shows its caption and
     * stops. A contact-count requirement shows the needed count and stops. When the stage needs
     * leader confirmation and the leader id is positive, the move goes through the confirmation
     * dialog, with an end stage chosen first if there is no next stage. A leader id of 0 asks the
     * user to set a leader. A negative leader id, or no confirmation needed, takes the normal
     * path.
     */
    private void clickNextStage() {
        String caption = CustomFieldUtils.getVisibleRequiredEmptyFieldCaption(mModelViews);
        if (caption != null) {
            ToastUtils.show(getString(R.string.not_all_input_msg, caption));
        } else {
            if (mData.saleActionStageInfo.isShowTipByContact) {
                ToastUtils.show("需将此客户添加" + mData.saleActionStageInfo.contactCount + "个联系人方可进入下一步");
            } else {
                if (mData.saleActionStageInfo.isLeaderConfirm) {
                    // This check uses mData.leaderID, while setSaleStageStatus and
                    // setSaleActionStatus read mData.opportunity.mLeaderID.
                    if (mData.leaderID > 0) {
                        if (getNextStage() == null) {
                            final List<OpportunitySaleActionStageInfo> endStages = getEndStages();
                            if (endStages != null && endStages.size() != 0) {
                                final List<CharSequence> names = new ArrayList<>();

                                for (int i = 0; i < endStages.size(); i++) {
                                    names.add(endStages.get(i).name);
                                }
                                DialogFragmentWrapper.showListDialog(mContext, names.toArray(new CharSequence[0]), new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                        OpportunitySaleActionStageInfo info = endStages.get(i);
                                        showLeaderConfirmDialog(info.saleActionStageID);
                                    }
                                });
                            } else {
                                // With no end stages configured, it completes from the current
                                // stage directly, skipping confirmation, and logs the gap.
                                moveToNextStage(mCurrStageID, true);
                                CrmLog.e(SaleStageInfoAct.class.getSimpleName(), "Server returned data do not contain end stage !");
                            }
                        } else {
                            // A null id lets sendRequestToLeader compute the following stage
                            // itself.
                            showLeaderConfirmDialog(null);
                        }

                    } else {
                        if (mData.leaderID == 0) {
                            ToastUtils.show("请设置上级!");
                        } else {
                            gotoNextStageNormal();
                        }
                    }
                } else {
                    gotoNextStageNormal();
                }


            }
        }
    }

    /**
     * Shows the waiting-for-leader notice; only its positive button sends the request, with code
     * 0, no loss id and the given target id.
     */
    private void showLeaderConfirmDialog(final String saleActionStageID) {
        DialogFragmentWrapper.showMessageDialog(this, "该阶段需要确认,请等待直属上级确认", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                super.onPositive(materialDialog);
                sendRequestToLeader(0, null, 0, saleActionStageID);
            }
        });
    }

    /**
     * Adds a subscriber that only sets the refresh flag on SaleActionStageEditEvent, so the reload
     * waits for the next onResume instead of running at once.
     */
    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> list = super.onGetEvents();

        list.add(new MainSubscriber<SaleActionStageEditEvent>() {
            @Override
            public void onEventMainThread(SaleActionStageEditEvent event) {
                mIsNeedRefresh = true;
            }
        });
        return list;
    }

    /**
     * UserDefinedFieldInfo统一加prefix
     */
    public void addInfoPrefix(List<UserDefinedFieldInfo> infos, String prefix) {
        if (infos == null || infos.size() == 0) return;
        for (UserDefinedFieldInfo info : infos) {
            if (!info.mFieldname.contains(prefix)) {
                info.mFieldname = prefix + info.mFieldname;
            }
        }
    }

    /**
     * Same prefix rule as addInfoPrefix, applied to field values.
     */
    public void addDataPrefix(List<UserDefineFieldDataInfo> data, String prefix) {
        if (data == null || data.size() == 0) return;
        for (UserDefineFieldDataInfo info : data) {
            if (!info.mFieldname.contains(prefix)) {
                info.mFieldname = prefix + info.mFieldname;
            }
        }
    }

    /**
     * Concatenates the stage, customer and opportunity field definitions, in that order. Each
     * non-empty group is preceded by a divider field carrying its section title, and empty or
     * missing groups add neither a divider nor fields.
     */
    private List<UserDefinedFieldInfo> getInfos() {
        List<UserDefinedFieldInfo> infos = new ArrayList<>();
        if (mData.userDefinedFields != null && mData.userDefinedFields.size() != 0) {
            infos.add(CrmUtils.createSystemField(ServiceObjectType.SaleAction, "", "阶段反馈", CrmUtils.SystemFieldType.DIV));
            infos.addAll(mData.userDefinedFields);
        }
        if (mData.customerFields != null && mData.customerFields.size() != 0) {
            infos.add(CrmUtils.createSystemField(ServiceObjectType.Customer, "", "关联客户字段", CrmUtils.SystemFieldType.DIV));
            infos.addAll(mData.customerFields);
        }
        if (mData.oppoFields != null && mData.oppoFields.size() != 0) {
            infos.add(CrmUtils.createSystemField(ServiceObjectType.Opportunity, "", "关联商机字段", CrmUtils.SystemFieldType.DIV));
            infos.addAll(mData.oppoFields);
        }
        return infos;
    }

    /**
     * Tags each value list with its owner type, which changes the lists inside mData, then
     * concatenates them in the same order as getInfos.
     */
    private List<UserDefineFieldDataInfo> getDatas() {
        List<UserDefineFieldDataInfo> datas = new ArrayList<>();
        if (mData.userDefineFieldDatas != null && mData.userDefineFieldDatas.size() != 0) {
            CrmUtils.setOwnerType(mData.userDefineFieldDatas, ServiceObjectType.SaleAction);
            datas.addAll(mData.userDefineFieldDatas);
        }
        if (mData.customerFieldDatas != null && mData.customerFieldDatas.size() != 0) {
            CrmUtils.setOwnerType(mData.customerFieldDatas, ServiceObjectType.Customer);
            datas.addAll(mData.customerFieldDatas);
        }
        if (mData.oppoFieldDatas != null && mData.oppoFieldDatas.size() != 0) {
            CrmUtils.setOwnerType(mData.oppoFieldDatas, ServiceObjectType.Opportunity);
            datas.addAll(mData.oppoFieldDatas);
        }
        return datas;
    }

    /**
     * True shows the status block and the leader check row. For type 1 stages it builds the
     * transition text, e.g. stage 2 "A" with target status 0 and target stage 3 "B" reads "由阶段2 A
     * 进入阶段3 B". A WIN target with an order number, or a FAILED target with a loss reason, also
     * shows that extra row. For other types the transition text and extra row are hidden.
     */
    public void showStatus(boolean b) {
        if (mStatusContainer != null) {
            if (b) {
                mStatusContainer.setVisibility(View.VISIBLE);
                mLeaderCheckContainer.setVisibility(View.VISIBLE);

                if (mData.saleActionStageInfo.type == 1) {
                    mLoseCauseContainer.setVisibility(View.GONE);
                    String preStage = "由阶段" + mData.saleActionStageInfo.stageOrder + " " + mData.saleActionStageInfo.name;
                    String curStage = " 转为 ";
                    // The target stage info is dereferenced without a check, so a pending
                    // confirmation is expected to always include it.
                    String nextStage = mData.targetSaleActionStageInfo.name;
                    if (OpportunityStatus.getOpportunityStatus(mData.saleActionConfirmInfo.targetOpportunityStatus) == OpportunityStatus.WIN &&
                            !TextUtils.isEmpty(mData.saleActionConfirmInfo.tradeCode)) {
                        mLoseCauseContainer.setVisibility(View.VISIBLE);
                        mLoseCauseTitle.setText("订单编号");
                        mLoseCauseTv.setText(mData.saleActionConfirmInfo.tradeCode);
                    } else if (OpportunityStatus.getOpportunityStatus(mData.saleActionConfirmInfo.targetOpportunityStatus) == OpportunityStatus.FAILED &&
                            !TextUtils.isEmpty(mData.saleActionConfirmInfo.loseTypeName)) {
                        mLoseCauseContainer.setVisibility(View.VISIBLE);
                        mLoseCauseTitle.setText("输单原因");
                        mLoseCauseTv.setText(mData.saleActionConfirmInfo.loseTypeName);
                    }
                    if (mData.saleActionConfirmInfo.targetOpportunityStatus == 0) {
                        curStage = " 进入阶段";
                        nextStage = mData.targetSaleActionStageInfo.stageOrder + " " + mData.targetSaleActionStageInfo.name;
                    }
                    mStageChangeTv.setText(preStage + curStage + nextStage);
                } else {
                    mStageChangeTv.setVisibility(View.GONE);
                    mLoseCauseContainer.setVisibility(View.GONE);
                }
            } else {
                mStatusContainer.setVisibility(View.GONE);
                mLeaderCheckContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The ordinals 0 to 3 are compared directly with the server's confirmStatus values, so the
     * constants' order must not change.
     */
    public enum SaleStageType {DEFAULT, WAITINGCONFIRM, CONFIRMED, REJECT}

    private void addPhoneAction(TextModel textModel, FieldModelViewArg arg) {
        if (textModel.iconClickListeners.size() >= 2) {
        }
    }

    private void addTelAction(TextModel textModel, FieldModelViewArg arg) {
        if (textModel.iconClickListeners.size() >= 1) {
        }

    }

    private void addEmailAction(TextModel textModel) {
        if (textModel.iconClickListeners.size() >= 1) {
        }
    }

    /**
     * Turns an empty or null value into the "未填写" placeholder; every other value, the "*****" mask
     * included, is returned as is.
     */
    private String wrapShowString(String origin) {
        String s = origin;
        if (TextUtils.isEmpty(origin)) {
            s = "未填写";
        } else if (TextUtils.equals(origin, "*****")) {
            s = "*****";
        }
        return s;
    }
    /**
     * After the base class builds the views, reassigns the attachment callbacks by the owner type
     * of each field definition: stage fields use getInfoId, customer fields mCustomerId and
     * opportunity fields mOpportunityId. Views with any other owner type keep their existing
     * callback.
     */
    @Override
    public void updateDefinedViews(List<UserDefinedFieldInfo> infos, List<UserDefineFieldDataInfo> datas) {
        super.updateDefinedViews(infos, datas);
        if (mModelViews != null && mModelViews.size() != 0) {
            for (CustomFieldModelView view : mModelViews) {
                if (view instanceof AttachModel) {
                    UserDefinedFieldInfo wrapInfo = view.getTag();
                    AttachModel attachModel = (AttachModel) view;
                    if (wrapInfo.mOwnertype == ServiceObjectType.SaleAction.value) {
                        attachModel.setCallback(attachModel.createCallback(AttachModel.Type.SHOW, null, getInfoId(), AttachSrc.SALES_STEP, wrapInfo));
                    } else if (wrapInfo.mOwnertype == ServiceObjectType.Customer.value) {
                        attachModel.setCallback(attachModel.createCallback(AttachModel.Type.SHOW, null, mCustomerId, AttachSrc.CUSTOMER, wrapInfo));
                    } else if (wrapInfo.mOwnertype == ServiceObjectType.Opportunity.value) {
                        attachModel.setCallback(attachModel.createCallback(AttachModel.Type.SHOW, null, mOpportunityId, AttachSrc.OPPORTUNITY, wrapInfo));
                    }
                }
            }
        }
    }

    /**
     * Renders each bottom menu item as title text only and hides the divider after the last item.
     */
    private class IconTextActionAdapter extends BottomActionBarFrag.WebMenuItem2Adapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WebMenuItem2 item = getMenuItem(position);
            Holder holder;
            // Inflated views keep a Holder in their tag, so recycled views skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_action, parent, false);
                holder = createHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.nameText.setText(item.getTitle());
            // Clears all compound drawables so the item shows text only, even on a recycled view.
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            holder.divider.setVisibility(View.VISIBLE);
            // Every divider is first made visible, then the last one is hidden, so a recycled
            // last-position view is corrected either way.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            }
            return convertView;
        }

        private Holder createHolder(View convertView) {
            Holder holder = new Holder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.divider = convertView.findViewById(R.id.divider);
            return holder;
        }

        class Holder {
            TextView nameText;
            View divider;
        }

    }

}
