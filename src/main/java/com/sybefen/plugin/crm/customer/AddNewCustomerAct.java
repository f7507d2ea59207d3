/*
 * First step of creating a customer: the user types a name, the server reports that name's status,
 * and the status decides the next page or dialog. The launch intent, or the saved state after
 * recreation, picks one of five sources. The source decides whether the hint is shown and which
 * variant of the completion page opens. New names go to CompleteAddOrEditCustomerAct with request
 * code 2313, and the result that page returns is passed back to this screen's caller before this
 * screen finishes. When the name already exists and the screen came from a lead, the user can link
 * the lead to that customer instead.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.util.EditInputUtils;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CrmSourceObject;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.AddCustomerResult;
import com.sybefen.plugin.crm.customer.beans.GetCustomerStatusByNameResult;
import com.sybefen.plugin.crm.leads.event.Leads2CustomerEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.util.Date;

/**
 * 新建客户第一步：输入客户名称
 */
public class AddNewCustomerAct extends BaseActivity {

    /**
     * Set only by getAddressIntent; when true it outranks every other source in initData.
     */
    private boolean mWithAddress = false;
    /**
     * A non-empty value selects the highsea source and is passed on to the completion page.
     */
    private String mHighSeaId;
    /**
     * The lead to convert or link; also sent as the first argument of addCustomer when linking to
     * an existing customer.
     */
    String mLeadsId;
    /**
     * Copied onto the completion intent for the leads source, and only when it is non-null.
     */
    CrmSourceObject mSourceObject;
    private String mContactId;

    private Address mAddress;

    private EditText mNameText;

    /**
     * Prefill that initView writes into the name field on each creation.
     */
    private String mDefaultName;

    private static final String KEY_HIGHSEA = "highsea";
    private static final String KEY_LEADS = "leads";
    private static final String KEY_WITH_ADDRESS = "withAddress";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_CONTACT_ID = "contactId";
    private static final String KEY_CUSTOMER_NAME = "custoemrName";
    private static final String KEY_TITLE = "title";

    private String mTitle;

    /**
     * Contact flow: the name is prefilled, and a non-empty contactId makes initData choose the
     * contact source.
     */
    public static Intent getContactIntent(Context context, String defaultName, String contactId) {
        Intent intent = new Intent(context, AddNewCustomerAct.class);
        intent.putExtra(KEY_CONTACT_ID, contactId);
        intent.putExtra(KEY_CUSTOMER_NAME, defaultName);
        return intent;
    }

    /**
     * The only factory that sets the address flag, so the address source wins.
     */
    public static Intent getAddressIntent(Context context, Address address) {
        Intent intent = new Intent(context, AddNewCustomerAct.class);
        intent.putExtra(KEY_ADDRESS, address);
        intent.putExtra(KEY_WITH_ADDRESS, true);
        return intent;
    }

    /**
     * A null or empty id falls through to the later sources in initData.
     */
    public static Intent getHighSeaIntent(Context context, String highSeaId) {
        Intent intent = new Intent(context, AddNewCustomerAct.class);
        intent.putExtra(KEY_HIGHSEA, highSeaId);
        return intent;
    }

    /**
     * No extras, so initData falls back to the my source and the field starts empty.
     */
    public static Intent getMyCMIntent(Context context) {
        return new Intent(context, AddNewCustomerAct.class);
    }

    public static Intent getMyCMIntent(Context context, String defaultName) {
        Intent intent = new Intent(context, AddNewCustomerAct.class);
        intent.putExtra(KEY_CUSTOMER_NAME, defaultName);
        return intent;
    }

    /**
     * Lead conversion: a non-empty leadsId selects the leads source, and the source object travels
     * under the same key that is later copied onto the completion intent.
     */
    public static Intent getLeads2CMIntent(Context context, String title, String leadsId, String defaultName, CrmSourceObject sourceObject) {
        Intent intent = new Intent(context, AddNewCustomerAct.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_LEADS, leadsId);
        intent.putExtra(KEY_CUSTOMER_NAME, defaultName);
        intent.putExtra("relatedObjectSourceObject", sourceObject);
        return intent;
    }

    /**
     * Saves every launch input so that initData can rebuild the same state. mSource is not saved
     * because initData derives it again from these fields.
     */
    @Override
    protected void onSaveInstanceState(Bundle out) {
        out.putString(KEY_HIGHSEA, mHighSeaId);
        out.putString(KEY_LEADS, mLeadsId);
        out.putSerializable("relatedObjectSourceObject", mSourceObject);
        out.putBoolean(KEY_WITH_ADDRESS, mWithAddress);
        out.putParcelable(KEY_ADDRESS, mAddress);
        out.putString(KEY_CONTACT_ID, mContactId);
        out.putString(KEY_CUSTOMER_NAME, mDefaultName);
        super.onSaveInstanceState(out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The layout must be set before initData, which looks up the hint view. initData must run
        // before initView, which writes mDefaultName into the field.
        setContentView(R.layout.layout_add_new_customer);
        initData(savedInstanceState);
        initView();
    }

    private void initData(Bundle savedInstanceState) {
        // A fresh start reads the intent; after recreation the saved bundle is read instead, using
        // the same keys.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mHighSeaId = intent.getStringExtra(KEY_HIGHSEA);
            mLeadsId = intent.getStringExtra(KEY_LEADS);
            mSourceObject = (CrmSourceObject) intent.getSerializableExtra("relatedObjectSourceObject");
            mWithAddress = intent.getBooleanExtra(KEY_WITH_ADDRESS, false);
            mAddress = intent.getParcelableExtra(KEY_ADDRESS);
            mContactId = intent.getStringExtra(KEY_CONTACT_ID);
            mDefaultName = intent.getStringExtra(KEY_CUSTOMER_NAME);
        } else {
            mHighSeaId = savedInstanceState.getString(KEY_HIGHSEA);
            mLeadsId = savedInstanceState.getString(KEY_LEADS);
            mSourceObject = (CrmSourceObject) savedInstanceState.getSerializable("relatedObjectSourceObject");
            mWithAddress = savedInstanceState.getBoolean(KEY_WITH_ADDRESS, false);
            mAddress = savedInstanceState.getParcelable(KEY_ADDRESS);
            mContactId = savedInstanceState.getString(KEY_CONTACT_ID);
            mDefaultName = savedInstanceState.getString(KEY_CUSTOMER_NAME);
        }

        // The order of checks sets precedence: address, then highsea, contact, leads, with my as
        // the fallback. For example, extras holding both a contact id and a leads id yield
        // contact.
        if (mWithAddress) {
            mSource = AddNewCMSource.address;
        } else if (!TextUtils.isEmpty(mHighSeaId)) {
            mSource = AddNewCMSource.highsea;
        } else if (!TextUtils.isEmpty(mContactId)) {
            mSource = AddNewCMSource.contact;
        } else if (!TextUtils.isEmpty(mLeadsId)) {
            mSource = AddNewCMSource.leads;
        } else {
            mSource = AddNewCMSource.my;
        }

        TextView hintTv = (TextView) findViewById(R.id.hint_tv);
        // High-sea creation hides the hint and skips the settings request. Every other source
        // shows the hint and fetches the report setting, which may hide the hint again on failure.
        if (mSource == AddNewCMSource.highsea) {
            hintTv.setVisibility(View.GONE);
        } else {
            hintTv.setVisibility(View.VISIBLE);
            checkCustomerReportEnabled(hintTv);
        }
    }

    private void initView() {
        initTitleEx();

        mNameText = (EditText) findViewById(R.id.name_text);
        mNameText.setText(mDefaultName);
        EditInputUtils.setMaxLength(mNameText, 100);
        // Focusing the field and then calling showInput opens the keyboard on the name field as
        // soon as the screen appears.
        mNameText.requestFocus();

        showInput();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        initTitleCommon();
        mCommonTitleView.setTitle(getString(R.string.add_new_customer));
        // Cancel reports RESULT_CANCELED to the caller without contacting the server.
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mCommonTitleView.addRightAction(getString(R.string.next_step), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClick();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 2313 is handled, and every launch of the completion page uses it. Its
        // result code and any data go straight to this screen's caller, and this screen closes, so
        // the caller sees the completion page's outcome. Other request codes are ignored here.
        switch (requestCode) {
            case 2313:
                if (data != null) {
                    setResult(resultCode, data);
                } else {
                    setResult(resultCode);
                }
                finish();
                break;
        }
    }

    /**
     * Fetches the customer report setting while a loading indicator shows; the answer only changes
     * the hint's text or visibility.
     */
    private void checkCustomerReportEnabled(final TextView hintTv) {
        showLoading();
        BasicSettingHelper.getCustomerReportSetting(new BasicSettingHelper.UpdateBSCallback() {
            @Override
            public void onSuccess(String r) {
                dismissLoading();
                hintTv.setVisibility(View.VISIBLE);
                // Only the exact string "1" selects the has-report text; null or any other value
                // selects the no-report text.
                if ("1".equals(r)) {
                    hintTv.setText(getString(R.string.customer_hint_has_report));
                } else {
                    hintTv.setText(getString(R.string.customer_hint_no_report));
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                dismissLoading();
                // On failure the hint is hidden, and the error is shown as a toast only when it is
                // non-empty.
                hintTv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(errorMsg))
                    ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Validates the name and asks the server for its status. The untrimmed text is sent, and
     * trimming is used only for the blank check. For example, "   " trims to empty and stops with
     * a toast, while " Acme " is sent as is.
     */
    final void onNextClick() {
        String customerName = mNameText.getEditableText().toString();
        if (TextUtils.isEmpty(customerName.trim())) {
            ToastUtils.show("请输入客户名称");
            return;
        }

        // The keyboard is hidden before the loading indicator appears.
        hideInput();
        showLoading();
        CustomerService.getCustomerStatusByName(customerName, new WebApiExecutionCallback<GetCustomerStatusByNameResult>() {

            public void completed(Date requestTime, GetCustomerStatusByNameResult result) {
                handleResult(requestTime, (GetCustomerStatusByNameResult) result);
            }

            // Both type hooks name GetCustomerStatusByNameResult as the expected response body.
            public TypeReference<WebApiResponse<GetCustomerStatusByNameResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCustomerStatusByNameResult>>() {
                };
            }

            public Class<GetCustomerStatusByNameResult> getTypeReferenceFHE() {
                return GetCustomerStatusByNameResult.class;
            }

            public void handleResult(Date requestTime, GetCustomerStatusByNameResult result) {
                dismissLoading();
                // A null result only dismisses the loading indicator, and the user stays on this
                // page.
                if (result != null) {
                    handleCheckResult(result.mStatus, result.mCustomerID);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                dismissLoading();
                if (!TextUtils.isEmpty(errorMessage))
                    ToastUtils.show(errorMessage);
            }
        });
    }

    /**
     * Routes on the server status: 0 opens the completion page, 1, 2 or 3 means an existing
     * customer, and 99 a voided one. Any other value does nothing. The name passed on is read
     * again from the field rather than taken from the request.
     */
    final void handleCheckResult(int status, String customerID) {
        if (status == 0) {
            //客户不存在，完善信息
            go2CompleteAddCMPage(mNameText.getEditableText().toString());
        } else if (1 == status || 2 == status || 3 == status) {
            handleCustomerExist(customerID);
        } else if (99 == status) {
            handleCustomerIllegal(customerID);
        }
    }

    /**
     * Only the leads source can link to the existing customer. Every other source just shows an OK
     * dialog saying the customer cannot be created again.
     */
    private void handleCustomerExist(final String customerID) {
        if (mSource == AddNewCMSource.leads) {
            String des = "客户已存在，是否将本线索与其关联？";
            DialogFragmentWrapper.showConfirmDialog(mContext, des, mContext.getString(R.string.cancel),
                    mContext.getString(R.string.ok), new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            showLoading();
                            // Links the lead to the existing customer by sending the lead id and
                            // the found customer id, with the other arguments left as null or -1.
                            CustomerService.addCustomer(mLeadsId, null, -1, customerID,
                                    null, new WebApiExecutionCallback<AddCustomerResult>() {
                                        public void completed(Date requestTime, AddCustomerResult result) {
                                            handleResult(requestTime, (AddCustomerResult) result);
                                        }

                                        public TypeReference<WebApiResponse<AddCustomerResult>> getTypeReference() {
                                            return new TypeReference<WebApiResponse<AddCustomerResult>>() {
                                            };
                                        }

                                        public Class<AddCustomerResult> getTypeReferenceFHE() {
                                            return AddCustomerResult.class;
                                        }

                                        public void handleResult(Date requestTime, AddCustomerResult result) {
                                            // A non-null result posts Leads2CustomerEvent for
                                            // subscribers and closes this screen. A null result
                                            // shows a failure toast and the screen stays open.
                                            // Loading is dismissed in both cases.
                                            if (result != null) {

                                                PublisherEvent.post(new Leads2CustomerEvent());

                                                onBindCustomerSuccess("关联客户成功");
                                            } else {
                                                onBindCustomerFail("关联客户失败");
                                            }
                                            dismissLoading();
                                        }

                                        @Override
                                        public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                                            // The error toast is shown before the base failed
                                            // handling runs, and loading is dismissed last.
                                            if (!TextUtils.isEmpty(errorMessage))
                                                ToastUtils.show(errorMessage);
                                            super.failed(failureType, errorCode, errorMessage);
                                            dismissLoading();
                                        }
                                    });
                        }
                    });
        } else if (mSource == AddNewCMSource.highsea) {
            DialogFragmentWrapper.showOkDialog(this, "客户已存在，无法重复新建");
        } else {
            DialogFragmentWrapper.showOkDialog(this, "客户已存在，无法重复新建");
        }
    }

    /**
     * Shows a confirm dialog whose text depends on whether the screen came from a lead. Confirming
     * closes the screen with RESULT_CANCELED; cancelling leaves it open.
     */
    private void handleCustomerIllegal(String customerID) {
        DialogFragmentWrapper.showConfirmDialog(this,
                mSource == AddNewCMSource.leads ? "客户已作废，无法关联" : "客户已作废，无法重复新建",
                "取消", "确定",
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
    }

    /**
     * Finishes without calling setResult.
     */
    final void onBindCustomerSuccess(String desc) {
        ToastUtils.show(desc);
        finish();
    }

    /**
     * The screen stays open so the user can try again.
     */
    final void onBindCustomerFail(String desc) {
        ToastUtils.show(desc);
    }

    /**
     * Set once per creation by initData and read by every routing decision in this class.
     */
    private AddNewCMSource mSource;

    /**
     * Builds the completion page intent for the current source; every enum value has its own
     * branch.
     */
    private void go2CompleteAddCMPage(final String customerName) {
        Intent intent = null;
        if (mSource == AddNewCMSource.highsea) {
            intent = CompleteAddOrEditCustomerAct.getHighSeaIntent(mContext, mHighSeaId, customerName);
        } else if (mSource == AddNewCMSource.my) {
            intent = CompleteAddOrEditCustomerAct.getMyCMIntent(mContext, customerName);
        } else if (mSource == AddNewCMSource.leads) {
            // Leads need a permission check first. The page is therefore launched from the
            // callback, and the method returns early instead of reaching the shared launch below
            // with a null intent.
            showLoading();
            CustomerUtils.checkAllowAdd(new CustomerUtils.CheckCallback() {
                @Override
                public void allowAdd() {
                    dismissLoading();
                    Intent intent = CompleteAddOrEditCustomerAct.getLeads2CMIntent(mContext, mLeadsId, customerName);
                    if (mSourceObject != null) {
                        intent.putExtra("relatedObjectSourceObject", mSourceObject);
                    }
                    startActivityForResult(intent, 2313);
                }

                @Override
                public void notAllow(String message) {
                    dismissLoading();
                    ToastUtils.show(message);
                }
            });
            return;
        } else if (mSource == AddNewCMSource.address) {
            intent = CompleteAddOrEditCustomerAct.getAddressIntent(mContext, customerName, mAddress);
        } else if (mSource == AddNewCMSource.contact) {
            intent = CompleteAddOrEditCustomerAct.getContactIntent(mContext, customerName, mContactId);
        }
        startActivityForResult(intent, 2313);
    }

    @Override
    protected String getLoadingContentStr() {
        return null;
    }

    /**
     * Which entry point opened the screen, fixed by the precedence order in initData.
     */
    public enum AddNewCMSource {
        highsea, my, leads, address, contact;
    }
}
