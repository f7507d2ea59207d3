/*
 * Activity form for adding a new customer or editing an existing one, built on the user-defined
 * field form base. The static factories put a prefilled name and at most one source id or address
 * into an Intent. initData reads these back from saved state or from that Intent and picks a
 * source in a fixed priority order. getPresenter then packs the values into the wrapper it hands
 * to the presenter. As each field view is created, the Name field is locked or prefilled, and the
 * Address, HouseNo and Area views are kept so that a picked location can fill the house number and
 * area. Area data arrives through updateCascadeInfo, before or after the Area view exists.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.location.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DuplicateSeletedModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.SelectAddressModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.CascadeCountryInfo;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.customer.beans.AddCustomerBizWrapper;
import com.sybefen.plugin.crm.customer.contract.AddOrEditCustomerContract;
import com.sybefen.plugin.crm.customer.presenter.AddOrEditCustomerPresenter;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.util.ArrayList;
import java.util.List;

public class CompleteAddOrEditCustomerAct extends BaseUserDefinedAddOrEditAct<AddOrEditCustomerContract.Presenter> implements SelectAddressModel.OnChangeLocationListner, AddOrEditCustomerContract.View {

    /**
     * Intent and saved-state key for whether the Name field stays editable. When the key is
     * absent, the value is read as false, so the name is locked.
     */
    public static final String ALLOW_EDIT_CUSTOMER_NAME = "allow_edit_customer_name";//是否可编辑客户名称
    private static final String KEY_HIGHSEA = "highsea";//公海id
    private static final String KEY_LEADS = "leads";//线索id
    private static final String KEY_CM_NAME = "cm_name";//客户名称
    private static final String IS_EDIT_MODEL = "is_edit_model";//是否是编辑模式
    private static final String KEY_CUSTOMER_ID = "customer_id";//编辑模式下客户id
    private static final String KEY_CONTACT_ID = "contactId";//联系人id
    private static final String KEY_ADDRESS = "address";//地址
    public static final int KEY_REQUEST_CODE = 2313;//请求码

    /**
     * Only one of these decides mSource. initData checks them in the order high sea, contact,
     * leads.
     */
    protected String mHighSeaId, mLeadsId, mContactId;//公海id, 线索id, 联系人id
    /**
     * Set only by the address entry point. When non-null, it is shown in the Address field as the
     * text from CrmUtils.formatAddress.
     */
    protected Address mAddress;

    private String mCMName;//客户名称

    //以下为判断参数
    protected boolean mIsEditModel = false;//编辑/新增
    /**
     * Derived in initData from whichever id is non-empty, and passed to the presenter inside the
     * wrapper.
     */
    protected AddNewCustomerAct.AddNewCMSource mSource;

    /**
     * Both of these field views are captured in onModelViewCreated and stay null until that field
     * is built, so changeLocation checks them before use.
     */
    protected DuplicateSeletedModel mCascadeModel;//省市区
    protected EditTextModel mAddressModel;//门牌号

    private String mCustomerId;//客户id

    /**
     * Set only when the Address field's view is a SelectAddressModel. This view reports location
     * picks back through changeLocation.
     */
    protected SelectAddressModel mLocationModel;

    public boolean mIsAllowedToEditCustomerName = false;

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.CUSTOMER;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.CUSTOMER;
    }

    @Override
    protected String getAttachDataId() {
        return mCustomerId;
    }

    /**
     * Stays null until updateCascadeInfo runs. Each call replaces it with a new instance.
     */
    protected CascadeCountryInfo mCascadeCountryInfo;//省市区数据源

    /**
     * 我的客户
     */
    static Intent getMyCMIntent(Context context, String cmName) {
        // Every add factory sets edit mode to false and differs only in which id extra it adds.
        // With no id, as here, initData resolves the source to my.
        Intent intent = new Intent(context, CompleteAddOrEditCustomerAct.class);
        intent.putExtra(IS_EDIT_MODEL, false);
        intent.putExtra(KEY_CM_NAME, cmName);
        return intent;
    }

    /**
     * 公海客户
     */
    static Intent getHighSeaIntent(Context context, String id, String cmName) {
        Intent intent = new Intent(context, CompleteAddOrEditCustomerAct.class);
        intent.putExtra(IS_EDIT_MODEL, false);
        intent.putExtra(KEY_HIGHSEA, id);
        intent.putExtra(KEY_CM_NAME, cmName);
        return intent;
    }

    /**
     * 线索客户
     */
    static Intent getLeads2CMIntent(Context context, String id, String cmName) {
        Intent intent = new Intent(context, CompleteAddOrEditCustomerAct.class);
        intent.putExtra(IS_EDIT_MODEL, false);
        intent.putExtra(KEY_LEADS, id);
        intent.putExtra(KEY_CM_NAME, cmName);
        return intent;
    }

    /**
     * 联系人生成客户
     */
    static Intent getContactIntent(Context context, String name, String id) {
        Intent intent = new Intent(context, CompleteAddOrEditCustomerAct.class);
        intent.putExtra(IS_EDIT_MODEL, false);
        intent.putExtra(KEY_CONTACT_ID, id);
        intent.putExtra(KEY_CM_NAME, name);
        return intent;
    }

    /**
     * 通过地址生成客户
     */
    static Intent getAddressIntent(Context context, String name, Address address) {
        // No id extra is set, so the source becomes my. The address is only used to prefill the
        // Address field.
        Intent intent = new Intent(context, CompleteAddOrEditCustomerAct.class);
        intent.putExtra(IS_EDIT_MODEL, false);
        intent.putExtra(KEY_ADDRESS, address);
        intent.putExtra(KEY_CM_NAME, name);
        return intent;
    }

    /**
     * 编辑
     */
    public static Intent getEditIntent(Context context,
                                       String id,
                                       ArrayList<UserDefineFieldDataInfo> dataIfos,
                                       boolean allowedToEditName) {
        // Edit mode carries the customer id, which is also returned as the attach data id. It also
        // carries the loaded field data under the same "defined_data_infos" key that initData
        // reads into mDataInfos. No name extra is set, so the Name field is not prefilled here.
        Intent intent = new Intent(context, CompleteAddOrEditCustomerAct.class);
        intent.putExtra(IS_EDIT_MODEL, true);
        intent.putExtra(KEY_CUSTOMER_ID, id);
        intent.putExtra("defined_data_infos", dataIfos);
        intent.putExtra(ALLOW_EDIT_CUSTOMER_NAME, allowedToEditName);
        return intent;
    }

    @Override
    protected AddOrEditCustomerContract.Presenter getPresenter() {

        // Reads fields that initData fills, so the wrapper holds real values only after initData
        // has run.
        AddCustomerBizWrapper wrapper = new AddCustomerBizWrapper(mHighSeaId,
                mLeadsId, mContactId, mAddress, mSource);

        return new AddOrEditCustomerPresenter(this, FieldOwnerType.CUSTOMER, mIsEditModel,
                mDataInfos, this, mCustomerId, wrapper);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Saved state, when present, takes priority over the Intent, so a recreated screen keeps
        // its values. The keys match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mHighSeaId = savedInstanceState.getString(KEY_HIGHSEA);
            mLeadsId = savedInstanceState.getString(KEY_LEADS);
            mCMName = savedInstanceState.getString(KEY_CM_NAME);
            mIsEditModel = savedInstanceState.getBoolean(IS_EDIT_MODEL, false);
            mCustomerId = savedInstanceState.getString(KEY_CUSTOMER_ID);
            mDataInfos = (ArrayList<UserDefineFieldDataInfo>) savedInstanceState.getSerializable("defined_data_infos");
            mAddress = (Address) savedInstanceState.getParcelable(KEY_ADDRESS);
            mContactId = savedInstanceState.getString(KEY_CONTACT_ID);
            mIsAllowedToEditCustomerName = savedInstanceState.getBoolean(ALLOW_EDIT_CUSTOMER_NAME, false);
        } else {
            mHighSeaId = getIntent().getStringExtra(KEY_HIGHSEA);
            mLeadsId = getIntent().getStringExtra(KEY_LEADS);
            mCMName = getIntent().getStringExtra(KEY_CM_NAME);
            mIsEditModel = getIntent().getBooleanExtra(IS_EDIT_MODEL, false);
            mCustomerId = getIntent().getStringExtra(KEY_CUSTOMER_ID);
            mDataInfos = (ArrayList<UserDefineFieldDataInfo>) getIntent().getSerializableExtra("defined_data_infos");
            mAddress = (Address) getIntent().getParcelableExtra(KEY_ADDRESS);
            mContactId = getIntent().getStringExtra(KEY_CONTACT_ID);
            mIsAllowedToEditCustomerName = getIntent().getBooleanExtra(ALLOW_EDIT_CUSTOMER_NAME, false);
        }

        // Worked case: an Intent holding both a contact id and a leads id resolves to contact,
        // because contact is checked first. TextUtils.isEmpty treats null and "" alike, so an
        // empty id counts as absent.
        if (!TextUtils.isEmpty(mHighSeaId)) {
            mSource = AddNewCustomerAct.AddNewCMSource.highsea;
        } else if (!TextUtils.isEmpty(mContactId)) {
            mSource = AddNewCustomerAct.AddNewCMSource.contact;
        } else if (!TextUtils.isEmpty(mLeadsId)) {
            mSource = AddNewCustomerAct.AddNewCMSource.leads;
        } else {
            mSource = AddNewCustomerAct.AddNewCMSource.my;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes under the same keys initData restores from. The contact id goes in as a
        // Serializable, and getString reads it back because it is a String.
        outState.putString(KEY_HIGHSEA, mHighSeaId);
        outState.putString(KEY_LEADS, mLeadsId);
        outState.putString(KEY_CM_NAME, mCMName);
        outState.putBoolean(IS_EDIT_MODEL, mIsEditModel);
        outState.putString(KEY_CUSTOMER_ID, mCustomerId);
        outState.putSerializable(KEY_CONTACT_ID, mContactId);
        outState.putParcelable(KEY_ADDRESS, mAddress);
        outState.putBoolean(ALLOW_EDIT_CUSTOMER_NAME, mIsAllowedToEditCustomerName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onModelViewCreated(ModelView modelView, View addedView) {
        super.onModelViewCreated(modelView, addedView);

        // The cast assumes each created model view carries a UserDefinedFieldInfo as its field
        // data.
        UserDefinedFieldInfo fieldInfo = (UserDefinedFieldInfo) modelView.getFieldData();
        if ("Name".equals(fieldInfo.mFieldname)) {
            EditTextModel editTextModel = (EditTextModel) modelView;
            // A locked name is greyed out, made non-focusable and marked non-editable. The prefill
            // below still runs, so a locked field can show the passed-in name.
            if (!mIsAllowedToEditCustomerName) {
                editTextModel.getEditText().setTextColor(Color.parseColor("#AAADB3"));
                editTextModel.getEditText().setFocusable(false);
                editTextModel.setEditable(false);
            }
            if (!TextUtils.isEmpty(mCMName)) {
                editTextModel.setContentText(mCMName);//自动填充客户名称
            }
        }

        // Only this branch checks the view type before casting. The HouseNo and Area branches cast
        // directly and would throw on another view type.
        if ("Address".equals(fieldInfo.mFieldname) && modelView instanceof SelectAddressModel) {//地址

            mLocationModel = (SelectAddressModel) modelView;

            if (mAddress != null)
                mLocationModel.setValue(CrmUtils.formatAddress(mAddress));

            // Registers this activity so a location chosen in the Address view reaches
            // changeLocation.
            mLocationModel.setOnChangeLocationListener(this);

        } else if ("HouseNo".equals(fieldInfo.mFieldname)) {//门牌号

            modelView.setSubtitle(getResources().getString(R.string.field_hint_house_no));

            mAddressModel = (EditTextModel) modelView;

        } else if ("Area".equals(fieldInfo.mFieldname)) {//省市区

            mCascadeModel = (DuplicateSeletedModel) modelView;

            // The Area view gets the data source here. If updateCascadeInfo has not run yet, this
            // passes null, and updateCascadeInfo supplies the source and the selected names later.
            mCascadeModel.setCascadeCountryInfo(mCascadeCountryInfo);

            // If the Area view already holds a selected code and the data source is loaded, the
            // display names are rebuilt from that code.
            String id = mCascadeModel.getSelectedCode();
            if (!TextUtils.isEmpty(id) && mCascadeCountryInfo != null) {
                mCascadeModel.initSelectedValue(id, CustomFieldUtils.getCascadeNames(id, mCascadeCountryInfo.findEnumDetailInfos()));
            }
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // The title depends only on edit mode, not on the source.
        String title = mIsEditModel ? getString(R.string.edit_customer) : getString(R.string.add_new_customer);
        mCommonTitleView.setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when this request code returns RESULT_OK. It takes the ids held by Shell and
        // uses just the first one; a null or empty list does nothing.
        if (requestCode == 2314 && resultCode == RESULT_OK) {
            List<Integer> ids = Shell.getSelectedIds();
            if (ids != null && !ids.isEmpty()) {
                mPresenter.addNewCustomer(ids.get(0));
            }
        }
    }

    @Override
    public void changeLocation(FsLocationResult locationResult) {

        // The house-number field receives the whole address text of the picked location, replacing
        // what was typed.
        if (mAddressModel != null) {
            mAddressModel.setContentText(locationResult.getAddress());
        }

        if (mCascadeModel != null) {
            ArrayList<String> nameList = new ArrayList<>();
            // Matches the location against the Area view's own cascade data, which
            // updateCascadeInfo keeps in step with mCascadeCountryInfo.
            List<EnumDetailInfo> enumDetailInfos = CustomFieldUtils.matchLocation(mCascadeModel.getCascadeCountryInfo()
                    .findEnumDetailInfos(), locationResult);
            String id = null;
            if (enumDetailInfos != null && enumDetailInfos.size() > 0) {
                // Joins every matched name with "/" and keeps the code of the last item. For
                // example, matched items P, C and D give the text "P/C/D" and D's code. With no
                // match, the Area selection is left unchanged.
                for (EnumDetailInfo detailInfo : enumDetailInfos) {
                    nameList.add(detailInfo.mItemname);
                    id = detailInfo.mItemcode;
                }
                mCascadeModel.setSelectedValue(id, TextUtils.join("/", nameList));
            }
        }

    }

    @Override
    public void updateCascadeInfo(List<EnumDetailInfo> cascadeInfos) {
        // Replaces the whole data source and hands it to an Area view that already exists,
        // because changeLocation reads the info held by the Area view.
        mCascadeCountryInfo = new CascadeCountryInfo(cascadeInfos);
        if (mCascadeModel != null) {
            mCascadeModel.setCascadeCountryInfo(mCascadeCountryInfo);
            // Re-derives the names for a code the view already held, which covers a selection made
            // before the data source arrived.
            String id = mCascadeModel.getSelectedCode();
            if (!TextUtils.isEmpty(id)) {
                mCascadeModel.initSelectedValue(id, CustomFieldUtils.getCascadeNames(id, mCascadeCountryInfo.findEnumDetailInfos()));
            }
        }
    }
}
