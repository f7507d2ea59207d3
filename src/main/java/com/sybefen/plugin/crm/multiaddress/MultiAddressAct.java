/*
 * Shows, creates or edits one customer address record as a form of fixed system fields, in Info,
 * Add or Edit mode. Launch state comes in through the static intent builders and is read back in
 * initData, from the intent on a fresh start or from the saved bundle on recreation. getPresenter
 * hands the field definitions and their initial values to a MultiAddressPresenter.
 * updateCustomViews holds back the base form rendering until the address-type choices have been
 * fetched and cached. Once the fields are shown, Add and Edit modes tie the contact lookup to the
 * related customer and copy the chosen contact's mobile into the phone field, while Info mode
 * reloads the record when an AddressEditEvent arrives.
 */
package com.sybefen.plugin.crm.multiaddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.ObjectRelationSelectRequired;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.basic_setting.api.BasicSettingService;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SelectAddressModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SingleChoiceModel;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.custom_field.beans.GetEnumByNamesResult;
import com.sybefen.plugin.crm.custom_field.beans.ReferRuleObj;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseFakeUserDefinedAct;
import com.sybefen.plugin.crm.custom_field.framework.BaseFakeUserDefinedContract;
import com.sybefen.plugin.crm.multiaddress.api.CustomerLocationService;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.multiaddress.beans.GetCustomerLocationByIDResult;
import com.sybefen.plugin.crm.multiaddress.event.AddressEditEvent;
import com.sybefen.plugin.crm.multiaddress.presenter.MultiAddressPresenter;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

public class MultiAddressAct extends BaseFakeUserDefinedAct<MultiAddressPresenter> {
    /**
     * Keys for intent extras and saved state. initData reads each value back under the same key,
     * and the view type uses the literal "view_type" in all three places.
     */
    public static final String RELATION_NAME = "relation_name";
    public static final String REQUEST_ID = "request_id";
    public static final String USER_DATA = "user_data";
    public static final String NEED_LOCATION = "need_location";
    public static final String NEED_EDIT_MENU = "need_edit_menu";
    public static final String FS_LOCATION_RESULT = "fs_location_result";
    public static final String IS_MANAGE = "is_manage";

    /**
     * Field names of the location, detail-address and region-cascade fields. The
     * get*ModelFiledName overrides also return them, so the base form can find those three model
     * views.
     */
    public static final String LOCATION = "Address";
    public static final String ADDRESS = "HouseNo";
    public static final String CASCADE = "Area";

    /**
     * Names of the remaining form fields. Each field-data entry in getUserDefineFieldDataInfos is
     * created under the same name as its field definition.
     */
    public static final String CREATE_TIME = "create_time";
    public static final String CREATOR = "creator";
    public static final String MARK = "mark";
    public static final String CONTACT_PHONE = "contact_phone";
    public static final String CONTACT = "contact";
    public static final String POSTCODE = "postcode";
    public static final String ADDRESS_TYPE = "address_type";
    /**
     * Request code queued by the AddressEditEvent subscriber. doOnResume reloads the record only
     * for this code.
     */
    public static final int REFRESH_DATA = 1;

    /**
     * Address-type enum, cached after the first successful fetch in updateCustomViews. While it is
     * null, every updateCustomViews call goes to the network again.
     */
    private GetEnumByNamesResult mAddressTypeEnumData;
    /**
     * Set by modelViewDisplayed when the location field's view appears. allModelViewDisplayed uses
     * it to apply a preset location in Add mode.
     */
    protected SelectAddressModel mLocationModel;
    private LookupModel mContactModel;
    private EditTextModel mContactPhoneModel;
    private boolean mNeedLocation;
    private boolean mNeedEditMenu;
    /**
     * Record being shown or edited. When it is null, getUserDefineFieldDataInfos seeds only the
     * default address type. doOnResume replaces it after a refresh.
     */
    private CustomerLocationInfo mUserData;
    /**
     * The record's data id in Info and Edit, and the relation id in Add. It is also passed to the
     * presenter and preset on the contact lookup as the customer id.
     */
    private String mRequestId;
    private String mRelationName;
    private FsLocationResult mFsLocationResult;
    private boolean mIsManage;

    /**
     * Every other factory delegates here. The parameter named mRequestId is stored under
     * REQUEST_ID.
     */
    public static Intent getIntent(Context context, String mRequestId, String relationName, CustomerLocationInfo userData, ViewType viewType, boolean needLocation, boolean isManage, boolean needEdit) {
        Intent intent = new Intent(context, MultiAddressAct.class);
        intent.putExtra("view_type", viewType);
        intent.putExtra(NEED_LOCATION, needLocation);
        intent.putExtra(NEED_EDIT_MENU, needEdit);
        intent.putExtra(USER_DATA, userData);
        intent.putExtra(REQUEST_ID, mRequestId);
        intent.putExtra(RELATION_NAME, relationName);
        intent.putExtra(IS_MANAGE, isManage);
        return intent;
    }

    /**
     * Request id and relation name come from the record itself. Location is off, so the Edit
     * screen this may open starts with needLocation false.
     */
    public static Intent getInfoIntent(Context context, CustomerLocationInfo data, boolean needEditMenu) {
        return getIntent(context, data.getDataID(), data.getDataName(), data, BaseFakeUserDefinedAct.ViewType.Info, false, false, needEditMenu);
    }

    /**
     * Add mode carries no record (userData is null) and never shows the edit menu.
     */
    public static Intent getAddIntent(Context context, String relationID, String relationName, boolean needLocation, boolean isManage) {
        return getIntent(context, relationID, relationName, null, BaseFakeUserDefinedAct.ViewType.Add, needLocation, isManage, false);
    }

    /**
     * Also carries an already-resolved location, with isManage false. getUserDefineFieldDataInfos
     * seeds it as the location value, and allModelViewDisplayed applies it to the location view.
     */
    public static Intent getAddIntent(Context context, String customerID, String name, FsLocationResult result, boolean needLocation) {
        Intent intent = getAddIntent(context, customerID, name, needLocation, false);
        intent.putExtra(FS_LOCATION_RESULT, result);
        return intent;
    }

    /**
     * Same ids as Info, but with the edit-menu flag off. The location and manage flags are passed
     * through.
     */
    public static Intent getEditIntent(Context context, CustomerLocationInfo info, boolean needLocation, boolean isManager) {
        return getIntent(context, info.getDataID(), info.getDataName(), info, ViewType.Edit, needLocation, isManager, false);
    }

    /**
     * A fresh start reads intent extras, where missing booleans default to false. A recreation
     * reads the bundle written by onSaveInstanceState, so both branches must cover the same keys.
     * A missing view type leaves mViewType null, and initTitleEx then finishes.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState == null) {
            mViewType = (ViewType) getIntent().getSerializableExtra("view_type");
            mNeedLocation = getIntent().getBooleanExtra(NEED_LOCATION, false);
            mNeedEditMenu = getIntent().getBooleanExtra(NEED_EDIT_MENU, false);
            mUserData = (CustomerLocationInfo) getIntent().getSerializableExtra(USER_DATA);
            mRequestId = getIntent().getStringExtra(REQUEST_ID);
            mRelationName = getIntent().getStringExtra(RELATION_NAME);
            mFsLocationResult = getIntent().getParcelableExtra(FS_LOCATION_RESULT);
            mIsManage = getIntent().getBooleanExtra(IS_MANAGE, false);
        } else {
            mViewType = (ViewType) savedInstanceState.getSerializable("view_type");
            mNeedLocation = savedInstanceState.getBoolean(NEED_LOCATION);
            mNeedEditMenu = savedInstanceState.getBoolean(NEED_EDIT_MENU);
            mUserData = (CustomerLocationInfo) savedInstanceState.getSerializable(USER_DATA);
            mRequestId = savedInstanceState.getString(REQUEST_ID);
            mRelationName = savedInstanceState.getString(RELATION_NAME);
            mFsLocationResult = savedInstanceState.getParcelable(FS_LOCATION_RESULT);
            mIsManage = savedInstanceState.getBoolean(IS_MANAGE);
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no view type, no mode-specific title, action or form setup can run, so the screen
        // closes.
        if (mViewType == null) {
            finish();
            return;
        }

        switch (mViewType) {
            case Info:
                mCommonTitleView.setTitle("地址信息");
                // Opens Edit for the same record with isManage true, so that screen's save label
                // is the plain one. This screen stays open beneath it.
                if (mNeedEditMenu) {
                    mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = getEditIntent(mContext, mUserData, mNeedLocation, true);
                            startActivity(intent);
                        }
                    });
                }

                break;
            case Add:
                mCommonTitleView.setTitle("新建地址");
                // The label depends on mIsManage. Save passes all current model views to the
                // presenter, and Edit additionally passes the existing record.
                mCommonTitleView.addRightAction(mIsManage ? "保存" : "保存并使用", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.onSaveClick(mModelViews);
                    }
                });
                break;
            case Edit:
                mCommonTitleView.setTitle("编辑地址");
                mCommonTitleView.addRightAction(mIsManage ? "保存" : "保存并使用", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.onEditClick(mModelViews, mUserData);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Info hides the config container. Add and Edit show it.
        if (mViewType == ViewType.Info)
            hideConfigContainer(true);
        else
            hideConfigContainer(false);
    }

    /**
     * Field definitions in display order: a divider, address type, region, detail address,
     * postcode, location, contact, phone and remark. Creator and create time are added only in
     * Info mode.
     */
    public List<UserDefinedFieldInfo> getUserDefinedFieldInfos() {
        List<UserDefinedFieldInfo> fieldInfos = new ArrayList<>();

        UserDefinedFieldInfo div = CrmUtils.createSystemField(ServiceObjectType.CustomerLocation,
                "div", "基本信息", CrmUtils.SystemFieldType.DIV);
        fieldInfos.add(div);

        UserDefinedFieldInfo addressType = CrmUtils.createSystemField(ServiceObjectType.CustomerLocation,
                ADDRESS_TYPE, "地址类型", CrmUtils.SystemFieldType.SINGLE_CHOICE);
        // Starts as an empty list rather than null. dealAddressType replaces it with the fetched
        // enum items before the base form renders.
        addressType.mEnumdetails = new ArrayList<>();
        fieldInfos.add(addressType);

        UserDefinedFieldInfo cascade = CrmUtils.createSystemField(ServiceObjectType.CustomerLocation,
                CASCADE, "国家、省、市、区", CrmUtils.SystemFieldType.CASCADE);
        fieldInfos.add(cascade);

        UserDefinedFieldInfo address = CrmUtils.createSystemField(ServiceObjectType.CustomerLocation,
                ADDRESS, "详细地址", CrmUtils.SystemFieldType.MUL_TEXT);
        fieldInfos.add(address);

        UserDefinedFieldInfo code = CrmUtils.createSystemField(ServiceObjectType.CustomerLocation,
                POSTCODE, "邮政编码", CrmUtils.SystemFieldType.TEXT);
        fieldInfos.add(code);

        UserDefinedFieldInfo location = CrmUtils.createSystemField(ServiceObjectType.CustomerLocation,
                LOCATION, "定位", CrmUtils.SystemFieldType.ADDRESS);
        fieldInfos.add(location);

        UserDefinedFieldInfo contact = CrmUtils.createSystemField(ServiceObjectType.CustomerLocation,
                CONTACT, "联系人", CrmUtils.SystemFieldType.CONTACT);
        fieldInfos.add(contact);

        UserDefinedFieldInfo contactPhone = CrmUtils.createSystemField(ServiceObjectType.CustomerLocation,
                CONTACT_PHONE, "联系方式", CrmUtils.SystemFieldType.PHONE);
        fieldInfos.add(contactPhone);

        UserDefinedFieldInfo mark = CrmUtils.createSystemField(ServiceObjectType.CustomerLocation,
                MARK, "备注", CrmUtils.SystemFieldType.MUL_TEXT);
        fieldInfos.add(mark);

        if (mViewType == ViewType.Info) {
            UserDefinedFieldInfo creator = CrmUtils.createSystemField(ServiceObjectType.CustomerLocation,
                    CREATOR, "创建人", CrmUtils.SystemFieldType.EMPLOYEE);
            fieldInfos.add(creator);

            UserDefinedFieldInfo createTime = CrmUtils.createSystemField(ServiceObjectType.CustomerLocation,
                    CREATE_TIME, "创建时间", CrmUtils.SystemFieldType.TIME);
            fieldInfos.add(createTime);
        }

        // Every field, including the Info-only ones, gets owner type 2.
        for (UserDefinedFieldInfo userDefinedFieldInfo : fieldInfos) {
            userDefinedFieldInfo.mOwnertype = 2;
        }
        return fieldInfos;
    }

    /**
     * Builds initial values from mUserData. Numeric values become strings through + "", so
     * location type 2 becomes "2". For a record with longitude 116.4, latitude 39.9 and address X,
     * the location value is "116.4#%$39.9#%$X". The contact entry is skipped when the contact id
     * is empty. With no record, only address type "1" is seeded.
     */
    public List<UserDefineFieldDataInfo> getUserDefineFieldDataInfos() {
        List<UserDefineFieldDataInfo> fieldDataInfos = new ArrayList<>();
        if (mUserData != null) {
            fieldDataInfos.add(CrmUtils.createFieldData(CASCADE, mUserData.getArea()));
            fieldDataInfos.add(CrmUtils.createFieldData(ADDRESS, mUserData.getHouseNo()));
            fieldDataInfos.add(CrmUtils.createFieldData(ADDRESS_TYPE, mUserData.getLocationType() + ""));
            fieldDataInfos.add(CrmUtils.createFieldData(POSTCODE, mUserData.getPostCodes()));
            // location value is longitude, latitude and address joined by "#%$"
            fieldDataInfos.add(CrmUtils.createFieldData(LOCATION, mUserData.getLongitude() + "#%$" + mUserData.getLatitude() + "#%$" + mUserData.getAddress()));
            if (!TextUtils.isEmpty(mUserData.getContactID())) {
                fieldDataInfos.add(CrmUtils.createFieldDataWithNames(CONTACT, mUserData.getContactID(), mUserData.getContactName()));
            }
            fieldDataInfos.add(CrmUtils.createFieldData(CONTACT_PHONE, mUserData.getContactWay()));
            fieldDataInfos.add(CrmUtils.createFieldData(MARK, mUserData.getRemark()));
            fieldDataInfos.add(CrmUtils.createFieldDataWithNames(CREATOR, mUserData.getCreatorID() + "", mUserData.getCreatorName()));
            fieldDataInfos.add(CrmUtils.createFieldDataFromLong(CREATE_TIME, mUserData.getCreateTime()));
        } else {
            fieldDataInfos.add(CrmUtils.createFieldData(ADDRESS_TYPE, "1"));
        }

        // Add intents from getAddIntent carry no record, so this is then the only location entry.
        // It uses the location's feature name as the address text.
        if (mViewType == ViewType.Add && mFsLocationResult != null) {
            fieldDataInfos.add(
                    CrmUtils.createFieldData(LOCATION,
                            mFsLocationResult.getLongitude() + "#%$" + mFsLocationResult.getLatitude() + "#%$" + mFsLocationResult.getFeatureName()));
        }
        return fieldDataInfos;
    }

    /**
     * Builds both field lists at call time, so it relies on initData having already set mViewType,
     * mUserData and mRequestId.
     */
    @Override
    public MultiAddressPresenter getPresenter(BaseActivity context, BaseFakeUserDefinedContract.View view) {

        return new MultiAddressPresenter(context,
                view,
                mRequestId,
                getUserDefinedFieldInfos(),
                getUserDefineFieldDataInfos(),
                mViewType, mNeedLocation);
    }

    @Override
    public String getLocationModelFiledName() {
        return LOCATION;
    }

    @Override
    public String getAddressModelFiledName() {
        return ADDRESS;
    }

    @Override
    public String getCascadeModelFiledName() {
        return CASCADE;
    }

    /**
     * No field in this form has an attachment source.
     */
    @Override
    public AttachSrc getAttachSrcByFiledName(String fieldName) {
        return null;
    }

    /**
     * allModelViewDisplayed checks this reference for null before using it.
     */
    @Override
    public void modelViewDisplayed(CustomFieldModelView modelView) {
        if (LOCATION.equals(modelView.getTag().mFieldname)) {
            mLocationModel = (SelectAddressModel) modelView;
        }
    }

    @Override
    public void allModelViewDisplayed(List<CustomFieldModelView> modelViews) {
        // Info mode skips all lookup, phone and address-type wiring.
        if (mViewType != ViewType.Info) {
            mContactModel = (LookupModel) CrmUtils.findModelViewByTag(modelViews, CONTACT);
            mContactPhoneModel = (EditTextModel) CrmUtils.findModelViewByTag(modelViews, CONTACT_PHONE);
            // Presets the lookup with the customer id mRequestId and the relation name. It also
            // sets a customer-type ObjectRelationSelectRequired holding only mRequestId.
            if (mContactModel != null) {
                CustomerInfo customerInfo = new CustomerInfo();
                customerInfo.customerID = mRequestId;
                customerInfo.name = mRelationName;
                mContactModel.setPresetValue(customerInfo);

                ObjectRelationSelectRequired objectRelationSelectRequired = new ObjectRelationSelectRequired();
                objectRelationSelectRequired.mObjectType = ServiceObjectType.Customer.value;
                objectRelationSelectRequired.mDataID = new ArrayList<>();
                objectRelationSelectRequired.mDataID.add(mRequestId);
                mContactModel.setAssociatedRequired(objectRelationSelectRequired);

                mContactModel.setSelectListener(new LookupModel.OnLookSelectListener() {
                    @Override
                    public void onLookupSelect(List<String> mIDs, List<String> mNames, List<Object> mDatas, ReferRuleObj mRuleDatas) {
                        // An empty selection leaves the phone field unchanged. Otherwise the first
                        // selected item is cast to ContactInfo and its mobile number is copied in.
                        if (mDatas == null || mDatas.size() == 0)
                            return;
                        ContactInfo contactInfo = (ContactInfo) mDatas.get(0);
                        if (mContactPhoneModel != null) {
                            mContactPhoneModel.setContentText(contactInfo.mMobile);
                        }
                    }
                });
            }

            // getUserDefinedFieldInfos always adds this field, so no null check is made. The
            // choice list is built without a blank entry.
            SingleChoiceModel addressType = (SingleChoiceModel) CrmUtils.findModelViewByTag(modelViews, ADDRESS_TYPE);
            addressType.setHasEmptyOption(false);

            // The preset location is applied only in Add mode, and only when both the location
            // result and the location view exist.
            if (mViewType == ViewType.Add) {
                if (mFsLocationResult != null && mLocationModel != null) {
                    mLocationModel.applyLocation(mFsLocationResult);
                }
            }
        }
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.CustomerLocation;
    }

    /**
     * Passes the result code and data to the caller, then closes the screen.
     */
    @Override
    public void destroy(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    /**
     * Ignores the argument. This activity's presenter comes from getPresenter.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    /**
     * Uses the same keys that initData restores from. Boxed booleans and strings stored with
     * putSerializable come back through getBoolean and getString, because the stored objects are
     * Boolean and String.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("view_type", mViewType);
        outState.putSerializable(NEED_LOCATION, mNeedLocation);
        outState.putSerializable(NEED_EDIT_MENU, mNeedEditMenu);
        outState.putSerializable(USER_DATA, mUserData);
        outState.putSerializable(REQUEST_ID, mRequestId);
        outState.putSerializable(RELATION_NAME, mRelationName);
        outState.putParcelable(FS_LOCATION_RESULT, mFsLocationResult);
        outState.putBoolean(IS_MANAGE, mIsManage);
    }

    /**
     * Only Info screens react to the event. The reload is queued as REFRESH_DATA through
     * postOnResume instead of running immediately.
     */
    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> list = super.onGetEvents();
        list.add(new MainSubscriber<AddressEditEvent>() {
            @Override
            public void onEventMainThread(AddressEditEvent event) {
                if (mViewType == ViewType.Info)
                    postOnResume(REFRESH_DATA);
            }
        });

        return list;
    }

    @Override
    protected void doOnResume(int requestCode) {
        super.doOnResume(requestCode);

        // Fetches the record by its location id, replaces mUserData, and rebuilds the Info fields
        // through updateCustomViews, which reuses the cached enum. This path assumes mUserData is
        // set, as it is for Info screens opened with a record. A null result shows a generic error
        // toast.
        if (requestCode == REFRESH_DATA) {
            showLoading();
            CustomerLocationService.getCustomerLocationByID(mUserData.getLocationID(), new WebApiExecutionCallbackWrapper<GetCustomerLocationByIDResult>(GetCustomerLocationByIDResult.class) {
                @Override
                public void showToast(String message) {
                    dismissLoading();
                    ToastUtils.show(message);
                }

                @Override
                public void handleResult(GetCustomerLocationByIDResult result) {
                    dismissLoading();
                    if (result != null) {
                        mUserData = result.getCustomerLocationInfo();
                        updateCustomViews(getUserDefinedFieldInfos(), getUserDefineFieldDataInfos(), ViewType.Info);
                    } else {
                        ToastUtils.show("未知异常");
                    }
                }
            });
        }
    }

    /**
     * Delays the base rendering until the address-type choices are known. On the first call it
     * fetches the enum, caches it, fills the choices, and then calls MultiAddressAct.super, since
     * plain super would refer to the anonymous callback. A failed or null fetch only shows a
     * toast, leaves the cache null and renders nothing. Later calls use the cache synchronously.
     */
    @Override
    public void updateCustomViews(final List customDefFieldInfos, final List customDefFieldDataInfos, final ViewType viewType) {
        if (mAddressTypeEnumData == null) {
            showLoading();
            getAddressTypeEnum(new WebApiExecutionCallbackWrapper<GetEnumByNamesResult>(GetEnumByNamesResult.class) {
                @Override
                public void showToast(String message) {
                    super.showToast(message);
                    dismissLoading();
                    ToastUtils.show(message);
                }

                @Override
                public void handleResult(GetEnumByNamesResult result) {
                    dismissLoading();
                    if (result == null) {
                        ToastUtils.show("未知异常");
                        return;
                    }
                    mAddressTypeEnumData = result;
                    dealAddressType(customDefFieldInfos, result);
                    MultiAddressAct.super.updateCustomViews(customDefFieldInfos, customDefFieldDataInfos, viewType);
                }
            });
        } else {
            dealAddressType(customDefFieldInfos, mAddressTypeEnumData);
            super.updateCustomViews(customDefFieldInfos, customDefFieldDataInfos, viewType);
        }
    }

    /**
     * Requests the enum named EnumCRMAddressType from the basic-settings service and passes the
     * callback through.
     */
    private void getAddressTypeEnum(WebApiExecutionCallback<GetEnumByNamesResult> callback) {
        BasicSettingService.getEnumByNames("EnumCRMAddressType", callback);
    }

    /**
     * Replaces the choices of the first field named ADDRESS_TYPE with the fetched items. If no
     * field matches, configs is left unchanged.
     */
    private void dealAddressType(List<UserDefinedFieldInfo> configs, GetEnumByNamesResult result) {
        UserDefinedFieldInfo addressType = null;
        for (UserDefinedFieldInfo config : configs) {
            if (TextUtils.equals(ADDRESS_TYPE, config.mFieldname)) {
                addressType = config;
                break;
            }
        }

        if (addressType != null) {
            addressType.mEnumdetails = result.mItems;
        }
    }
}
