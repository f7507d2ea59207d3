/*
 * Runs a screen that creates or edits an invoice request, built from custom field definitions of
 * owner type BILL. The intent picks the mode. Edit mode carries a bill id and prefilled values.
 * Add mode carries trade and customer ids, and an empty trade id switches to a quick-add header
 * where the user picks a customer and then a trade. On submit, required fields are checked and
 * values are collected into mNewDataInfos (add) or mDataInfos (edit). Attachments are then
 * uploaded through mUploadHelper, whose callback sends the matching add or update request. On a
 * non-null result the screen posts TradeUpdateEvent, sets RESULT_OK and finishes.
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
import com.mibetra.fs.pluginapi.crm.CustomerSelectConfig;
import com.mibetra.fs.pluginapi.crm.old_beans.AShortFCustomer;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.associate_customer.SelectCrmCustomersAct;
import com.sybefen.plugin.crm.associate_customer.beans.CustomerSimpleInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DivTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUploadHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUploadHelper$UploadPicsCallback;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.IsUploadRunningException;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.refresh_event.trade.TradeUpdateEvent;
import com.sybefen.plugin.crm.sync.SyncInfoManager;
import com.sybefen.plugin.crm.trade.AddOrEditPaymentOrRefundAct;
import com.sybefen.plugin.crm.trade.SelectTradeActivity;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeCardInfo;
import com.sybefen.plugin.crm.trade.bill.api.TradeBillService;
import com.sybefen.plugin.crm.trade.bill.beans.AddTradeBillResult;
import com.sybefen.plugin.crm.trade.bill.beans.UpdateTradeBillResult;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新建、修改开票申请页面
 *
 */

public class AddOrEditBillActivity extends BaseActivity {

    /**
     * No extras are set, so parseIntent finds an empty trade id and the screen opens in quick-add
     * mode with the customer and trade pickers.
     */
    public static Intent getAddIntent(final Context context){
        final Intent intent = new Intent(context,AddOrEditBillActivity.class);
        return intent;
    }

    /**
     * Opens add mode for a known trade. Quick-add mode still applies if customerTradeId is null or
     * empty, because parseIntent checks only the trade id.
     */
    public static Intent getAddIntent(final Context context,final String customerTradeId,final String customerId){
        final Intent intent = new Intent(context,AddOrEditBillActivity.class);
        intent.putExtra(KEY_CUSTOMER_TRADE,customerTradeId);
        intent.putExtra(KEY_CUSTOMER,customerId);
        return intent;
    }

    /**
     * Opens edit mode. The id is stored under the bill key and read back as mTradeBillId, the id
     * that updateBill sends. The list prefills the custom field views.
     */
    public static Intent getEditIntent(final Context context, final String customerTradeId, final ArrayList<UserDefineFieldDataInfo> userDefineList){
        final Intent intent = new Intent(context,AddOrEditBillActivity.class);
        intent.putExtra(KEY_CUSTOMER_TRADE_BILL,customerTradeId);
        intent.putExtra(KEY_USER_DEFINE,userDefineList);
        intent.putExtra(KEY_IS_EDIT_MODEL,true);
        return intent;
    }

    /**
     * These keys are private, so only the factory methods above can build intents that parseIntent
     * reads correctly.
     */
    private static final String KEY_IS_EDIT_MODEL ="is_edit_model";
    private static final String KEY_CUSTOMER_TRADE_BILL ="key_customer_trade_bill";
    private static final String KEY_CUSTOMER_TRADE = "key_customer_trade";
    private static final String KEY_USER_DEFINE = "key_user_define";
    private static final String KEY_CUSTOMER = "key_customer";

    /**
     * Chooses between the update and add paths in the title, the submit action and the upload
     * callback.
     */
    boolean mIsEditModel = false;
    /**
     * True only in add mode when the intent had no trade id; it shows the picker header and makes
     * submit require both picks.
     */
    boolean mIsFromQuickAdd = false;
    /**
     * Comes from the intent or the trade picker. It is reset to null whenever a new customer is
     * picked, so a trade chosen for the previous customer is never sent.
     */
    String mCustomerTradeId;
    String mCustomerId;
    private String mTradeBillId;
    List<UserDefinedFieldInfo> mFieldInfos;
    private ModelViewsController mViewsController;
    private CustomFieldUploadHelper mUploadHelper;
    /**
     * In edit mode this first holds the values from the intent. onUpdateClick then replaces it
     * with the collected values, which updateBill sends.
     */
    private List<UserDefineFieldDataInfo> mDataInfos;
    private EditTextModel mRemarkModel;
    private View mHeaderView;
    private ClickModel mCustomerModel;
    private CustomerSimpleInfo mCustomerInfo = null;
    private ClickModel mTradeModel;
    /**
     * These are 201 and 202. onActivityResult passes any other request code on to the custom field
     * controller.
     */
    private static final int GO_TO_SELECT_CUSTOMER = 200+1;
    private static final int GO_TO_SELECT_TRADE = 200+2;
    private List<ModelView> mModelViewList;
    private CustomerTradeCardInfo mTradeInfo = null;
    /**
     * Extra keys read from the result intents of the customer and trade pickers.
     */
    public static final String KEY_CUSTOMER_REQUEST = "customer";
    public static final String KEY_TRADE_REQUEST = "trade";
    /**
     * Holds the add-mode values between onAddClick and addBill, because the upload that sits
     * between them completes through a callback.
     */
    private List<UserDefineFieldDataInfo> mNewDataInfos;

    /**
     * The helper is created before onCreate runs. Its callback reads mIsEditModel at the time the
     * upload ends, and that flag is set by parseIntent before any upload can start.
     */
    public AddOrEditBillActivity() {
        mUploadHelper = new CustomFieldUploadHelper(this, new CustomFieldUploadHelper$UploadPicsCallback() {
            @Override
            public void onUploadSuccess() {
                // The request is sent only after a successful upload.
                if (mIsEditModel) {
                    updateBill();
                } else {
                    addBill();
                }
            }

            @Override
            public void onUploadFailure() {
                // Both failure handlers flag BILL definitions for resync and show a toast.
                if (mIsEditModel) {
                    onUpdateFailed();
                } else {
                    onAddFailed();
                }
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bill);
        // Order matters here. parseIntent sets the mode flags that initTitleEx and the header
        // read, and initData loads mFieldInfos before initCustomViews uses them.
        parseIntent(getIntent());
        initData();
        initView();
        // The views are first built from cached definitions and rebuilt if a refresh was
        // requested.
        if (SyncInfoManager.isNeedSync(FieldOwnerType.BILL)) {
            updateDefinedFields();
        }
        // Paired with unbindFileServer in onDestroy.
        mUploadHelper.bindFileServer();
    }

    private void parseIntent(final Intent intent){
        // With a null intent the defaults stay: add mode, not quick add, so no header is shown.
        if(intent!=null){
            mIsEditModel = intent.getBooleanExtra(KEY_IS_EDIT_MODEL,false);
            if(mIsEditModel){
                mTradeBillId = intent.getStringExtra(KEY_CUSTOMER_TRADE_BILL);
                mDataInfos = (List<UserDefineFieldDataInfo>) intent.getSerializableExtra(KEY_USER_DEFINE);
            }else{
                mCustomerTradeId  = intent.getStringExtra(KEY_CUSTOMER_TRADE);
                mCustomerId  = intent.getStringExtra(KEY_CUSTOMER);
                // Only the trade id decides quick add. A customer id from the intent is still used
                // to preselect it in the picker.
                if(TextUtils.isEmpty(mCustomerTradeId)){
                    mIsFromQuickAdd = true;
                }
            }
        }
    }

    private void initData(){
        // These are cached definitions. updateDefinedFields replaces them when a sync is flagged.
        mFieldInfos = DataManager.getInstance().getCustomFieldCache().getFieldInfos(FieldOwnerType.BILL);
    }

    private void initView(){
        initTitleEx();
        mHeaderView = findViewById(R.id.ll_header);
        // The header is shown only in quick-add mode.
        if(mIsFromQuickAdd){
            mHeaderView.setVisibility(View.VISIBLE);
            addSelectCustomerView();
        }else{
            mHeaderView.setVisibility(View.GONE);
        }
        initCustomViews();
    }

    private void addSelectCustomerView() {
        // This controller is separate from mViewsController, and its models are not in
        // mModelViewList. For that reason the required-field check skips them, and submit checks
        // the customer and trade itself.
        final ModelViewsController controller = new ModelViewsController(this, (ViewGroup) findViewById(R.id.ll_header));
        List<ModelView> list = new ArrayList<>();
        DivTextModel divTextModel = new DivTextModel(this);
        divTextModel.setTitle("客户信息");
        list.add(divTextModel);
        mCustomerModel  = createClickModel("成交客户");
        mCustomerModel.setHint("请选择(必填)");
        mCustomerModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final CustomerSelectConfig.Builder builder = new CustomerSelectConfig.Builder()
                        .autoHideBar(true).from(3).followFrom(1).serveFrom(1).singleChoice(true).setBizType(11);
                // If a customer is already known, its id is passed to recoverIds as a one-item
                // list before the picker opens.
                if (!TextUtils.isEmpty(mCustomerId)) {
                    AShortFCustomer customer = new AShortFCustomer();
                    customer.customerID = mCustomerId;
                    ArrayList<AShortFCustomer> list = new ArrayList<>();
                    list.add(customer);
                    builder.recoverIds(list);
                }
                CustomerSelectConfig config = builder.build();
                startActivityForResult(SelectCrmCustomersAct.getIntent(mContext, config), GO_TO_SELECT_CUSTOMER);
            }
        });
        list.add(mCustomerModel);
        mTradeModel = createClickModel("成交信息");
        mTradeModel.setHint("请选择(必填)");
        mTradeModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Trades are listed per customer, so the trade picker needs mCustomerId.
                if(TextUtils.isEmpty(mCustomerId)){
                    ToastUtils.show("请先选择客户");
                }else{
                    startActivityForResult(SelectTradeActivity.getIntent(mContext, mCustomerId), GO_TO_SELECT_TRADE);
                }
            }
        });
        list.add(mTradeModel);
        controller.addModelViews(list);
    }

    private ClickModel createClickModel(String name){
        ClickModel clickModel = new ClickModel(this);
        clickModel.setTitle(name);
        return clickModel;
    }

    /**
     * Called from onCreate and again after a field refresh. removeAllViews prevents duplicate
     * views on a rebuild. The new controller replaces the old one, so onActivityResult dispatches
     * to the current views. Values come from mDataInfos, not from what is on screen.
     */
    final void initCustomViews() {
        ViewGroup layoutCusToms = (ViewGroup) findViewById(R.id.ll_customs);
        layoutCusToms.removeAllViews();
        mViewsController = new ModelViewsController(this, layoutCusToms);
        mModelViewList = CustomFieldUtils.createModelViews(this, mFieldInfos, mDataInfos, AddOrEditPaymentOrRefundAct.class);
        mViewsController.addModelViews(mModelViewList, true);
        for (ModelView modelView : mModelViewList) {
            // The field named "Remark" is cast to EditTextModel. If no field has that name,
            // mRemarkModel keeps its earlier value, which is null on the first build.
            if (((UserDefinedFieldInfo) modelView.getArg()).mFieldname.equals("Remark")) {
                mRemarkModel = (EditTextModel) modelView;
            }
        }
    }

    /**
     * On success the new definitions replace mFieldInfos and the views are rebuilt. On failure the
     * views built from the cache remain.
     */
    private void updateDefinedFields() {
        showLoading();
        CustomFieldHelper.updateCustomField(FieldOwnerType.BILL, new CustomFieldHelper.UpdateCustomFieldCallback() {
            @Override
            public void onSuccess(List<UserDefinedFieldInfo> list) {
                dismissLoading();
                AddOrEditBillActivity.this.mFieldInfos = list;
                initCustomViews();
            }

            @Override
            public void onFailed() {
                dismissLoading();
            }
        });
    }

    @Override
    protected void initTitleEx() {
        // The title reflects the mode. Cancel goes through showDialog, and submit goes through the
        // edit or add path.
        super.initTitleEx();
        if(mIsEditModel){
            mCommonTitleView.setTitle("编辑开票申请");
        }else{
            mCommonTitleView.setTitle("新建开票申请");
        }
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showDialog();
            }
        });
        mCommonTitleView.addRightAction("提交", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mIsEditModel) {
                    onUpdateClick();
                } else {
                    // Quick-add picks are not part of mModelViewList validation, so both are
                    // checked here before the custom fields.
                    if(mIsFromQuickAdd){
                        if(TextUtils.isEmpty(mCustomerId)){
                            ToastUtils.show("请选择客户");
                            return;
                        }
                        if(TextUtils.isEmpty(mCustomerTradeId)){
                            ToastUtils.show("请选择成交");
                            return;
                        }
                    }
                    onAddClick();
                }
            }
        });
    }

    /**
     * Returns with a toast naming the first empty required field. Otherwise it collects the values
     * and starts the upload, whose success callback calls addBill. If the helper throws
     * IsUploadRunningException, the attempt is reported as an add failure.
     */
    final void onAddClick() {
        final String emptyFieldName = CustomFieldUtils.findEmptyRequiredField(mModelViewList);
        if (emptyFieldName != null) {
            ToastUtils.show(getString(R.string.empty_field_tips, emptyFieldName));
        } else {
            mNewDataInfos = CustomFieldUtils.collectAddDataInfos(mModelViewList);
            try {
                mUploadHelper.startUpload(mNewDataInfos);
            } catch (IsUploadRunningException e) {
                e.printStackTrace();
                onAddFailed();
            }
        }
    }

    final void addBill() {
        // Loading is dismissed in onAddSucceeded, including when the result is null, which
        // leaves the screen open, and in failed.
        showLoading();
        // Sends the trade id, the customer id and the values collected in onAddClick. Outside
        // quick add, mCustomerId is whatever the intent held, possibly null.
        TradeBillService.addTradeBill(mCustomerTradeId,mCustomerId
                , mNewDataInfos, new WebApiExecutionCallback<AddTradeBillResult>() {
            @Override
            public void completed(final Date time, final AddTradeBillResult o) {
                final AddTradeBillResult result = (AddTradeBillResult) o;
                onAddSucceeded(time, result);
            }

            @Override
            public TypeReference<WebApiResponse<AddTradeBillResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<AddTradeBillResult>>() {
                };
            }

            @Override
            public Class<AddTradeBillResult> getTypeReferenceFHE() {
                return AddTradeBillResult.class;
            }

            // A null result shows no toast and keeps the screen open; the loading indicator is
            // still dismissed below.
            public void onAddSucceeded(final Date time, AddTradeBillResult result) {
                if (result != null) {
                    ToastUtils.show("提交成功，请等待财务人员确认");
                    // Posts a TradeUpdateEvent with null arguments for subscribers.
                    PublisherEvent.post(new TradeUpdateEvent(null, null));
                    setResult(Activity.RESULT_OK, null);
                    AddOrEditBillActivity.this.finish();
                }
                dismissLoading();
            }

            @Override
            public void failed(final WebApiFailureType failureType, final int httpCode, final String errorMessage) {
                // The base handling runs first. The server message is shown only when it is
                // non-empty.
                super.failed(failureType, httpCode, errorMessage);
                dismissLoading();
                if(!TextUtils.isEmpty(errorMessage)){
                    ToastUtils.show(errorMessage);
                }
            }
        });
    }

    /**
     * Same check as onAddClick. The collected values overwrite mDataInfos, so a later field
     * rebuild also starts from the submitted values.
     */
    final void onUpdateClick() {
        final String emptyFieldName = CustomFieldUtils.findEmptyRequiredField(mModelViewList);
        if (emptyFieldName != null) {
            ToastUtils.show(getString(R.string.empty_field_tips, emptyFieldName));
        } else {
            mDataInfos = CustomFieldUtils.collectEditDataInfos(mModelViewList);
            try {
                mUploadHelper.startUpload(mDataInfos);
            } catch (IsUploadRunningException e) {
                e.printStackTrace();
                onUpdateFailed();
            }
        }
    }

    final void updateBill() {
        // Sends mTradeBillId from the edit intent with the values collected in onUpdateClick.
        // Unlike addBill, this path shows no loading indicator.
        TradeBillService.updateTradeBill(mTradeBillId, mDataInfos, new WebApiExecutionCallback<UpdateTradeBillResult>() {
            @Override
            public void completed(final Date time, final UpdateTradeBillResult o) {
                final UpdateTradeBillResult result = (UpdateTradeBillResult) o;
                onUpdateSucceeded(time, result);
            }

            @Override
            public TypeReference<WebApiResponse<UpdateTradeBillResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<UpdateTradeBillResult>>() {
                };
            }

            @Override
            public Class<UpdateTradeBillResult> getTypeReferenceFHE() {
                return UpdateTradeBillResult.class;
            }

            // Mirrors onAddSucceeded. With a null result nothing happens and the screen stays
            // open.
            public void onUpdateSucceeded(final Date time, UpdateTradeBillResult result) {
                if (result != null) {
                    ToastUtils.show("提交成功，请等待财务人员确认");
                    PublisherEvent.post(new TradeUpdateEvent(null, null));
                    setResult(Activity.RESULT_OK);
                    AddOrEditBillActivity.this.finish();
                }
            }

            @Override
            public void failed(final WebApiFailureType failureType, final int httpCode, final String errorMessage) {
                super.failed(failureType, httpCode, errorMessage);
                if(!TextUtils.isEmpty(errorMessage)){
                    ToastUtils.show(errorMessage);
                }
            }
        });
    }

    /**
     * Sets the sync flag that onCreate checks, so the next time this screen opens it refreshes the
     * BILL field definitions.
     */
    final void onAddFailed() {
        SyncInfoManager.setNeedSync(FieldOwnerType.BILL, true);
        ToastUtils.show("新建开票失败");
    }

    final void onUpdateFailed() {
        SyncInfoManager.setNeedSync(FieldOwnerType.BILL, true);
        ToastUtils.show("更新开票失败");
    }

    @Override
    public void onBackPressed() {
        // Marks the result as canceled before the default back handling finishes the activity.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    final void showDialog() {
        // A confirmation dialog appears only when the Remark field has text. Other fields are not
        // checked, and an empty or missing Remark closes the screen at once.
        if (mRemarkModel != null && mRemarkModel.getEditText().getText().toString().length() > 0) {
            DialogFragmentWrapper.showConfirmDialog(this, getString(R.string.notify),
                    getString(R.string.discard_trade_bill_tips), getString(R.string.discard),
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void b(final MaterialDialog dialog) {
                            // The dialog callback finishes the screen.
                            AddOrEditBillActivity.this.finish();
                        }
                    });
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the file server bound in onCreate.
        mUploadHelper.unbindFileServer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_TO_SELECT_CUSTOMER) {
            if (resultCode == RESULT_OK) {
                // A new customer sets the displayed name and mCustomerId. It also clears the trade
                // text and id, since the old trade belonged to the previous customer.
                mCustomerInfo = (CustomerSimpleInfo) data.getSerializableExtra(KEY_CUSTOMER_REQUEST);
                mCustomerModel.setContentText(mCustomerInfo.name);
                mCustomerId = mCustomerInfo.customerID;
                mTradeModel.setContentText("");
                mCustomerTradeId = null;
                mTradeModel.setEditable(true);
            }
        }else if(requestCode == GO_TO_SELECT_TRADE){
            if (resultCode == RESULT_OK) {
                // The trade's money value is shown as the field text, and its id is kept for
                // submit.
                mTradeInfo = (CustomerTradeCardInfo) data.getSerializableExtra(KEY_TRADE_REQUEST);
                mTradeModel.setContentText(mTradeInfo.mTradeMoney);
                mCustomerTradeId = mTradeInfo.mCustomerTradeID;
            }
        }else {
            // Any other request code is forwarded to the custom field views, once they have been
            // built.
            if (mViewsController != null) {
                mViewsController.dispatchActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
