/*
 * Converts a lead into a new customer, and optionally a contact and an opportunity, on one
 * editable screen. initData reads the lead, turns its values into per-object fill maps and builds
 * three field renderers. initView places each renderer's root view inside a collapsible section,
 * and only after that is the presenter created and started. The presenter fills the sections
 * through updateView and reports duplicate-name checks back through the view callbacks. A
 * duplicate result can swap the customer section for a card showing the matched customer, a tip
 * banner and an action button. The confirm button sends the linked customer id, the section
 * toggles and every field view to the presenter.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.translate.ObjectTranslateUtil;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.fs.beans.beans.SimpleEmployeeInfo;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.checkresult.CheckRepeatUtils;
import com.sybefen.plugin.crm.checkrepeat.checkresult.activity.CheckResultAct;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.MultiPicChoiceModel;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtilsEnhance;
import com.sybefen.plugin.crm.custom_field.IPreprocessCustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.presenters.FieldModelViewController;
import com.sybefen.plugin.crm.customer.beans.CheckCustomerNameForScanCardResult;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailReceiveEvent;
import com.sybefen.plugin.crm.leads.contract.LeadsTransferContract;
import com.sybefen.plugin.crm.leads.presenter.LeadsTransferPresenter;
import com.sybefen.plugin.crm.leads.view.TransferItemModelView;
import com.sybefen.plugin.crm.selectobject.SelectObjectAct;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LeadsTransferAct extends BaseActivity implements LeadsTransferContract.View {

    /**
     * Key used for the launch intent extra and for the saved-state bundle, so initData can read
     * the lead back the same way from either source.
     */
    private static final String LEADS_ENTITY = "leads_entity";
    /**
     * Field name that resetContactFields and resetOpportunityFields drop from their lists, and
     * that the opportunity display listener looks for on lookup fields.
     */
    public static final String FIELD_CUSTOMER_ID = "CustomerID";

    /**
     * Customer fields kept visible even when optional and empty; resetCustomerFields checks
     * membership with Arrays.asList(...).contains.
     */
    private String[] mDefaultCustomerField = {"Name", "Tel", "URL", "HouseNo"};
    /**
     * Contact fields kept visible even when optional and empty; used by resetContactFields.
     */
    private String[] mDefaultContactField = {"Name", "Department", "Post", "Mobile", "Tel", "Email"};
    /**
     * Opportunity fields kept visible even when optional and empty; used by
     * resetOpportunityFields.
     */
    private String[] mDefaultOpportunityField = {"Name", "ExpectedSalesAmount", "ExpectedDealTime"};

    /**
     * Builds editable field views from definitions plus fill data, shared by all three update
     * methods.
     */
    private FieldModelViewController mModelViewController = new FieldModelViewController();
    //判断是否显示选择了相信客户,true 显示
    private boolean isShowSelectedCustomer = false;
    /**
     * Whether the contact section is expanded, and so whether onCommit is told to include a
     * contact; initModelView sets it true and onCheckPrivilegeResult clears it when the section is
     * hidden.
     */
    private boolean isShowContactContent = false;
    /**
     * Whether the opportunity section is expanded; it starts false, so the opportunity is left out
     * of the commit until the user expands it.
     */
    private boolean isShowOpportunityContent = false;

    private LinearLayout mContainerView;

    /**
     * Lead values keyed by field name for each target object. They prefill the editors and also
     * decide whether an optional field with content is shown.
     */
    private Map<String, BackFillInfo> mCustomerFillInfoMap;
    private Map<String, BackFillInfo> mContactFillInfoMap;
    private Map<String, BackFillInfo> mOpportunityFillInfoMap;

    private LeadsTransferContract.Presenter mPresenter;
    private LeadsEntity mLeads;

    /**
     * Customer chosen in the selector; cleared when the selection comes back empty or the hide
     * icon is tapped.
     */
    private CustomerInfo mSelectedCustomer;

    private CustomFieldMVRenderer mCustomerViewRender;
    private CustomFieldMVRenderer mContactViewRender;
    private CustomFieldMVRenderer mOpportunityViewRender;

    private TransferItemModelView mCustomerModel;
    private ImageView mCustomerRelateImg;
    private ImageView mCustomerHideImg;

    private TransferItemModelView mContactModel;
    private ImageView mContactActionImg;

    private TransferItemModelView mOpportunityModel;
    private ImageView mOpportunityActionImg;

    /**
     * Set from the opportunity's CustomerID lookup or from request 8645, and passed to every
     * opportunity name check.
     */
    private String mOppAssociateCustomerId; //商机关联的客户id
    /**
     * Customer the conversion links to. Set by the selector and by onCheckCustomerResult whenever
     * duplicate checking is enabled. It feeds onCommit, the detail screen and go2Qixin.
     */
    private String mAssociateCustomerId;
    private String mAssociateCustomerName;
    /**
     * Trimmed text last read from the customer Name field; showAssociateCustomer falls back to it
     * when no linked name is known.
     */
    private String mInputCustomerName;
    private View mCustomerActionView;
    private TextView mCustomerActionTv;

    /**
     * Set to STAT_CUSTOMER_INVALID only by the abolished duplicate result, which makes the confirm
     * button show a toast instead of committing. Selecting or hiding a customer resets it.
     */
    private int mStat = STAT_CUSTOMER_NORMAL;

    private static final int STAT_CUSTOMER_NORMAL = -1;
    private static final int STAT_CUSTOMER_INVALID = 0;

    /**
     * Top banner shared by the customer tips and the opportunity tip; hidden at start, and hiding
     * it for one tip also hides the other.
     */
    private View mNoticeLayout;
    private TextView mTipTv;

    private static final String TIP_CUSTOMER_EXIST = "该客户已存在，系统将自动关联";
    private static final String TIP_CUSTOMER_INVALID = "该客户已存在（已作废），可联系管理员恢复";
    private static final String TIP_OPPORTUNITY_EXIST = "客户下已有相同商机名称";

    /**
     * Replaced on each updateCustomer/updateContact/updateOpportunity call;
     * dealUploaderCreateSuccess walks these lists to hand attachment fields the uploader.
     */
    private List<CustomFieldModelView> mCustomerModelViewList = new ArrayList<>();
    private List<CustomFieldModelView> mContactModelViewList = new ArrayList<>();
    private List<CustomFieldModelView> mOpportunityModelViewList = new ArrayList<>();

    /**
     * Request code for the customer selector; onActivityResult matches it to read the chosen
     * customer.
     */
    private static final int REQUEST_CODE_SELECT_CUSTOMER = 4867;
    /**
     * Request code for the duplicate-result screen; a RESULT_OK reply continues the transfer.
     */
    private static final int REQUEST_CODE_CHECK_RESULT = 4574;
    private ArrayList<SelectObjectBean> mSelectObjects;
    /**
     * Picture fields gathered from all three sections once preprocessing ends, so a location fix
     * can be stamped into each of them.
     */
    protected List<MultiPicChoiceModel> mMultiPicChoiceModels = new ArrayList<>();
    private IFsMultiLocationManager mFsMultiLocationManager;
    private FsLocationResult mAddress;
    /**
     * Single-use listener: it unregisters itself on the first callback whatever the result. Only
     * result 0 with a non-null fix stores the address, tells the presenter and stamps the picture
     * fields; any other code is only logged.
     */
    private FsLocationListener mLocationListener = new FsLocationListener() {
        @Override
        public void onLocationReceived(FsLocationResult fsLocationResult, int result) {
            CrmLog.d(TAG, "onLocationReceived: " + fsLocationResult);
            stopLocation(mLocationListener);
            switch (result) {
                case 0:
                    if (fsLocationResult != null) {
                        mAddress = fsLocationResult;
                        mPresenter.updateLocation(fsLocationResult);
                        CustomFieldUtils.updateMultiPicLocation(mAddress, mMultiPicChoiceModels);
                    }
                    break;
                default:
                    CrmLog.w(TAG, "onLocationReceived fail, resultCode= " + result);
            }
        }
    };

    /**
     * Duplicate-check outcome for the customer name, decoded from the integer result type; each
     * constant selects one branch of onCheckCustomerResult.
     */
    public enum CheckResult {
        NoRepeat(0),
        Repeat_InSaleTeam(1),//客户的负责人或相关团队成员
        Repeat_ContactOwner(2),
        Repeat_ContactManager(3),
        Repeat_Receive(4),
        Repeat_NoReceive(5),
        Repeat_Abolished(6),//作废客户
        Repeat_Viewable(7);

        public int key;
        CheckResult(int key) {
            this.key = key;
        }

        /**
         * Overloads the enum's built-in valueOf(String) by taking an int. It scans linearly and
         * maps an unknown key to NoRepeat, e.g. key 9 gives NoRepeat, so no banner is shown.
         */
        public static CheckResult valueOf(int key) {
            for (CheckResult result : values()) {
                if (result.key == key) {
                    return result;
                }
            }
            return NoRepeat;
        }
    }

    /**
     * The lead travels as an extra under LEADS_ENTITY and is read back with getSerializableExtra
     * in initData.
     */
    public static Intent getIntent(Context context, LeadsEntity leadsEntity) {
        Intent intent = new Intent(context, LeadsTransferAct.class);
        intent.putExtra(LEADS_ENTITY, leadsEntity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads_transfer);
        initData(savedInstanceState);
        initView();
        mPresenter = new LeadsTransferPresenter(this, mLeads, this);
        mPresenter.bindService();
        mPresenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with bindService in onCreate.
        mPresenter.unBindService();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the lead so a recreated activity reads it from the bundle rather than the intent.
        outState.putSerializable(LEADS_ENTITY, mLeads);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("转换线索");
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the current field views of each renderer and converts them to
                // CustomFieldModelView before handing them to the presenter.
                List<ICrmModelView> customerViews = mCustomerViewRender.getModelViews();
                List<ICrmModelView> contactViews = mContactViewRender.getModelViews();
                List<ICrmModelView> opportunityViews = mOpportunityViewRender.getModelViews();

                // An abolished duplicate blocks the commit; the user only gets the toast and stays
                // on the screen.
                if (mStat == STAT_CUSTOMER_INVALID) {
                    ToastUtils.show(TIP_CUSTOMER_INVALID);
                } else {
                    // The section lists are sent in every case; the two booleans tell the
                    // presenter whether contact and opportunity should be created.
                    mPresenter.onCommit(mAssociateCustomerId, isShowContactContent,
                            isShowOpportunityContent,
                            CustomFieldUtils.toCustomFieldModelViews(CrmModelViewUtils.toModelViews(customerViews)),
                            CustomFieldUtils.toCustomFieldModelViews(CrmModelViewUtils.toModelViews(contactViews)),
                            CustomFieldUtils.toCustomFieldModelViews(CrmModelViewUtils.toModelViews(opportunityViews)));
                }
            }
        });
    }

    @Override
    public void dealUploaderCreateSuccess() {
        for (CustomFieldModelView modelView : mCustomerModelViewList) {
            if (modelView instanceof AttachModel) {
                AttachModel attachModel = (AttachModel) modelView;
                attachModel.setUploader(mPresenter.getUploader());
            }
        }
        for (CustomFieldModelView modelView : mContactModelViewList) {
            if (modelView instanceof AttachModel) {
                AttachModel attachModel = (AttachModel) modelView;
                attachModel.setUploader(mPresenter.getUploader());
            }
        }
        for (CustomFieldModelView modelView : mOpportunityModelViewList) {
            if (modelView instanceof AttachModel) {
                AttachModel attachModel = (AttachModel) modelView;
                attachModel.setUploader(mPresenter.getUploader());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Presenter first, then each renderer so field views can take their own results, then the
        // codes this activity handles itself, only for RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);

        if (mCustomerViewRender != null) {
            mCustomerViewRender.dispatchActivityResult(requestCode, resultCode, data);
        }
        if (mContactViewRender != null) {
            mContactViewRender.dispatchActivityResult(requestCode, resultCode, data);
        }
        if (mOpportunityViewRender != null) {
            mOpportunityViewRender.dispatchActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 2659: if a customer is linked and the shared selection holds user ids,
                // opens a discussion about that customer with the first selected user.
                case 2659:
                    List<Integer> userIds = Shell.getSelectedUserIds();
                    if (!TextUtils.isEmpty(mAssociateCustomerId) && userIds != null && userIds.size() > 0) {
                        go2Qixin(mAssociateCustomerId, userIds.get(0));
                    }
                    break;
                case REQUEST_CODE_CHECK_RESULT:
                    // The user chose to go on from the duplicate-result screen, so the presenter
                    // resumes the transfer with false.
                    mPresenter.transferLeads(false);
                    break;
                case REQUEST_CODE_SELECT_CUSTOMER:
                    if (data != null) {
                        mSelectObjects = (ArrayList<SelectObjectBean>) data.getSerializableExtra("selected_obj_list");
                        // Only the first selected bean counts, and only when its type is Customer;
                        // anything else clears the link below.
                        if (mSelectObjects != null && mSelectObjects.size() > 0 && mSelectObjects.get(0).mType == ServiceObjectType.Customer) {
                            mSelectedCustomer = ObjectTranslateUtil.toCustomer(mSelectObjects.get(0));
                            if (mSelectedCustomer != null) {
                                mAssociateCustomerId = mSelectedCustomer.customerID;
                                mAssociateCustomerName = mSelectedCustomer.name;
                            }
                            // Shows the card for the chosen customer, then runs the name check
                            // again so the duplicate rules apply to the selection.
                            showAssociateCustomer(false, "", "");
                            //重新校验客户名，走查重逻辑
                            mPresenter.checkCustomerName(mAssociateCustomerName);
                        } else {

                            // An empty or non-customer selection drops the link and the chosen
                            // customer.
                            mSelectedCustomer = null;
                            mAssociateCustomerId = null;
                            mAssociateCustomerName = null;
                        }
                        // Both branches end with a normal status and with the banner and action
                        // button hidden.
                        mStat = STAT_CUSTOMER_NORMAL;
                        showNoticeView(false, "");
                        refreshCustomerActionView(false, "", null);
                    }
                    break;
                // Request 8645 only changes the opportunity's linked customer id; the customer
                // section is left as it is.
                case 8645:
                    if (data != null) {
                        List<SelectObjectBean> selectedObjects = (List<SelectObjectBean>) data.getSerializableExtra("selected_obj_list");
                        if (selectedObjects != null && selectedObjects.size() > 0 && selectedObjects.get(0).mType == ServiceObjectType.Customer) {
                            CustomerInfo selectedCustomer = ObjectTranslateUtil.toCustomer(selectedObjects.get(0));
                            if (selectedCustomer != null) {
                                mOppAssociateCustomerId = selectedCustomer.customerID;
                            }
                        } else {
                            mOppAssociateCustomerId = null;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Replaces the customer section's editors with a card for the linked customer and shows the
     * hide icon. showManager adds a title/value row, e.g. (true, "所属公海", high seas name) from the
     * Repeat_NoReceive case.
     */
    private void showAssociateCustomer(boolean showManager, String field1, String field2) {
        isShowSelectedCustomer = true;
        if (TextUtils.isEmpty(mAssociateCustomerName)) {
            mAssociateCustomerName = mInputCustomerName;
        }

        ClickModel clickModel = new ClickModel(this);
        clickModel.setTitle("客户名称");
        clickModel.loadData(mAssociateCustomerName);
        clickModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reseeds the selector's recover list with the current linked id so it opens with
                // that customer checked.
                mSelectObjects.clear();
                if (!TextUtils.isEmpty(mAssociateCustomerId)) {
                    mSelectObjects.add(SelectObjectBean.createShortBean(mAssociateCustomerId, ServiceObjectType.Customer.value));
                }
                go2SelectCustomer();
            }
        });

        mCustomerHideImg.setVisibility(View.VISIBLE);
        mCustomerModel.setContent(getExistCustomerView(mAssociateCustomerName, showManager, field1, field2));
    }

    private View getExistCustomerView(String customerName, boolean showManager, String field1, String field2) {
        // Inflated with attachToRoot false because the caller sets it as section content.
        View customerExistDataView = LayoutInflater.from(this).inflate(R.layout.layout_customer_exist_view, mContainerView, false);
        TextView customerNameTv = (TextView) customerExistDataView.findViewById(R.id.customer_name);
        TextView field1Tv = (TextView) customerExistDataView.findViewById(R.id.field_title);
        TextView field2Tv = (TextView) customerExistDataView.findViewById(R.id.field_value);
        customerNameTv.setText(customerName);
        field1Tv.setText(field1);
        field2Tv.setText(field2);

        if (showManager) {
            field1Tv.setVisibility(View.VISIBLE);
            field2Tv.setVisibility(View.VISIBLE);
        } else {
            field1Tv.setVisibility(View.GONE);
            field2Tv.setVisibility(View.GONE);
        }
        return customerExistDataView;
    }


    /**
     * The bundle wins over the intent so a restored screen keeps its lead. Renderers are built
     * with a null parent; initModelView later places their root views. mSelectObjects is created
     * here before any click can clear it.
     */
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mLeads = (LeadsEntity) savedInstanceState.getSerializable(LEADS_ENTITY);
        } else {
            Intent intent = getIntent();
            mLeads = (LeadsEntity) intent.getSerializableExtra(LEADS_ENTITY);
        }

        mCustomerFillInfoMap = CustomFieldUtils.getLeadsBackFillInfo(ServiceObjectType.Customer, mLeads);
        mContactFillInfoMap = CustomFieldUtils.getLeadsBackFillInfo(ServiceObjectType.Contact, mLeads);
        mOpportunityFillInfoMap = CustomFieldUtils.getLeadsBackFillInfo(ServiceObjectType.Opportunity, mLeads);
        mCustomerViewRender = createNewRender(null, AttachSrc.CUSTOMER, ServiceObjectType.Customer);
        mContactViewRender = createNewRender(null, AttachSrc.CONTACT, ServiceObjectType.Contact);
        mOpportunityViewRender = createNewRender(null, AttachSrc.OPPORTUNITY, ServiceObjectType.Opportunity);

        mSelectObjects = new ArrayList<>();
        initCustomerData();
        initOpportunityData();
    }

    /**
     * Opportunity rules: the Name field is checked once on display and again on each focus loss
     * against mOppAssociateCustomerId. A CustomerID lookup shown with a selection sets that id
     * from its first entry.
     */
    private void initOpportunityData() {
        mOpportunityViewRender.addDisplayListener(new ModelViewsRenderer.OnModelViewDisplayListenerAdapter() {
            @Override
            public void onModelViewDisplayed(final ICrmModelView modelView, View convertView) {
                super.onModelViewDisplayed(modelView, convertView);
                if (modelView instanceof EditTextModel) {
                    final EditTextModel editTextModel = (EditTextModel) modelView;
                    UserDefinedFieldInfo tag = editTextModel.getTag();
                    if (tag != null && "Name".equals(tag.mFieldname)) {
                        String opportunityName = editTextModel.getEditText().getText().toString().trim();
                        mPresenter.checkOpportunityName(mOppAssociateCustomerId, opportunityName);
                        editTextModel.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    // Gaining focus hides the banner and the customer action
                                    // button; the tip is ignored when hiding.
                                    showNoticeView(false, TIP_OPPORTUNITY_EXIST);
                                    refreshCustomerActionView(false, "", null);
                                } else {
                                    String name = editTextModel.getEditText().getText().toString().trim();
                                    mPresenter.checkOpportunityName(mOppAssociateCustomerId, name);
                                }
                            }
                        });
                    }

                } else if (modelView instanceof LookupModel) {
                    LookupModel lookupModel = (LookupModel) modelView;
                    UserDefinedFieldInfo tag = lookupModel.getTag();
                    if (tag != null && FIELD_CUSTOMER_ID.equals(tag.mFieldname)) {
                        List<String> selectedIds = lookupModel.getSelectedIds();
                        if (selectedIds != null && selectedIds.size() > 0) {
                            mOppAssociateCustomerId = selectedIds.get(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Customer rules: every field view becomes focusable, and a touch-mode focus is turned into a
     * click so one tap activates the field. The Name field is checked on display and on each focus
     * loss.
     */
    private void initCustomerData() {
        mCustomerViewRender.addDisplayListener(new ModelViewsRenderer.OnModelViewDisplayListenerAdapter() {
            @Override
            public void onModelViewDisplayed(final ICrmModelView modelView, View convertView) {
                super.onModelViewDisplayed(modelView, convertView);
                if (modelView.getView() != null) {
                    modelView.getView().setFocusable(true);
                    modelView.getView().setFocusableInTouchMode(true);
                    modelView.getView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean isFocus) {
                            if (isFocus && view.isInTouchMode()) {
                                modelView.getView().performClick();
                            }
                        }
                    });
                }

                if (modelView instanceof EditTextModel) {
                    final EditTextModel editTextModel = (EditTextModel) modelView;
                    UserDefinedFieldInfo fieldInfo = editTextModel.getTag();
                    if (fieldInfo == null) {
                        // Returns only from this callback; the listener runs once per displayed
                        // view.
                        return;
                    }
                    if (TextUtils.equals("Name", fieldInfo.mFieldname)) {
                        mInputCustomerName = editTextModel.getEditText().getText().toString().trim();
                        mPresenter.checkCustomerName(mInputCustomerName);
                        editTextModel.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    // With no linked customer, focusing the name hides the
                                    // duplicate tip and action button. With one, the
                                    // existing-customer card is shown again.
                                    if (TextUtils.isEmpty(mAssociateCustomerId)) {
                                        showNoticeView(false, TIP_CUSTOMER_EXIST);
                                        refreshCustomerActionView(false, "", null);
                                    } else {
                                        showAssociateCustomer(false, "", "");
                                    }
                                } else {
                                    mInputCustomerName = editTextModel.getEditText().getText().toString().trim();
                                    mPresenter.checkCustomerName(mInputCustomerName);
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Builds a renderer that shows every field. Once all its views are displayed, it preprocesses
     * them asynchronously behind a loading indicator. When that ends, picture fields are collected
     * and attachment fields get a callback tagged with this section's source. Then any known
     * location is stamped.
     */
    private CustomFieldMVRenderer createNewRender(ViewGroup parentView, final AttachSrc attachSrc, final ServiceObjectType serviceObjectType) {
        CustomFieldMVRenderer fieldMVRenderer = new CustomFieldMVRenderer(this, parentView);
        fieldMVRenderer.setShowAllFields(true);
        fieldMVRenderer.addDisplayListener(new ModelViewsRenderer.OnModelViewDisplayListenerAdapter() {
            @Override
            public void onAllModelViewDisplayed(List<ICrmModelView> iCrmModelViews) {
                super.onAllModelViewDisplayed(iCrmModelViews);
                final List<CustomFieldModelView> views = CustomFieldUtils.toCustomFieldModelViews(CrmModelViewUtils.toModelViews(iCrmModelViews));

                CustomFieldUtilsEnhance.preprocessAsync(null, views, new IPreprocessCustomFieldModelView() {
                    @Override
                    public void onBegin() {
                        showLoading();
                    }

                    @Override
                    public void onEnd() {
                        dismissLoading();
                        for (CustomFieldModelView modelView : views) {
                            UserDefinedFieldInfo fieldInfo = modelView.getTag();
                            if (modelView instanceof MultiPicChoiceModel) {
                                mMultiPicChoiceModels.add((MultiPicChoiceModel) modelView);
                            } else if (modelView instanceof AttachModel) {
                                AttachModel attachModel = (AttachModel) modelView;
                                attachModel.setCallback(
                                        attachModel.createCallback(AttachModel.Type.NEW, mPresenter.getUploader(),
                                                null, attachSrc, fieldInfo));
                            }
                        }
                        // mAddress stays null until the first successful location callback; the
                        // same call runs again from the location listener once a fix arrives.
                        CustomFieldUtils.updateMultiPicLocation(mAddress, mMultiPicChoiceModels);
                    }
                });
            }
        });
        return fieldMVRenderer;
    }

    private void initView() {
        // initAutoSend must run before the container lookup so its row sits above the sections.
        // mCustomerActionView must exist before initModelView adds it to the container.
        initTitleEx();
        initAutoSend();
        mContainerView = (LinearLayout) findViewById(R.id.container);
        //错误提示区域
        mNoticeLayout = findViewById(R.id.top_notice_layout);
        // The banner stays hidden until a duplicate tip is shown.
        mNoticeLayout.setVisibility(View.GONE);

        View borderLayout = mNoticeLayout.findViewById(R.id.exist_tip_layout);
        borderLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
        mTipTv = (TextView) mNoticeLayout.findViewById(R.id.tip);
        mTipTv.setTextColor(Color.parseColor("#ADADAD"));

        mCustomerActionView = LayoutInflater.from(this).inflate(R.layout.layout_simple_button_view, mContainerView, false);
        mCustomerActionView.setVisibility(View.GONE);
        mCustomerActionTv = (TextView) mCustomerActionView.findViewById(R.id.operation_tv);

        initModelView();
    }

    /**
     * Adds, in order: the customer section, its action button directly below it, then the contact
     * and opportunity sections. The last two stay invisible until onCheckPrivilegeResult; contact
     * starts expanded and opportunity collapsed.
     */
    private void initModelView() {
        mCustomerModel = new TransferItemModelView(this);
        mCustomerModel.setTitle("转换为客户");
        mCustomerModel.setContent(mCustomerViewRender.getRootView());
        mCustomerModel.setContentVisible(true);
        mCustomerRelateImg = new ImageView(mContext);
        mCustomerRelateImg.setImageResource(R.drawable.obj_relation);

        mCustomerRelateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2SelectCustomer();
            }
        });
        mCustomerHideImg = new ImageView(mContext);
        mCustomerHideImg.setImageResource(R.drawable.crm_icon_hide);
        // Undoes any link: clears the chosen customer, id, name and status, puts the editable
        // fields back, and hides the banner and action button.
        mCustomerHideImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowSelectedCustomer = false;
                mSelectedCustomer = null;
                mAssociateCustomerId = null;
                mAssociateCustomerName = null;
                mStat = STAT_CUSTOMER_NORMAL;
                //显示字段输入内容
                mCustomerModel.setContent(mCustomerViewRender.getRootView());
                mCustomerHideImg.setVisibility(View.GONE);
                showNoticeView(false, "");
                refreshCustomerActionView(false, "", null);
            }
        });
        mCustomerHideImg.setVisibility(View.GONE);
        mCustomerModel.addHeadItem(mCustomerRelateImg);
        mCustomerModel.addHeadItem(mCustomerHideImg);

        mContactModel = new TransferItemModelView(this);
        mContactActionImg = new ImageView(mContext);
        mContactActionImg.setImageResource(R.drawable.crm_icon_hide);
        mContactModel.setTitle("转换为联系人");
        mContactModel.setContent(mContactViewRender.getRootView());
        mContactModel.setContentVisible(true);
        isShowContactContent = true;
        mContactModel.addHeadItem(mContactActionImg);
        mContactModel.setVisible(false);

        // Flag, icon and content visibility change together; the flag is what onCommit reads.
        mContactActionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowContactContent) {
                    isShowContactContent = false;
                    mContactActionImg.setImageResource(R.drawable.obj_add);
                    mContactModel.setContentVisible(false);
                } else {
                    isShowContactContent = true;
                    mContactActionImg.setImageResource(R.drawable.crm_icon_hide);
                    mContactModel.setContentVisible(true);
                }
            }
        });

        mOpportunityModel = new TransferItemModelView(this);
        mOpportunityActionImg = new ImageView(mContext);
        mOpportunityActionImg.setImageResource(R.drawable.obj_add);
        mOpportunityModel.setTitle("转换为商机");
        mOpportunityModel.setContent(mOpportunityViewRender.getRootView());
        mOpportunityModel.setContentVisible(false);
        isShowOpportunityContent = false;
        mOpportunityModel.addHeadItem(mOpportunityActionImg);
        mOpportunityModel.setVisible(false);

        // Same toggle as the contact section, starting from collapsed.
        mOpportunityActionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowOpportunityContent) {
                    isShowOpportunityContent = false;
                    mOpportunityActionImg.setImageResource(R.drawable.obj_add);
                    mOpportunityModel.setContentVisible(false);
                } else {
                    isShowOpportunityContent = true;
                    mOpportunityActionImg.setImageResource(R.drawable.crm_icon_hide);
                    mOpportunityModel.setContentVisible(true);
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sections sit 12dp apart; the action button row is 48dp high.
        layoutParams.topMargin = FSScreen.dip2px(this, 12);
        mContainerView.addView(mCustomerModel.getView(), layoutParams);
        LinearLayout.LayoutParams actionLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.dip2px(this, 48));
        mContainerView.addView(mCustomerActionView, actionLayoutParams);
        mContainerView.addView(mContactModel.getView(), layoutParams);
        mContainerView.addView(mOpportunityModel.getView(), layoutParams);
    }


    /**
     * Inserts the auto-send row as the second child of the root layout. The checkbox starts from
     * LeadsLogicUtil.isAutoSendCm, and each click goes to toggleAutoSendCm.
     */
    private void initAutoSend() {
        ViewGroup autoSendLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.crm_leadstransautosend_layout, null);
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        rootLayout.addView(autoSendLayout, 1);

        final CheckBox checkBox = (CheckBox) findViewById(R.id.auto_send_salesrecord_cb);
        if (LeadsLogicUtil.isAutoSendCm()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeadsLogicUtil.toggleAutoSendCm(checkBox);
            }
        });
    }

    /**
     * With an action, the customer section's top margin drops to 0 and the button is shown;
     * without one, the 12dp margin returns and the button is hidden. Listener and text are set
     * either way, with the enabled colour.
     */
    private void refreshCustomerActionView(boolean hasAction, String tip, View.OnClickListener onClickListener) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCustomerModel.getView().getLayoutParams();
        if (hasAction) {
            layoutParams.topMargin = 0;
            mCustomerActionView.setVisibility(View.VISIBLE);
        } else {
            layoutParams.topMargin = FSScreen.dip2px(this, 12);
            mCustomerActionView.setVisibility(View.GONE);
        }
        mCustomerModel.getView().setLayoutParams(layoutParams);
        mCustomerActionView.setOnClickListener(onClickListener);
        mCustomerActionTv.setText(tip);
        mCustomerActionTv.setTextColor(Color.parseColor("#3487e2"));
    }

    /**
     * Adds a grey colour when canClick is false. Those callers pass a null listener, so tapping
     * the button does nothing.
     */
    private void refreshCustomerActionView(boolean hasAction, boolean canClick, String tip, View.OnClickListener onClickListener) {
        refreshCustomerActionView(hasAction, tip, onClickListener);
        if (canClick) {
            mCustomerActionTv.setTextColor(Color.parseColor("#3487e2"));
        } else {
            mCustomerActionTv.setTextColor(Color.parseColor("#C1C5CD"));
        }
    }

    /**
     * Opens a single-choice customer selector pre-checked from mSelectObjects; the pick returns
     * under REQUEST_CODE_SELECT_CUSTOMER.
     */
    private void go2SelectCustomer() {
        CrmObjectSelectConfig config = new CrmObjectSelectConfig.Builder()
                .selectType(ServiceObjectType.Customer.coreObjType)
                .singleChoice(true)
                .recoverList(mSelectObjects)
                .title(ServiceObjectType.Customer.description)
                .build();
        if (config != null) {
            Intent intent = SelectObjectAct.getIntent(mContext, config);
            startActivityForResult(intent, REQUEST_CODE_SELECT_CUSTOMER);
        }
    }

    /**
     * 更新客户
     */
    public void updateCustomer(List<UserDefinedFieldInfo> userDefinedFieldInfos) {
        ArrayList<UserDefineFieldDataInfo> userDefinedFieldDataInfos = new ArrayList<>();
        CustomFieldUtils.fillBackFillData(mCustomerFillInfoMap, userDefinedFieldInfos, userDefinedFieldDataInfos);
        mCustomerViewRender.clear();
        userDefinedFieldInfos = resetCustomerFields(mCustomerFillInfoMap, userDefinedFieldInfos);
        mCustomerModelViewList = mModelViewController.createEditModelViews(this, userDefinedFieldInfos, userDefinedFieldDataInfos, true, this.getClass());

        displayModelViews(mCustomerViewRender, mCustomerModelViewList);
    }

    /**
     * 更新联系人
     */
    public void updateContact(List<UserDefinedFieldInfo> userDefinedFieldInfos) {
        ArrayList<UserDefineFieldDataInfo> userDefinedFieldDataInfos = new ArrayList<>();
        CustomFieldUtils.fillBackFillData(mContactFillInfoMap, userDefinedFieldInfos, userDefinedFieldDataInfos);
        mContactViewRender.clear();
        userDefinedFieldInfos = resetContactFields(mContactFillInfoMap, userDefinedFieldInfos);
        mContactModelViewList = mModelViewController.createEditModelViews(this, userDefinedFieldInfos, userDefinedFieldDataInfos, true, this.getClass());

        displayModelViews(mContactViewRender, mContactModelViewList);
    }

    /**
     * 更新商机
     */
    public void updateOpportunity(List<UserDefinedFieldInfo> userDefinedFieldInfos) {
        ArrayList<UserDefineFieldDataInfo> userDefinedFieldDataInfos = new ArrayList<>();
        CustomFieldUtils.fillBackFillData(mOpportunityFillInfoMap, userDefinedFieldInfos, userDefinedFieldDataInfos);
        mOpportunityViewRender.clear();
        userDefinedFieldInfos = resetOpportunityFields(mOpportunityFillInfoMap, userDefinedFieldInfos);
        mOpportunityModelViewList = mModelViewController.createEditModelViews(this, userDefinedFieldInfos, userDefinedFieldDataInfos, true, this.getClass());

        displayModelViews(mOpportunityViewRender, mOpportunityModelViewList);
    }

    /**
     * Edits the given definitions in place. Each one is hidden first, then shown if required,
     * listed in the defaults, or filled from the lead with non-empty text. E.g. an optional field
     * not in the defaults whose lead content is "" stays hidden. A null list gives an empty list.
     */
    public List<UserDefinedFieldInfo> resetCustomerFields(Map<String, BackFillInfo> insideBackFillInfo, List<UserDefinedFieldInfo> customerFieldInfos) {
        List<UserDefinedFieldInfo> resetCustomerFields = new ArrayList<>();
        if (customerFieldInfos != null) {
            for (UserDefinedFieldInfo fieldInfo : customerFieldInfos) {
                fieldInfo.extendPropEntity.new_IsVisible = false;
                if (fieldInfo.mIsnotnull) {
                    fieldInfo.extendPropEntity.new_IsVisible = true;
                } else if (Arrays.asList(mDefaultCustomerField).contains(fieldInfo.mFieldname)) {
                    fieldInfo.extendPropEntity.new_IsVisible = true;
                } else if (insideBackFillInfo.keySet().contains(fieldInfo.mFieldname)) {
                    BackFillInfo backFillInfo = insideBackFillInfo.get(fieldInfo.mFieldname);
                    if (backFillInfo != null && backFillInfo.content != null && !TextUtils.isEmpty(backFillInfo.content.toString())) {
                        fieldInfo.extendPropEntity.new_IsVisible = true;
                    }
                }
                resetCustomerFields.add(fieldInfo);
            }
        }
        return resetCustomerFields;
    }

    /**
     * Same visibility rules as resetCustomerFields, but CustomerID is left out of the result, so
     * no view is built for it.
     */
    public List<UserDefinedFieldInfo> resetContactFields(Map<String, BackFillInfo> insideBackFillInfo, List<UserDefinedFieldInfo> contactFieldInfos) {
        List<UserDefinedFieldInfo> resetContactFields = new ArrayList<>();
        if (contactFieldInfos != null) {
            for (UserDefinedFieldInfo fieldInfo : contactFieldInfos) {
                fieldInfo.extendPropEntity.new_IsVisible = false;
                // Skips the field after hiding it and before adding it to the result.
                if (TextUtils.equals(fieldInfo.mFieldname, FIELD_CUSTOMER_ID)) {
                    continue;
                }
                if (fieldInfo.mIsnotnull) {
                    fieldInfo.extendPropEntity.new_IsVisible = true;
                } else if (Arrays.asList(mDefaultContactField).contains(fieldInfo.mFieldname)) {
                    fieldInfo.extendPropEntity.new_IsVisible = true;
                } else if (insideBackFillInfo.keySet().contains(fieldInfo.mFieldname)) {
                    BackFillInfo backFillInfo = insideBackFillInfo.get(fieldInfo.mFieldname);
                    if (backFillInfo != null && backFillInfo.content != null && !TextUtils.isEmpty(backFillInfo.content.toString())) {
                        fieldInfo.extendPropEntity.new_IsVisible = true;
                    }
                }
                resetContactFields.add(fieldInfo);
            }
        }
        return resetContactFields;
    }

    /**
     * Same visibility rules as resetContactFields, using the opportunity defaults.
     */
    public List<UserDefinedFieldInfo> resetOpportunityFields(Map<String, BackFillInfo> insideBackFillInfo, List<UserDefinedFieldInfo> opportunityFieldInfos) {
        List<UserDefinedFieldInfo> resetOpportunityFields = new ArrayList<>();
        if (opportunityFieldInfos != null) {
            for (UserDefinedFieldInfo fieldInfo : opportunityFieldInfos) {
                fieldInfo.extendPropEntity.new_IsVisible = false;
                if (TextUtils.equals(fieldInfo.mFieldname, FIELD_CUSTOMER_ID)) {
                    continue;
                }
                if (fieldInfo.mIsnotnull) {
                    fieldInfo.extendPropEntity.new_IsVisible = true;
                } else if (Arrays.asList(mDefaultOpportunityField).contains(fieldInfo.mFieldname)) {
                    fieldInfo.extendPropEntity.new_IsVisible = true;
                } else if (insideBackFillInfo.keySet().contains(fieldInfo.mFieldname)) {
                    BackFillInfo backFillInfo = insideBackFillInfo.get(fieldInfo.mFieldname);
                    if (backFillInfo != null && backFillInfo.content != null && !TextUtils.isEmpty(backFillInfo.content.toString())) {
                        fieldInfo.extendPropEntity.new_IsVisible = true;
                    }
                }
                resetOpportunityFields.add(fieldInfo);
            }
        }
        return resetOpportunityFields;
    }

    public void displayModelViews(CustomFieldMVRenderer fieldRenderer, List<CustomFieldModelView> modelViews) {
        // Clears old views before rendering so repeated updates do not stack fields.
        fieldRenderer.clear();
        List<ICrmModelView> crmModelViews = CrmModelViewUtils.toCrmModelViews(CustomFieldUtils.fromCustomFieldModelViews(modelViews));
        fieldRenderer.renderModelViews(crmModelViews);

    }


    @Override
    public void updateView(final List<UserDefinedFieldInfo> customerFieldInfos, final List<UserDefinedFieldInfo> contactFieldInfos,
                           final List<UserDefinedFieldInfo> opportunityFieldInfos) {
        // Cleared first because each renderer's preprocess end appends its picture fields again.
        mMultiPicChoiceModels.clear();
        updateCustomer(customerFieldInfos);
        updateContact(contactFieldInfos);
        updateOpportunity(opportunityFieldInfos);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mCustomerViewRender != null) {
            mCustomerViewRender.dispatchNewIntent(intent);
        }
        if (mContactViewRender != null) {
            mContactViewRender.dispatchNewIntent(intent);
        }
        if (mOpportunityViewRender != null) {
            mOpportunityViewRender.dispatchNewIntent(intent);
        }
    }

    /**
     * Without coarse location permission, it requests it and calls itself again once granted. With
     * permission, it gets the location manager on first use and registers the callback.
     */
    public void startLocation(final FsLocationListener callback) {
        if (!PermissionExecuter.hasPermission(LeadsTransferAct.this, "android.permission.ACCESS_COARSE_LOCATION")) {
            PermissionExecuter permissionExecuter = new PermissionExecuter();
            permissionExecuter.requestPermission(LeadsTransferAct.this,
                    "android.permission.ACCESS_COARSE_LOCATION", new GrantedExecuter() {
                        @Override
                        public void exe() {
                            startLocation(callback);
                        }
                    });
        } else {
            if (mFsMultiLocationManager == null) {
                mFsMultiLocationManager = Shell.getLocationManager();
            }
            mFsMultiLocationManager.registerLocationListener(callback);
        }
    }

    public void stopLocation(FsLocationListener callback) {
        // Does nothing if no manager was ever obtained.
        if (mFsMultiLocationManager != null) {
            mFsMultiLocationManager.unRegisterLocationListener(callback);
        }
    }

    @Override
    public void setPresenter(LeadsTransferContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Runs only when duplicate checking is enabled. The linked id is then taken from the result
     * for every outcome. Each duplicate outcome shows the customer card and a banner, and chooses
     * the action text, its enabled colour and its click handler.
     */
    @Override
    public void onCheckCustomerResult(final CheckCustomerNameForScanCardResult customerResult) {

        if (customerResult.getIsEnableDuplicate()) {//启用
            mAssociateCustomerId = customerResult.getCustomerID();
            View.OnClickListener listener = null;
            String tip = "";
            boolean isEnable = true;
            boolean hasAction = false;
            CheckResult checkResult = CheckResult.valueOf(customerResult.getResultType());
            switch (checkResult) {
                case NoRepeat:
                    showNoticeView(false, "");
                    break;
                case Repeat_InSaleTeam:
                    showAssociateCustomer(false, "", "");
                    showNoticeView(true, TIP_CUSTOMER_EXIST);
                    tip = "查看";
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            go2CustomerDetail(customerResult.getCustomerID());
                        }
                    };
                    hasAction = true;
                    break;
                case Repeat_ContactOwner:
                    showAssociateCustomer(false, "", "");
                    showNoticeView(true, TIP_CUSTOMER_EXIST);
                    tip = "企信联系负责人";
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            go2Qixin(customerResult.getCustomerID(), customerResult.getOwnerID());
                        }
                    };
                    hasAction = true;
                    break;
                case Repeat_ContactManager:
                    showAssociateCustomer(true, "该客户由管理员创建", "");
                    showNoticeView(true, TIP_CUSTOMER_EXIST);
                    tip = "企信联系管理员";
                    // A CRMID of 0, or one equal to the current employee, leaves a greyed action
                    // with no handler. Otherwise a tap fetches the managers and continues in
                    // onGetCrmManagersSuccess.
                    if (customerResult.getCRMID() == 0 || customerResult.getCRMID() == Shell.getCurrentEmployeeId()) {
                        isEnable = false;
                        hasAction = true;
                    } else {
                        listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.getCrmManagers();
                            }
                        };
                        hasAction = true;
                    }
                    break;
                case Repeat_Receive:
                    showAssociateCustomer(false, "", "");
                    showNoticeView(true, TIP_CUSTOMER_EXIST);
                    tip = "领取";
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.receive(customerResult.getCustomerID(), customerResult.getHighSeasID());
                        }
                    };
                    hasAction = true;
                    break;
                case Repeat_NoReceive:
                    // The extra row shows the high seas name, and the action is greyed without a
                    // handler.
                    showAssociateCustomer(true, "所属公海", customerResult.getHighSeasName());
                    showNoticeView(true, TIP_CUSTOMER_EXIST);
                    tip = "没有领取权限";
                    hasAction = true;
                    isEnable = false;
                    break;
                case Repeat_Abolished:
                    showAssociateCustomer(false, "", "");
                    showNoticeView(true, TIP_CUSTOMER_INVALID);
                    // Unlike the other outcomes, this one blocks the confirm button through mStat.
                    mStat = STAT_CUSTOMER_INVALID;
                    tip = "企信联系管理员";
                    if (customerResult.getCRMID() == 0 || customerResult.getCRMID() == Shell.getCurrentEmployeeId()) {
                        hasAction = true;
                        isEnable = false;
                    } else {
                        listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.getCrmManagers();
                            }
                        };
                        hasAction = true;
                    }
                    break;
                case Repeat_Viewable:
                    showAssociateCustomer(false, "", "");
                    showNoticeView(true, TIP_CUSTOMER_EXIST);
                    tip = "查看";
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            go2CustomerDetail(customerResult.getCustomerID());
                        }
                    };
                    hasAction = true;
                    break;
                default:
                    hasAction = true;
                    break;
            }
            // NoRepeat leaves hasAction false, so this call hides the button.
            refreshCustomerActionView(hasAction, isEnable, tip, listener);
        }
    }

    /**
     * Gives an empty string when Shell returns no user for the id.
     */
    private String getOwnerName(int ownerId) {
        String ownerName = "";
        User user = Shell.getUser(ownerId);
        if (user != null) {
            ownerName = user.getName();
        }
        return ownerName;
    }

    @Override
    public void onCheckOpportunityResult(boolean exist) {
        // false hides the shared banner, including a customer tip that was showing.
        showNoticeView(exist, TIP_OPPORTUNITY_EXIST);
    }

    private void showNoticeView(boolean show, String tip) {
        // The tip text only changes when showing; hiding leaves the old text in place.
        if (show) {
            mNoticeLayout.setVisibility(View.VISIBLE);
            mTipTv.setText(tip);
        } else {
            mNoticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void go2CustomerMultiAct(String type, DuplicateSearchByTypeResult checkRepeatResult) {
        Intent intent = CheckResultAct.getIntentFromAddNew(this,
                true,
                CoreObjType.Customer.apiName,
                getString(R.string.transfer_still),
                checkRepeatResult);
        startActivityForResult(intent, REQUEST_CODE_CHECK_RESULT);
    }

    @Override
    public void go2ContactMultiAct(String type, DuplicateSearchByTypeResult checkRepeatResult) {
        Intent intent = CheckResultAct.getIntentFromAddNew(this,
                true,
                CoreObjType.Contact.apiName,
                getString(R.string.transfer_still),
                checkRepeatResult);
        startActivityForResult(intent, REQUEST_CODE_CHECK_RESULT);
    }

    @Override
    public void onReceiveComplete(boolean success, String msg) {
        // After a successful claim, posts the receive event, turns the action into a view button
        // and opens the customer details at once.
        if (success) {
            ToastUtils.show("领取成功");
            PublisherEvent.post(new CustomerDetailReceiveEvent());
            mCustomerActionTv.setText("查看");
            refreshCustomerActionView(true, "查看", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    go2CustomerDetail(mAssociateCustomerId);
                }
            });
            go2CustomerDetail(mAssociateCustomerId);
        } else {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void onCheckPrivilegeResult(boolean showCustomer, boolean showContact, boolean showOpportunity) {
        mContactModel.setVisible(showContact);
        mOpportunityModel.setVisible(showOpportunity);

        if (!showContact) {
            isShowContactContent = false;
        }
        if (!showOpportunity) {
            isShowOpportunityContent = false;
        }
    }

    @Override
    public void onGetCrmManagersSuccess(List<SimpleEmployeeInfo> managers) {
        // No managers gives a toast; one manager opens the discussion directly; several go to
        // CheckRepeatUtils.selectManagers.
        if (managers == null || managers.size() == 0) {
            ToastUtils.show("没有管理员");
            return;
        }
        if (managers.size() == 1) {
            go2Qixin(mAssociateCustomerId, managers.get(0).EmployeeID);
        } else {
            CheckRepeatUtils.selectManagers(this, managers);
        }
    }

    private void go2CustomerDetail(String customerId) {
        startActivity(CustomerDetailAct.getIntent(this, customerId));
    }

    private void go2Qixin(String customerId, int employeeId) {
        // Uses the current linked name, which can be null, together with the given id. A false
        // return from sendToMembers shows a failure toast.
        CrmDiscussData data = new CrmDiscussData(customerId, mAssociateCustomerName);
        List<Integer> list = Arrays.asList(employeeId);
        if (!CrmDiscussHelper.sendToMembers(CrmDiscussMsgHelper.CrmDiscussT.Customer, this, list, data)) {
            ToastUtils.show("发送失败");
        }
    }
}
