/*
 * Shows the details of one trade bill fetched by id, and lets the user edit, submit, delete or
 * discuss it depending on the permissions returned with the bill. onCreate reads the bill id and
 * an optional PermissionController from the intent, sets up the title and bottom bar, then getData
 * requests the bill. A successful response is stored in fields, and bindView builds the header
 * progress, two cards of read-only rows, the title edit action and the bottom menu from them.
 * Editing returns through onActivityResult, which clears the views and fetches again. Submitting
 * updates the header and submit time in place. Deleting posts a TradeUpdateEvent and closes the
 * screen.
 */
package com.sybefen.plugin.crm.trade.bill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.authority.bill.BillAuthData;
import com.sybefen.plugin.crm.authority.bill.BillAuthEnum;
import com.sybefen.plugin.crm.common_view.BottomActionBarFrag;
import com.sybefen.plugin.crm.common_view.CrmHeadProgressLayout;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DivTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussData;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.refresh_event.trade.TradeUpdateEvent;
import com.sybefen.plugin.crm.trade.TradeMoreOpsWMController;
import com.sybefen.plugin.crm.trade.bill.api.TradeBillService;
import com.sybefen.plugin.crm.trade.bill.beans.BillStat;
import com.sybefen.plugin.crm.trade.bill.beans.GetTradeBillByIDResult;
import com.sybefen.plugin.crm.trade.bill.beans.SetTradeBillStatusResult;
import com.sybefen.plugin.crm.trade.bill.beans.TradeBillInfo;
import com.sybefen.plugin.crm.trade.views.HeaderProgressController;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.StringUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity whose fields are filled by the fetch callback and then read by bindView, the title
 * action, the bottom-menu handlers and onActivityResult. These fields stay null or empty until the
 * first successful fetch.
 */
public class BillInfoActivity extends BaseActivity {
    /**
     * Intent extra key for the bill id; parseIntent reads it into mTradeBillId.
     */
    private static final String KEY_BILL = "bill";
    /**
     * Intent extra key for the serialized PermissionController; it is only present when the
     * three-argument getDetailIntent is used.
     */
    private static final String KEY_ROLE = "key_role";
    /**
     * Request code for the edit screen; onActivityResult reloads the bill only when this code
     * comes back with RESULT_OK.
     */
    private static final int GO_TO_EDIT = 10;

    //region 上下文信息
    private PermissionController mRoleType;
    /**
     * Id sent with every service call (fetch, status change, delete) and passed to the edit
     * screen.
     */
    String mTradeBillId;
    /**
     * Replaced on each fetch and again by the submit result, so it may differ from
     * mNWData.tradeBill after a submit.
     */
    TradeBillInfo mTradeBillInfo;
    /**
     * Minute-precision format for the creation, submit and finance confirmation times; it uses the
     * default locale and time zone.
     */
    final SimpleDateFormat mDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Day-only format, used for the bill date.
     */
    private final SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Found in initView before any fetch, so bindView and the submit callback can update its
     * items.
     */
    BottomActionBarFrag mBottomActionFrag;
    /**
     * Indexed by the numeric billType minus one, so a billType of "1" selects index 0, the first
     * label.
     */
    final String[] mBillType = {"增值税专用发票", "增值税普通发票", "国税通用机打发票", "地税通用机打发票", "收据"};
    /**
     * Replaced by the response list on each successful fetch.
     */
    List<UserDefinedFieldInfo> mFieldInfos = new ArrayList<UserDefinedFieldInfo>();//自定义字段信息
    /**
     * Replaced on fetch and passed to the edit screen by the title edit action.
     */
    List<UserDefineFieldDataInfo> mDataInfos = new ArrayList<UserDefineFieldDataInfo>();//自定义字段数据信息
    /**
     * Permission entries from the response; the code skips any entry whose goodData() is false and
     * checks for null or empty before looping.
     */
    List<BillAuthData> mBillAuthList;//所有权限类型

    /**
     * Kept as a field so the submit callback can change its text without rebuilding the rows.
     */
    TextModel submitTime;
    //endregion

    //region ui控件

    private HeaderProgressController mHeaderProgressController;

    /**
     * Header layout that is looked up again on every bindView.
     */
    private CrmHeadProgressLayout mHeadLayout;
    /**
     * One controller per card, basic and other; both are recreated by each bindView and cleared
     * before an edit reload.
     */
    private ModelViewsController containerBasicController, containerElseController;
    private List<ModelView> mModelViewList = new ArrayList<>();
    //endregion

    public static Intent getDetailIntent(Context context, String tradeBillId) {
        // Without a PermissionController, mRoleType stays null and showOps() returns true, so
        // permitted operations are shown.
        Intent intent = new Intent(context, BillInfoActivity.class);
        intent.putExtra(KEY_BILL, tradeBillId);
        return intent;
    }

    /**
     * The PermissionController must be Serializable, because it is stored as an extra and read
     * back with getSerializableExtra.
     */
    public static Intent getDetailIntent(Context context, String tradeBillId, PermissionController permissionController) {
        Intent intent = new Intent(context, BillInfoActivity.class);
        intent.putExtra(KEY_BILL, tradeBillId);
        intent.putExtra(KEY_ROLE, permissionController);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the id must be parsed before getData, and initView must find the bottom
        // fragment before bindView updates it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_info);
        parseIntent(getIntent());
        initView();
        getData();
    }

    /**
     * A missing intent leaves both the id and the role null.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            // Returns null when the role extra is absent; showOps treats that as "show
            // operations".
            mRoleType = (PermissionController) intent.getSerializableExtra(KEY_ROLE);
            mTradeBillId = intent.getStringExtra(KEY_BILL);
        }
    }

    /**
     * The fragment must exist in activity_bill_info, because the action target is set on it right
     * away.
     */
    private void initView() {
        initTitleEx();
        mBottomActionFrag = (BottomActionBarFrag)
                getSupportFragmentManager().findFragmentById(R.id.bottom_action_frag);
        // tradeOpsController is a field initializer, so it already exists when onCreate runs.
        mBottomActionFrag.setActionTarget(tradeOpsController);
    }

    /**
     * False only when a PermissionController is present and marks the bill as reached from the
     * high sea. In that case the title action is not added and the bottom bar keeps its default
     * items.
     */
    private boolean showOps() {
        return mRoleType == null || !mRoleType.isFromHighSea();
    }

    /**
     * Shows loading here; both the success path and the failure path dismiss it.
     */
    private void getData() {
        showLoading();

        TradeBillService.getTradeBillByID(mTradeBillId,
                new WebApiExecutionCallback<GetTradeBillByIDResult>() {
                    @Override
                    public void completed(Date expireTime, GetTradeBillByIDResult get) {
                        // Delegates to handleResult so the result handling lives in one method.
                        this.handleResult(expireTime, get);
                    }

                    // Generic response type used to deserialize the fetch result.
                    public TypeReference<WebApiResponse<GetTradeBillByIDResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetTradeBillByIDResult>>() {
                        };
                    }

                    // Plain class form of the same result type.
                    public Class<GetTradeBillByIDResult> getTypeReferenceFHE() {
                        return GetTradeBillByIDResult.class;
                    }

                    // A null result skips binding but still dismisses loading, which leaves the
                    // screen empty. The whole response is kept in mNWData for the discuss flows.
                    public void handleResult(Date expireTime, GetTradeBillByIDResult result) {
                        if (result != null) {
                            mNWData = result;
                            mTradeBillInfo = result.tradeBill;
                            mFieldInfos = result.userDefinedFields;
                            mDataInfos = result.userDefineFieldDatas;
                            mBillAuthList = result.mAuthList;
                            bindView();
                        }
                        dismissLoading();
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        super.failed(failureType, httpCode, errorMessage);
                        dismissLoading();
                        DialogFragmentWrapper.showMessageDialog(BillInfoActivity.this, errorMessage, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                BillInfoActivity.this.finish();
                            }
                        });
                    }
                });
    }

    /**
     * Whole fetch response. onDiscuss and the discuss result read tradeBill from it, and a submit
     * does not replace it.
     */
    GetTradeBillByIDResult mNWData = null;

    /**
     * Builds every view from the fetched fields; it runs after each successful fetch. Because the
     * card controllers are recreated here, onActivityResult clears the old ones before it fetches
     * again.
     */
    final void bindView() {
        showRightAction();
        mHeadLayout = (CrmHeadProgressLayout) findViewById(R.id.progress_layout);
        mHeaderProgressController = new HeaderProgressController(this, mHeadLayout);
        mHeaderProgressController.setProgress(2);
        // Header item 0 is the creator; tapping it opens the creator's profile when a creator is
        // present.
        mHeaderProgressController.getItemView(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTradeBillInfo != null && mTradeBillInfo.creator != null) {
                    Shell.go2UserProfile(BillInfoActivity.this, mTradeBillInfo.creator.mEmployeeID);
                }
            }
        });
        // 添加开票人点击事件(如果存在开票人的话)
        if (mTradeBillInfo != null && mTradeBillInfo.financeEmployeeID != 0) {
            // Header item 1 becomes clickable only when financeEmployeeID is non-zero.
            mHeaderProgressController.getItemView(1).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Shell.go2UserProfile(BillInfoActivity.this, mTradeBillInfo.financeEmployeeID);
                }
            });
        }

        // 当前状态描述
        if (mTradeBillInfo != null) {
            setProgressState(mTradeBillInfo);
        }
        // 特殊模块区域，开票信息
        containerBasicController = new ModelViewsController(this,
                (ViewGroup) findViewById(R.id.card_basic));
        // 区域控件列表
        mModelViewList = new ArrayList<>();
        //region 基本信息
        DivTextModel divider = new DivTextModel(this);
        // First card: a divider followed by read-only rows for the bill date, amount, type, number
        // and remark.
        divider.setTitle("基础信息");
        mModelViewList.add(divider);
        TextModel billtime = new TextModel(this);
        billtime.setTitle("开票日期");
        // The bill date is formatted day-only with mDateFormat2.
        billtime.setContent(mDateFormat2.format(mTradeBillInfo.billTime));
        billtime.setEditable(false);
        mModelViewList.add(billtime);
        TextModel money = new TextModel(this);
        money.setTitle("开票金额(元)");
        // The amount is formatted with thousands separators by formatNumberWithCommas.
        money.setContent(StringUtils.formatNumberWithCommas(mTradeBillInfo.billMoney));
        money.setEditable(false);
        mModelViewList.add(money);
        TextModel billType = new TextModel(this);
        billType.setTitle("开票类型");
        // billType is a numeric string; for example "3" parses to 3 and selects mBillType[2].
        billType.setContent(mBillType[Integer.parseInt(mTradeBillInfo.billType) - 1]);
        billType.setEditable(false);
        mModelViewList.add(billType);
        TextModel billCode = new TextModel(this);
        billCode.setTitle("发票号码");
        // An empty bill number shows a hint instead of content; the remark row below works the
        // same way.
        if (!TextUtils.isEmpty(mTradeBillInfo.billNumber)) {
            billCode.setContent(mTradeBillInfo.billNumber);
        } else {
            billCode.setContentHint("未填写");
        }
        billCode.setEditable(false);
        mModelViewList.add(billCode);
        TextModel remark = new TextModel(this);
        remark.setTitle("备注");
        if (!TextUtils.isEmpty(mTradeBillInfo.remark)) {
            remark.setContent(mTradeBillInfo.remark);
        } else {
            remark.setContentHint("未填写");
        }
        remark.setEditable(false);
        mModelViewList.add(remark);
        //endregion
        containerBasicController.addModelViews(mModelViewList);
        //region 其他信息
        containerElseController = new ModelViewsController(this, (ViewGroup) findViewById(R.id.card_else));
        List<ModelView> modelViews;
        modelViews = new ArrayList<>();
        DivTextModel divTextModel1 = new DivTextModel(this);
        divTextModel1.setTitle("其它");
        modelViews.add(divTextModel1);
        ClickModel creator = new ClickModel(this);
        creator.setTitle("创建人");
        // A null creator shows empty text, and the click handler below then does nothing.
        creator.setContent(mTradeBillInfo.creator != null ? mTradeBillInfo.creator.mName : "");
        creator.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTradeBillInfo.creator != null) {
                    Shell.go2UserProfile(BillInfoActivity.this, mTradeBillInfo.creator.mEmployeeID);
                }
            }
        });
        modelViews.add(creator);
        TextModel createTime = new TextModel(this);
        createTime.setTitle("创建时间");
        createTime.setContent(mDateFormat1.format(mTradeBillInfo.createTime));
        createTime.setEditable(false);
        modelViews.add(createTime);
        // Assigned to the field so a later submit can refresh it in place.
        submitTime = new TextModel(this);
        submitTime.setTitle("提交时间");
        submitTime.setContent(mDateFormat1.format(mTradeBillInfo.submitTime));
        submitTime.setEditable(false);
        modelViews.add(submitTime);
        TextModel status = new TextModel(this);
        status.setTitle("状态");
        // BillStat.getStat maps the status code to the description shown in this row.
        status.setContent(BillStat.getStat(mTradeBillInfo.status).des);
        status.setEditable(false);
        modelViews.add(status);
        // The finance rows are added only for a non-zero financeEmployeeID. Inside this branch the
        // ternary below therefore always formats financeConfirmTime.
        if (mTradeBillInfo.financeEmployeeID != 0) {
            ClickModel financeEmployee = new ClickModel(this);
            financeEmployee.setTitle("开票人");
            // financeEmployee is read directly here.
            financeEmployee.setContent(mTradeBillInfo.financeEmployee.mName);
            financeEmployee.getContentView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Shell.go2UserProfile(BillInfoActivity.this, mTradeBillInfo.financeEmployeeID);
                }
            });
            modelViews.add(financeEmployee);
            TextModel financeTime = new TextModel(this);
            financeTime.setTitle("开票人确认时间");
            financeTime.setContent(mTradeBillInfo.financeEmployeeID != 0 ?
                    mDateFormat1.format(mTradeBillInfo.financeConfirmTime) : "--");
            financeTime.setEditable(false);
            modelViews.add(financeTime);
        }
        containerElseController.addModelViews(modelViews);
        //endregion
        //更新底部操作栏
        updateBottomActionBar();
    }

    //根据权限显示右上角功能入口
    final void showRightAction() {
        // Clears the right layout first, because this runs from bindView on every fetch and again
        // after submit; otherwise buttons would stack up.
        mCommonTitleView.getRightLayout().removeAllViews();
        // The edit button needs showOps(), loaded bill data, a non-empty permission list and a
        // status other than 3.
        if (showOps() &&
                mTradeBillInfo != null &&
                mBillAuthList != null &&
                mBillAuthList.size() > 0 &&
                mTradeBillInfo.status != 3) {
            // One edit button is added for each valid Bill_Edit entry, so duplicate entries would
            // add duplicate buttons.
            for (BillAuthData data : mBillAuthList) {
                if (!data.goodData()) {
                    continue;
                }
                if (data.mAuthType == BillAuthEnum.Bill_Edit) {
                    mCommonTitleView.addRightAction(R.drawable.bpm_white_round_rect2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the edit screen with GO_TO_EDIT. The cast requires mDataInfos
                            // to be an ArrayList at runtime.
                            startActivityForResult(AddOrEditBillActivity.getEditIntent(BillInfoActivity.this, mTradeBillId, (ArrayList<UserDefineFieldDataInfo>) mDataInfos), GO_TO_EDIT);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets the labels and state of the two header items from the bill. Item 1's caption changes
     * when a finance employee name is present, and a missing person shows an empty name and no
     * image.
     */
    final void setProgressState(TradeBillInfo tradeBillInfo) {
        mHeaderProgressController.getItemTextView(0).setText("提交人");
        if (tradeBillInfo == null || tradeBillInfo.financeEmployee == null
                || TextUtils.isEmpty(tradeBillInfo.financeEmployee.mName)) {
            mHeaderProgressController.getItemTextView(1).setText("财务人员");
        } else {
            mHeaderProgressController.getItemTextView(1).setText("财务");
        }
        mHeaderProgressController.setItemLabel(0,
                tradeBillInfo.creator == null ? null : tradeBillInfo.creator.mProfileImage,
                tradeBillInfo.creator == null ? "" : tradeBillInfo.creator.mName
        );
        mHeaderProgressController.setItemLabel(1,
                tradeBillInfo.financeEmployee != null ? tradeBillInfo.financeEmployee.mProfileImage : null,
                tradeBillInfo.financeEmployee == null ? "" : tradeBillInfo.financeEmployee.mName);

        // Status 0, 1 and any unlisted value (2, for example) mark item 1 CONFIRM. Status 3 marks
        // item 2 CONFIRM, and status 4 and 5 mark item 2 REFUSE.
        switch (tradeBillInfo.status) {
            case 0:
            {
                mHeaderProgressController.updateItemStatus(1, HeaderProgressController.ItemStatus.CONFIRM);
            }
            break;
            case 1:
            {
                mHeaderProgressController.updateItemStatus(1, HeaderProgressController.ItemStatus.CONFIRM);
            }
            break;
            case 3:
            {
                mHeaderProgressController.updateItemStatus(2, HeaderProgressController.ItemStatus.CONFIRM);
            }
            break;
            case 4:
            {
                mHeaderProgressController.updateItemStatus(2, HeaderProgressController.ItemStatus.REFUSE);
            }
            break;
            case 5:
            {
                mHeaderProgressController.updateItemStatus(2, HeaderProgressController.ItemStatus.REFUSE);
            }
            break;
            default: {
                mHeaderProgressController.updateItemStatus(1, HeaderProgressController.ItemStatus.CONFIRM);
            }
        }
    }

    //region 底部菜单
    private TradeMoreOpsWMController tradeOpsController = new TradeMoreOpsWMController() {
        @Override
        public void onCommit() {
            // Sends the status change for this bill; the response carries the updated bill.
            TradeBillService.setTradeBillStatus(mTradeBillId,
                    new WebApiExecutionCallback<SetTradeBillStatusResult>() {

                        @Override
                        public void completed(Date date, SetTradeBillStatusResult result) {
                            // Delegates to handleResult below.
                            handleResult(date, result);
                        }

                        public TypeReference<WebApiResponse<SetTradeBillStatusResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<SetTradeBillStatusResult>>() {
                            };
                        }

                        public Class<SetTradeBillStatusResult> getTypeReferenceFHE() {
                            return SetTradeBillStatusResult.class;
                        }

                        // Applies the returned bill in place, without a refetch. bindView must
                        // have run, because submitTime is only set there; the commit item only
                        // appears after bindView, so this holds.
                        public void handleResult(Date expireTime, SetTradeBillStatusResult result) {
                            if (result != null) {
                                mTradeBillInfo = result.tradeBill;
                                setProgressState(mTradeBillInfo);
                                submitTime.setContent(mDateFormat1.format(mTradeBillInfo.submitTime));
                                // showRightAction re-evaluates with the new status, and the line
                                // after then clears the right layout anyway, so no title action
                                // remains.
                                showRightAction();
                                // Notifies other screens that trade data changed, so they can
                                // refresh.
                                PublisherEvent.post(new TradeUpdateEvent(null, null));
                                //提交后，顶部不显示功能按钮，底部隐藏提交按钮
                                mCommonTitleView.getRightLayout().removeAllViews();
                                // The bottom bar is replaced with discuss and delete whatever the
                                // permission list allows, which removes the commit item.
                                List<WebMenuItem2> list = new ArrayList<>();
                                list.add(TradeMoreOpsWMController.menuDiscuss);
                                list.add(TradeMoreOpsWMController.menuDelete);
                                mBottomActionFrag.updateItems(list);
                                ToastUtils.show("提交成功，请等待财务确认");
                            }
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                            // The error message is shown as a toast, and the screen keeps its
                            // current state.
                            super.failed(failureType, httpCode, errorMessage);
                            ToastUtils.show(errorMessage);
                        }
                    });
        }

        @Override
        public void onDelete() {
            // Deletion only proceeds after the user confirms this dialog.
            DialogFragmentWrapper.showConfirmDialog(
                    BillInfoActivity.this, "确定删除这个开票申请吗?",
                    getString(R.string.cancel),
                    getString(R.string.ok),
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // The response body is ignored; reaching completed counts as success.
                            TradeBillService.deleteTradeBill(mTradeBillId, new WebApiExecutionCallback<Object>() {

                                public TypeReference<WebApiResponse<Object>> getTypeReference() {
                                    return new TypeReference<WebApiResponse<Object>>() {
                                    };
                                }

                                @Override
                                public void completed(Date expireTime, Object nothing) {
                                    // Posts the update event before finishing, so list screens
                                    // refresh, then closes this screen.
                                    PublisherEvent.post(new TradeUpdateEvent(null, null));
                                    ToastUtils.show("删除成功");
                                    BillInfoActivity.this.finish();
                                }

                                @Override
                                public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                                    ToastUtils.show(errorMessage);
                                }
                            });
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // Cancelling only closes the dialog; nothing is sent.
                            dialog.cancel();
                        }
                    }
            );
        }

        @Override
        public void onDiscuss() {
            // Does nothing unless a fetch has succeeded, because every value comes from
            // mNWData.tradeBill.
            super.onDiscuss();
            if (mNWData != null && mNWData.tradeBill != null) {
                Map<Integer, String> map = new HashMap<>();
                //@企信成员，只添加负责人
                map.put(mNWData.tradeBill.mOwnerID, "");
                // The variable named tradeBillID holds customerID here. The bill's own tradeBillID
                // goes to CrmDiscussConfig as its third argument.
                String tradeBillID = mNWData.tradeBill.customerID;
                String tradeCustomer = mNWData.tradeBill.customerName;
                // billMoney is passed as the first billing field, and the bill-type label as the
                // second.
                String tradePhone = mNWData.tradeBill.billMoney;
                // getIntValue turns the billType string into a number; as in bindView, "1" selects
                // mBillType[0].
                String tradeName = mBillType[CrmUtils.getIntValue(mNWData.tradeBill.billType) - 1];
                CrmDiscussData crmDiscussData = new CrmDiscussData(tradeBillID, tradeCustomer);
                crmDiscussData.setBillingData(tradePhone, tradeName);
                CrmDiscussHelper.startDiscuss(CrmDiscussHelper.CrmDiscussT.Billing, BillInfoActivity.this,
                        map,
                        new CrmDiscussConfig(tradeBillID, CrmDiscussType.INVOICE, mNWData.tradeBill.tradeBillID),
                        crmDiscussData);
            }
        }
    };

    @Override
    protected void initTitleEx() {
        // Adds the title text and a back action that closes the screen.
        super.initTitleEx();
        mCommonTitleView.setTitle("开票申请详情");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            public void onClick(View v) {
                BillInfoActivity.this.finish();
            }
        });
    }

    /**
     * When showOps() is false the bottom bar is not updated at all.
     */
    private void updateBottomActionBar() {
        //更新底部操作栏
        if (showOps()) {
            List<WebMenuItem2> moreOpsList = getMoreOpsList();
            mBottomActionFrag.updateItems(moreOpsList);
        }
    }

    /**
     * Discuss is always first. Submit and delete are then appended in the order of valid
     * permission entries; for example, [Bill_Delete, Bill_Submit] gives discuss, delete, commit.
     */
    public List<WebMenuItem2> getMoreOpsList() {
        List<WebMenuItem2> list = new ArrayList<>();
        list.add(TradeMoreOpsWMController.menuDiscuss);
        //根据权限显示"提交"、"删除"
        if (mTradeBillInfo == null || mBillAuthList == null ||
                mBillAuthList.size() <= 0) {
            return list;
        } else {
            for (BillAuthData data : mBillAuthList) {
                if (!data.goodData()) {
                    continue;
                }
                if (data.mAuthType == BillAuthEnum.Bill_Submit) {
                    list.add(TradeMoreOpsWMController.menuCommit);
                } else if (data.mAuthType == BillAuthEnum.Bill_Delete) {
                    list.add(TradeMoreOpsWMController.menuDelete);
                }
            }
        }
        return list;
    }

    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful edit, the header and both cards are cleared before refetching, so
        // bindView can rebuild them without duplicates; the return skips the discuss branch.
        if (requestCode == GO_TO_EDIT && resultCode == Activity.RESULT_OK) {
            mHeaderProgressController.resetProgress();
            containerBasicController.clearViews();
            containerElseController.clearViews();
            getData();
            return;
        }
        // Handles the session picked in the discuss flow; it exits quietly when the intent data or
        // the fetched bill is missing.
        if (requestCode == CrmDiscussHelper.CrmDiscussT.Billing.getRequestCode() && resultCode == Activity.RESULT_OK) {
            if (data == null || mNWData == null || mNWData.tradeBill == null) {
                return;
            }
            // The chosen session comes back as a serialized "sessioninfo" extra.
            SessionListRec session = (SessionListRec) data.getSerializableExtra("sessioninfo");

            // Unlike onDiscuss, this first value is the bill's tradeBillID, not customerID.
            String tradeBillID = mNWData.tradeBill.tradeBillID;
            String tradeCustomer = mNWData.tradeBill.customerName;
            String tradePhone = mNWData.tradeBill.billMoney;
            String tradeName = mBillType[CrmUtils.getIntValue(mNWData.tradeBill.billType) - 1];
            final CrmDiscussData crmDiscussData = new CrmDiscussData(tradeBillID, tradeCustomer);
            crmDiscussData.setBillingData(tradePhone, tradeName);
            // sendToSession returns false on failure, and only that case shows a toast.
            if (!CrmDiscussHelper.sendToSession(CrmDiscussHelper.CrmDiscussT.Billing, this, session, crmDiscussData)) {
                ToastUtils.show("发送失败");
            }
        }
    }
}
