/*
 * Screen for creating or editing a customer's invoice info, built on the user-defined-field
 * add/edit activity. The customer ID, and in edit mode the invoice, come from the intent or from
 * saved state. Field definitions come from InvoiceInfoUtils. A radio group switches between the
 * full company field set and a smaller person set chosen by caption. Before each switch, the
 * values typed so far are copied into mDataInfos, so input survives the re-render. Once every view
 * is shown, the custom field views are preprocessed asynchronously under a loading indicator. Then
 * attachment views get upload callbacks, and picture-choice views are collected. The presenter is
 * told the field lists, data, customer ID and invoice ID, and each change of invoice type.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.MultiPicChoiceModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtilsEnhance;
import com.sybefen.plugin.crm.custom_field.IPreprocessCustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.AddOrEditInvoiceContract;
import com.sybefen.plugin.crm.customer.invoiceinfo.presenter.AddOrEditInvoicePresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditInvoiceAct extends BaseUserDefinedAddOrEditAct<AddOrEditInvoiceContract.Presenter> implements AddOrEditInvoiceContract.View {

    public static String CUSTOMER_ID = "customer_id";
    public static String INVOICE_DATA = "invoice_data";

    /**
     * mFieldInfoList is the full field set, taken from the first render. personFieldInfos is the
     * subset derived from it once, by caption.
     */
    private List<UserDefinedFieldInfo> mFieldInfoList = new ArrayList<>();
    private List<UserDefinedFieldInfo> personFieldInfos = new ArrayList<>();

    private String customerId;
    private InvoiceInfo invoiceInfo;
    /**
     * These three blank field-data objects are built only in add mode, in initData.
     */
    private UserDefineFieldDataInfo invoiceTitleDataInfo;
    private UserDefineFieldDataInfo phoneDataInfo;
    private UserDefineFieldDataInfo remarkDataInfo;
    private InvoiceInfoUtils.InvoiceType invoiceType;

    private View settingLayout;
    private RadioGroup mRadioGroup;
    private CheckBox mCheckBox;

    /**
     * Captions matched against each field's mFieldcaption to build the person field set: "详细信息"
     * plus the invoice title, phone and remark captions.
     */
    private String[] personShowFields = {"详细信息", InvoiceFieldInfo.INVOICE_TITLE.getCaption(), InvoiceFieldInfo.PHONE.getCaption(), InvoiceFieldInfo.REMARK.getCaption()};
    private String[] personShowFieldsName = {InvoiceFieldInfo.INVOICE_TITLE.getName(), InvoiceFieldInfo.PHONE.getName(), InvoiceFieldInfo.REMARK.getName()};
    private List<CustomFieldModelView> nonePersonModelViews = new ArrayList<>();

    public static Intent getAddIntent(Context context, String customerId) {
        Intent addIntent = new Intent(context, AddOrEditInvoiceAct.class);
        addIntent.putExtra(CUSTOMER_ID, customerId);
        return addIntent;
    }

    /**
     * The edit intent adds the "is_edit_model" flag and the invoice. The add intent carries only
     * the customer ID.
     */
    public static Intent getEditIntent(Context context, String customerId, InvoiceInfo info) {
        Intent editIntent = new Intent(context, AddOrEditInvoiceAct.class);
        editIntent.putExtra(CUSTOMER_ID, customerId);
        editIntent.putExtra("is_edit_model", true);
        editIntent.putExtra(INVOICE_DATA, info);
        return editIntent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that initData can restore the IDs after the activity is recreated, instead of
        // reading the intent.
        outState.putSerializable(INVOICE_DATA, invoiceInfo);
        outState.putString(CUSTOMER_ID, customerId);
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.CUSTOMER;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        // Neither an attachment source nor a data ID exists here, so AttachModel callbacks receive
        // null for both.
        return null;
    }

    @Override
    protected String getAttachDataId() {
        return null;
    }

    @Override
    protected AddOrEditInvoiceContract.Presenter getPresenter() {
        // A new invoice has no ID yet, so "" is passed in place of the invoice ID.
        return new AddOrEditInvoicePresenter(this, mIsEditModel, mFieldInfoList, mDataInfos, this,
                customerId, invoiceInfo == null ? "" : invoiceInfo.getInvoiceInfoID());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_addoredit_invoice_main;
    }

    @Override
    protected void initView() {
        initTitleEx();
        mModelViewRenderer = new CustomFieldMVRenderer(this, (ViewGroup) findViewById(CONTAINER_ID));
        mModelViewRenderer.addDisplayListener(new ModelViewsRenderer.OnModelViewDisplayListener() {
            @Override
            public void onModelViewDisplayed(ICrmModelView modelView, View rawView) {
                if (modelView != null && modelView instanceof CustomFieldModelView) {
                    AddOrEditInvoiceAct.this.onModelViewDisplayed((CustomFieldModelView) modelView, rawView);
                }
            }

            @Override
            public void onAllModelViewDisplayed(List<ICrmModelView> modelViews) {
                // Preprocessing covers only the custom-field views. When it ends,
                // dealWithSpecialModelViews runs before the base display handler, which gets the
                // list filtered again.
                CustomFieldUtilsEnhance.preprocessAsync(null, CustomFieldUtils.filterCustomFieldViews(CrmModelViewUtils.toCrmModelViews(modelViews)),
                        new IPreprocessCustomFieldModelView() {
                            @Override
                            public void onBegin() {
                                showLoading();
                            }

                            @Override
                            public void onEnd() {
                                dismissLoading();
                                dealWithSpecialModelViews();
                                AddOrEditInvoiceAct.this.onAllModelViewDisplayed(CustomFieldUtils.filterCustomFieldViews(CrmModelViewUtils.toCrmModelViews(modelViews)));
                            }
                        });
            }
        });
        settingLayout = findViewById(R.id.setting_layout);
        settingLayout.setVisibility(View.VISIBLE);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // In edit mode the stored title type selects the radio button and invoiceType, so
        // invoiceInfo must be present here. The button is checked before the listener is attached
        // at the end of initView, so this initial choice does not re-render the views or notify
        // the presenter.
        if (mIsEditModel) {
            // Any title type other than the Person key is treated as Company.
            if (invoiceInfo.getTitleType() == InvoiceInfoUtils.InvoiceType.Person.getKey()) {
                invoiceType = InvoiceInfoUtils.InvoiceType.Person;
                RadioButton radioPerson = (RadioButton) findViewById(R.id.radioPerson);
                radioPerson.setChecked(true);
            } else {
                invoiceType = InvoiceInfoUtils.InvoiceType.Company;
                RadioButton radioCompany = (RadioButton) findViewById(R.id.radioCompany);
                radioCompany.setChecked(true);
            }
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioPerson) {
                    invoiceType = InvoiceInfoUtils.InvoiceType.Person;
                    showPersonView(true);
                } else if (checkedId == R.id.radioCompany) {
                    invoiceType = InvoiceInfoUtils.InvoiceType.Company;
                    showPersonView(false);
                }
                // The presenter hears about the new type only after the views have been rebuilt
                // for it.
                mPresenter.setInvoiceType(invoiceType);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A fresh start reads the intent; a recreated activity reads what onSaveInstanceState
        // stored.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            customerId = intent.getStringExtra(CUSTOMER_ID);
            invoiceInfo = (InvoiceInfo) intent.getSerializableExtra(INVOICE_DATA);
        } else {
            customerId = savedInstanceState.getString(CUSTOMER_ID);
            invoiceInfo = (InvoiceInfo) savedInstanceState.getSerializable(INVOICE_DATA);
        }
        if (mIsEditModel) {
            // Edit mode builds the field data from the invoice. Add mode only prepares the three
            // blank field-data objects.
            mDataInfos = InvoiceInfoUtils.buildInvoiceFieldData(invoiceInfo, false);
        } else {
            invoiceTitleDataInfo = new UserDefineFieldDataInfo();
            invoiceTitleDataInfo.mFieldname = InvoiceFieldInfo.INVOICE_TITLE.getName();
            invoiceTitleDataInfo.mFieldtype = 8;
            invoiceTitleDataInfo.mFieldvalue = new UserDefineFieldValueInfo();

            phoneDataInfo = new UserDefineFieldDataInfo();
            phoneDataInfo.mFieldname = InvoiceFieldInfo.PHONE.getName();
            phoneDataInfo.mFieldtype = 8;
            phoneDataInfo.mFieldvalue = new UserDefineFieldValueInfo();

            remarkDataInfo = new UserDefineFieldDataInfo();
            remarkDataInfo.mFieldname = InvoiceFieldInfo.REMARK.getName();
            remarkDataInfo.mFieldtype = 3;
            remarkDataInfo.mFieldvalue = new UserDefineFieldValueInfo();
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle((mIsEditModel ? "编辑" : "新建") + "财务信息");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back action reports RESULT_OK with no data Intent, whether or not anything
                // was saved.
                setResult(RESULT_OK, null);
                finish();
            }
        });
    }

    @Override
    public List<UserDefinedFieldInfo> makeUserDefinedFieldInfo() {
        return InvoiceInfoUtils.getInvoiceFieldDefines(false);
    }

    @Override
    public void updateCustomViews(List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> dataInfos) {
        // 自填，做回填
        if (!mIsEditModel) {
            // Back-fill values are merged only when adding. Edit mode shows the invoice's own
            // data.
            dataInfos = CustomFieldUtils.mergeBackFillData(mBackFillInfoMap, fieldInfos, dataInfos);
        }
        mModelViewRenderer.clear();
        List<UserDefinedFieldInfo> userDefinedFieldInfos = resetFieldInfos(fieldInfos);
        // The first render fixes mFieldInfoList to the full set and derives the person set from
        // it. While personFieldInfos is non-empty, later calls that pass the person set do not
        // overwrite the full list.
        if (personFieldInfos.size() == 0) {
            mFieldInfoList = userDefinedFieldInfos;
            getPersonFieldInfos();
        }
        // In edit mode the rendered set follows invoiceType and not the fieldInfos argument. For
        // example, an edit with Person selected renders personFieldInfos. Add mode renders the set
        // that was passed in.
        if (mIsEditModel) {
            if (invoiceType == InvoiceInfoUtils.InvoiceType.Person)
                userDefinedFieldInfos = personFieldInfos;
            else userDefinedFieldInfos = mFieldInfoList;
        }
        mModelViews = mModelViewController.createEditModelViews(this, userDefinedFieldInfos, dataInfos, !mIsEditModel, getClass());
        mModelViewRenderer.renderModelViews(CrmModelViewUtils.toICrmModelViews(CustomFieldUtils.toCrmModelViews(dealModelViewsBeforeRender(mModelViews))), true);
        showFirstEditModelViewSoftInput();
    }

    private void dealWithSpecialModelViews() {
        // Cleared first so that repeated renders do not pile up picture-choice views from earlier
        // renders.
        mMultiPicChoiceModels.clear();
        for (CustomFieldModelView modelView : mModelViews) {
            UserDefinedFieldInfo tag = modelView.getTag();
            if (modelView instanceof AttachModel) {
                AttachModel attachModel = (AttachModel) modelView;
                // The callback is built as EDIT or NEW depending on the mode, using the
                // presenter's uploader and the null attach ID and source.
                attachModel.setCallback(attachModel.createCallback(mIsEditModel ? AttachModel.Type.EDIT : AttachModel.Type.NEW,
                        mPresenter.getUploader(), getAttachDataId(), getAttachSrc(), tag));
            } else if (modelView instanceof MultiPicChoiceModel) {
                mMultiPicChoiceModels.add((MultiPicChoiceModel) modelView);
            }
        }
    }

    @Override
    protected void onModelViewDisplayed(CustomFieldModelView modelView, View rawView) {
        super.onModelViewDisplayed(modelView, rawView);
        final UserDefinedFieldInfo tag = modelView.getTag();
        if (tag != null) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showPersonView(boolean b) {
        if (b) {
            // Copies the current input before re-rendering, so values typed in shared fields carry
            // over to the other field set.
            copyDataInfos();
            updateCustomViews(personFieldInfos, mDataInfos);
        } else {
            copyDataInfos();
            updateCustomViews(mFieldInfoList, mDataInfos);
        }
    }

    public InvoiceInfoUtils.InvoiceType getInvoiceType() {
        return invoiceType;
    }

    public void getPersonFieldInfos() {
        for (UserDefinedFieldInfo fieldInfo : mFieldInfoList) {
            for (String field : personShowFields) {
                // The break adds a field at most once, even if its caption matched more than one
                // entry. The size check in updateCustomViews keeps this method from running twice
                // and duplicating the list.
                if (fieldInfo.mFieldcaption.equals(field)) {
                    personFieldInfos.add(fieldInfo);
                    break;
                }
            }
        }
    }

    /**
     * Works on a copy, so a null argument yields an empty read. Edit mode reads every field's
     * data; add mode reads by rule.
     */
    protected final List<UserDefineFieldDataInfo> getDataInfos(List<CustomFieldModelView> modelViews) {
        List<CustomFieldModelView> viewList = new ArrayList<>();
        if (modelViews != null)
            viewList.addAll(modelViews);
        return mIsEditModel ? CustomFieldUtils.getFieldDataList(viewList) : CustomFieldUtils.getFieldDataListByRule(viewList);
    }

    public void copyDataInfos() {
        List<UserDefineFieldDataInfo> datainfos = getDataInfos(mModelViews);
        // On the first copy the values just read become mDataInfos.
        if (mDataInfos == null)
            mDataInfos = datainfos;
        else {
            // Entries are merged by field name. A matching stored entry takes the newly read
            // value, matched read entries are dropped, and unmatched read entries are appended.
            // Example: stored [title, phone] and read [phone, remark] gives [title, phone,
            // remark], with phone updated and title kept as it was.
            for (int i = 0; i < mDataInfos.size(); i++) {
                UserDefineFieldDataInfo dataInfo = mDataInfos.get(i);
                for (int j = 0; j < datainfos.size(); j++) {
                    UserDefineFieldDataInfo currentInfo = datainfos.get(j);
                    if (dataInfo.mFieldname.equals(currentInfo.mFieldname)) {
                        if (dataInfo.mFieldvalue == null) {
                            dataInfo.mFieldvalue = new UserDefineFieldValueInfo();
                        }
                        // Only mValue is copied, so the stored entry keeps its other value fields.
                        dataInfo.mFieldvalue.mValue = currentInfo.mFieldvalue.mValue;
                        datainfos.remove(currentInfo);
                        // the list shrank: look at the same index again
                        j--;
                    }
                }
            }
            // Read entries whose field name had no stored match are added as new data.
            for (UserDefineFieldDataInfo dataInfo : datainfos) {
                mDataInfos.add(dataInfo);
            }
        }
    }
}
