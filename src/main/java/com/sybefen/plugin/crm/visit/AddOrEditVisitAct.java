/*
 * An Android screen for creating or editing a visit record on top of a shared custom-field form,
 * with several launch modes told apart by intent extras. Static factories build the intent,
 * initData reads the extras (or the saved state) into fields, and onModelViewDisplayed then wires
 * and prefills each named field as its view appears. Owner and assistant pickers keep each other's
 * selections filtered. In add mode, customers can be picked in bulk through a selector screen,
 * whose result fills both the customer field and the location list handed to the presenter. The
 * presenter also loads visit and inventory action lists and sends them back through
 * updateActionView.
 */
package com.sybefen.plugin.crm.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.common_utils.ReflectionUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.config.SelectVisitCustomerConfig;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.item_views.ActionBean;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DateChoiceModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SingleChoiceModel;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.ReferRuleObj;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.selectobject.customer.SelectCustomerAct;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.visit.beans.SimpleCustomerLocationInfo;
import com.sybefen.plugin.crm.visit.beans.SimpleVisitFormInfo;
import com.sybefen.plugin.crm.visit.contracts.AddOrEditVisitContract;
import com.sybefen.plugin.crm.visit.presenters.AddOrEditVisitPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddOrEditVisitAct extends BaseUserDefinedAddOrEditAct<AddOrEditVisitContract.Presenter> implements AddOrEditVisitContract.View {

    //RequestCode
    private static final int GO_2_SELECT_MULTI_CUSTOMERS = 1214;

    /**
     * Type codes passed to the presenter's getVisitFormList; updateActionView gets the same code
     * back and uses it to pick which action field to fill.
     */
    public static final int KEY_VISIT_ACTION_TYPE = 1;
    public static final int KEY_INVENTORY_ACTION_TYPE = 2;


    public static final String KEY_DATE = "visit_date";

    /**
     * Preset visit time from the launching intent; when set, it is written into the VisitTime
     * field as epoch milliseconds.
     */
    private Date mDate;

    public static final String KEY_VISIT = "visit";

    public static final String KEY_RAW_DATA = "raw_data";

    public static final String KEY__VISIT_SUBJECT_TEMPORATY_ENUMINFO = "visit_subject_temporary_info";
    public static final String KEY__CUSTOMER_INFO = "visit_customer_info";
    /**
     * Saved-state key for the temporary-visit flag, also read as an intent extra; only the
     * temporary-visit factory sets it.
     */
    private static final String VISIT_IS_FROM_TEMPORARY = "visit_is_from_temporary";//visit_is_from_temporary


    private VisitInfo mVisitInfo;
    /**
     * Found in the Subject options by isContainSpecialItem and removed from them in
     * resetFieldInfos, so it can't be picked; it is shown again only when the stored Subject value
     * is "1".
     */
    private EnumDetailInfo mWQSubject; //此枚举项【“外勤签到”】目前不对外开放

    private boolean isFromTemporary = false;//标识是否来源于临时客户走访
    private LookupModel mOwnerModel;//负责人
    private LookupModel mAssistantModel;//相关人
    private SingleChoiceModel mSubjectModel;
    private String mJsonDataInfos;

    private CustomerAddressInfo mCustomerInfo;//临时走访的客户信息
    private String gen;


    private static final String VISIT_SUBJECT_TEMPORARY_CODE = "50";//临时走访

    private LookupModel mVisitActionModel;//走访动作
    private LookupModel mInventoryModel;//清点动作


    private LookupModel mCustomerModel;//客户控件 常规走访可以多选，临时走访只能选择一个
    private DateChoiceModel mVisitTimeModel;//走访时间

    /**
     * Parsed from the temporary customer's geo string in initData; they stay "0" when there is no
     * temporary customer or its geo is empty.
     */
    private String mLongitude = "0";
    private String mLatitude = "0";

    /**
     * Current customer picks; passed back to the selector as its recover list so earlier choices
     * show as selected.
     */
    private ArrayList<CustomerInfo> mPickedCustomers = new ArrayList<>();   //recover data
    /**
     * Filled by refreshCustomerModel from the picked customers, one entry each; it is cleared
     * before every refill so entries never build up twice.
     */
    private ArrayList<SimpleCustomerLocationInfo> mCustomerLocations = new ArrayList<>();   //提交数据


    /**
     * AddIntent
     *
     * @param context
     * @return
     */
    public static Intent getAddIntent(Context context) {
        final Intent intent = new Intent(context, AddOrEditVisitAct.class);
        intent.putExtra("is_edit_model", false);
        return intent;
    }

    public static Intent getAddedToDetailIntent(Context context) {
        final Intent intent = new Intent(context, AddOrEditVisitAct.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("is_added_to_detail", true);
        return intent;
    }

    /**
     * 临时走访添加定时签到走访集合，带客户信息，默认时间，所属人，客户信息不可修改。
     *
     * @param context
     * @return
     */
    public static Intent getAddIntent(Context context, Date date, CustomerAddressInfo addressInfo, boolean isFromTemporary) {
        // Whatever isFromTemporary argument is passed, this intent always carries the temporary
        // flag set to true, which initData needs before it will read the customer extra.
        final Intent intent = new Intent(context, AddOrEditVisitAct.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra(KEY_DATE, date);
        intent.putExtra(KEY__CUSTOMER_INFO, addressInfo);
        intent.putExtra(VISIT_IS_FROM_TEMPORARY, true);
        return intent;
    }

    /**
     * 从走访详情进入的添加页面，默认时间，所属人
     *
     * @param activity
     * @return
     */
    public static Intent getAddIntent(Context activity, Date date) {
        final Intent intent = new Intent(activity, AddOrEditVisitAct.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("is_added_to_detail", true);
        intent.putExtra(KEY_DATE, date);
        return intent;
    }

    /**
     * EditIntent
     *
     * @param context
     * @param visitInfo
     * @return
     */
    public static Intent getEditIntent(Context context, VisitInfo visitInfo, ArrayList<UserDefineFieldDataInfo> arrayList) {
        final Intent intent = new Intent(context, AddOrEditVisitAct.class);
        intent.putExtra("is_edit_model", true);
        intent.putExtra(KEY_VISIT, visitInfo);
        intent.putExtra("defined_data_infos", arrayList);
        return intent;
    }

    /**
     * Stores the same keys initData reads on recreation, so the restore branch there gets back the
     * visit, date, temporary flag, customer and raw field JSON.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_VISIT, mVisitInfo);
        outState.putSerializable(KEY_DATE, mDate);
        outState.putBoolean(VISIT_IS_FROM_TEMPORARY, isFromTemporary);
        outState.putSerializable(KEY__CUSTOMER_INFO, mCustomerInfo);
        outState.putString(KEY_RAW_DATA, mJsonDataInfos);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(getString(mIsEditModel ? R.string.crm_update_visit : R.string.crm_add_visit));
    }

    /**
     * Reads state from the intent on first launch or from the saved bundle after recreation, then
     * derives coordinates and may replace mDataInfos with field values parsed from JSON.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        if (savedInstanceState == null) {
            mVisitInfo = (VisitInfo) getIntent().getSerializableExtra(KEY_VISIT);
            mDate = (Date) getIntent().getSerializableExtra(KEY_DATE);
            isFromTemporary = getIntent().getBooleanExtra(VISIT_IS_FROM_TEMPORARY, false);
            // The customer info is only read in temporary mode, so mCustomerInfo and the
            // coordinates below stay unset for all other launches.
            if (isFromTemporary) {
                mCustomerInfo = (CustomerAddressInfo) getIntent().getSerializableExtra(KEY__CUSTOMER_INFO);
            }
            mJsonDataInfos = getIntent().getStringExtra(KEY_RAW_DATA);
        } else {
            mVisitInfo = (VisitInfo) savedInstanceState.getSerializable(KEY_VISIT);
            mDate = (Date) savedInstanceState.getSerializable(KEY_DATE);
            isFromTemporary = savedInstanceState.getBoolean(VISIT_IS_FROM_TEMPORARY, false);
            if (isFromTemporary) {
                mCustomerInfo = (CustomerAddressInfo) savedInstanceState.getSerializable(KEY__CUSTOMER_INFO);
            }
            mJsonDataInfos = savedInstanceState.getString(KEY_RAW_DATA);
        }

        if (mCustomerInfo != null) {
            if (!TextUtils.isEmpty(mCustomerInfo.geo)) {
                // Splits on the literal separator "#%$"; the -1 limit keeps empty trailing parts.
                // For example "120.1#%$30.2" gives longitude "120.1" and latitude "30.2", and
                // "120.1" alone leaves latitude "0".
                String[] points = mCustomerInfo.geo.split("\\#\\%\\$", -1);

                mLongitude = points[0];
                mLatitude = points.length < 2 ? "0" : points[1];
            }
        }
        if (!TextUtils.isEmpty(mJsonDataInfos)) {
            List<UserDefineFieldDataInfo> listInfos = null;
            // Bad JSON is only logged; listInfos then stays null, so the mDataInfos set by the
            // base class is kept.
            try {
                listInfos = JSON.parseArray(mJsonDataInfos, UserDefineFieldDataInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listInfos != null) {
                mDataInfos = listInfos;
            }
        }
    }


    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.VISIT;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.VISIT;
    }

    @Override
    protected String getAttachDataId() {
        return mVisitInfo == null ? null : mVisitInfo.visitId;
    }

    /**
     * Hands the presenter the edit/add flags, the field data and the visit as they stand when the
     * base class calls this.
     */
    @Override
    protected AddOrEditVisitContract.Presenter getPresenter() {
        return new AddOrEditVisitPresenter(this, FieldOwnerType.VISIT, mIsEditModel, mIsAddedToDetail, mIsEditedToDetail, mDataInfos, this, mVisitInfo);
    }


    /**
     * Called once per field view. It keeps references to the views it needs, found by field name
     * plus the expected view class, and applies the prefill or listener for the current mode.
     */
    @Override
    protected void onModelViewDisplayed(CustomFieldModelView fieldView, View parent) {
        if (null == fieldView.getArg() || !(fieldView.getArg() instanceof FieldModelViewArg))
            return;

        final FieldModelViewArg fieldModelViewArg = (FieldModelViewArg) fieldView.getArg();
        if (null == fieldModelViewArg.fieldInfo)
            return;

        if (fieldModelViewArg.fieldInfo.mFieldname.equals("VisitTime") && fieldView instanceof DateChoiceModel) {
            mVisitTimeModel = (DateChoiceModel) fieldView;
            if (mDate != null) {
                // The date field takes its content as epoch milliseconds in text, for example a
                // time of 1000 ms becomes "1000".
                mVisitTimeModel.setContentText(mDate.getTime() + "");
            }
        } else if (fieldModelViewArg.fieldInfo.mFieldname.equals("OwnerID") && fieldView instanceof LookupModel) {
            mOwnerModel = (LookupModel) fieldView;
            // On an owner pick, the assistant field's preselected ids are reset from the values
            // this listener receives.
            mOwnerModel.setSelectListener(new LookupModel.OnLookSelectListener() {
                @Override
                public void onLookupSelect(List<String> names, List<String> ids, List<Object> objects, ReferRuleObj obj) {
                    setFilterEmps(mAssistantModel, names);
                }
            });
            // In add mode, the owner defaults to the signed-in user's id and name.
            if (!mIsEditModel) {
                User user = Shell.getCurrentUser();
                mOwnerModel.setSingleSelected(user.getId() + "", user.getName());
                mOwnerModel.setReadOnly(false);
            }
        } else if (fieldModelViewArg.fieldInfo.mFieldname.equals("AssistantID") && fieldView instanceof LookupModel) {
            mAssistantModel = (LookupModel) fieldView;

            mAssistantModel.setSelectListener(new LookupModel.OnLookSelectListener() {
                @Override
                public void onLookupSelect(List<String> names, List<String> ids, List<Object> objects, ReferRuleObj obj) {
                    setFilterEmps(mOwnerModel, names);
                }
            });
        } else if (fieldModelViewArg.fieldInfo.mFieldname.equals("CustomerID") && fieldView instanceof LookupModel) {
            // In temporary mode, the customer comes preset from the launching intent and there is
            // no multi-select click handler.
            if (isFromTemporary) {
                //客户信息 只支持单选模式
                mCustomerModel = (LookupModel) fieldView;
                if (!mIsEditModel) {
                    if (mCustomerInfo != null && !TextUtils.isEmpty(mCustomerInfo.name) && !TextUtils.isEmpty(mCustomerInfo.customerID)) {
                        mCustomerModel.setSingleSelected(mCustomerInfo.customerID, mCustomerInfo.name);
                    }
                    mCustomerModel.setReadOnly(false);
                    mCustomerModel.applyReadOnly();
                }
            } else {
                mCustomerModel = (LookupModel) fieldView;
                if (!mIsEditModel) {//新建状态下可以允许客户多选,编辑不能多选
                    // The multi-customer selector opens only in add mode, and only when no
                    // CustomerID value has been back-filled into mBackFillInfoMap.
                    mCustomerModel.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mBackFillInfoMap.containsKey("CustomerID")) {
                                //客户信息是多选
                                SelectVisitCustomerConfig config = new SelectVisitCustomerConfig.Builder()
                                        .onlyChooseOne(false)
                                        .recoverList(mPickedCustomers)
                                        .geography(newGeography())
                                        .selectEntry(SelectVisitCustomerConfig.SelectEntry.crm)
                                        .build();
                                startActivityForResult(SelectCustomerAct.getIntent(mContext, config), GO_2_SELECT_MULTI_CUSTOMERS);
                            }
                        }
                    });
                }
            }
        } else if (fieldModelViewArg.fieldInfo.mFieldname.equals("Subject") && fieldView instanceof SingleChoiceModel) {
            mSubjectModel = (SingleChoiceModel) fieldView;
            if (isFromTemporary) {
                // Preselects the Subject option with item code "50"; getTemporaryData returns null
                // when no option has it.
                List<EnumDetailInfo> list = fieldModelViewArg.fieldInfo.mEnumdetails;
                EnumDetailInfo info = getTemporaryData(list);
                mSubjectModel.selectDetailInfo(info);
            } else {
                // mWQSubject is only non-null when resetFieldInfos has already found the special
                // option; the stored value must also be "1" before it is applied as the shown
                // default.
                if (mWQSubject != null && fieldModelViewArg.dataInfo != null && fieldModelViewArg.dataInfo.mFieldvalue != null) {
                    if (TextUtils.equals(fieldModelViewArg.dataInfo.mFieldvalue.mValue, "1")) {
                        mSubjectModel.applyDefaultInfo(mWQSubject);
                    }
                }
            }
        }
    }

    /**
     * The listeners above only run when a selection changes, so the initial owner and assistant
     * selections are cross-filtered once here, after every view exists.
     */
    @Override
    protected void onAllModelViewDisplayed(List<CustomFieldModelView> list) {
        super.onAllModelViewDisplayed(list);
        //负责人和相关人只能选一个 相关人不能是负责人
        if (mOwnerModel != null && mAssistantModel != null) {
            setFilterEmps(mOwnerModel, mAssistantModel.getSelectedIds());
            setFilterEmps(mAssistantModel, mOwnerModel.getSelectedIds());
        }
    }


    /**
     * Turns string ids into integers and sets them as the model's preselected ids. Entries that
     * don't give a value above zero are dropped, so ["12","0"] becomes [12]; a null or empty list
     * clears the filter with an empty list.
     */
    private void setFilterEmps(LookupModel model, List<String> ids) {
        if (null != model) {
            ArrayList<Integer> reduceIds = new ArrayList<>();
            if (ids != null && !ids.isEmpty()) {
                for (String value : ids) {
                    int id = ReflectionUtils.parseInt(value, -1);
                    if (id > 0) {
                        reduceIds.add(id);
                    }
                }
            }
            model.setPreselectedIds(reduceIds);
        }
    }

    /**
     * Returns the first option whose item code is "50", or null for a null list, an empty list, or
     * no match.
     */
    private EnumDetailInfo getTemporaryData(List<EnumDetailInfo> list) {
        //50 -》 临时走访
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                EnumDetailInfo info = list.get(i);
                if (TextUtils.equals(info.mItemcode, VISIT_SUBJECT_TEMPORARY_CODE)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Side effect: when it finds the option with code "1" and the matching item name, it stores
     * that instance in mWQSubject before returning true.
     */
    private boolean isContainSpecialItem(List<EnumDetailInfo> list) {

        if (list != null) {
            for (EnumDetailInfo info : list) {
                if (TextUtils.equals(info.mItemcode, "1") && TextUtils.equals(info.mItemname, "外勤签到")) {
                    mWQSubject = info;
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Only the first field named Subject is checked. Its special option is taken out of the list,
     * and because the same instance found earlier is removed, the equality check in remove matches
     * it.
     */
    @Override
    protected ArrayList<UserDefinedFieldInfo> resetFieldInfos(List<UserDefinedFieldInfo> result) {
        ArrayList<UserDefinedFieldInfo> listFieldInfos = super.resetFieldInfos(result);
        for (UserDefinedFieldInfo user : listFieldInfos) {
            if (!TextUtils.equals("Subject", user.mFieldname)) continue;
            if (isContainSpecialItem(user.mEnumdetails)) {
                user.mEnumdetails.remove(mWQSubject);
            }
            break;
        }
        return listFieldInfos;
    }

    @Override
    public String getTemporaryCustomerId() {
        // Returns "" when there is no temporary customer; mCustomerInfo is only set in temporary
        // mode.
        return mCustomerInfo == null ? "" : mCustomerInfo.customerID;
    }


    @Override
    public String getTemporaryAddress() {
        // Returns "" unless this is a temporary visit with customer info.
        return isFromTemporary && mCustomerInfo != null ? mCustomerInfo.address : "";
    }

    @Override
    public String getTemporaryLongitude() {
        return mLongitude;
    }

    @Override
    public String getTemporaryLatitude() {
        return mLatitude;
    }

    @Override
    public boolean isFromTemporary() {
        return isFromTemporary;
    }

    /**
     * After the base class rebuilds the fields, this updates the customer hint. Only for a new,
     * non-recovered form, it grabs the two action lookups and asks the presenter for both action
     * lists; the replies come back through updateActionView.
     */
    @Override
    public void updateCustomViews(List<UserDefinedFieldInfo> listAllFields, List<UserDefineFieldDataInfo> listFieldValues) {
        super.updateCustomViews(listAllFields, listFieldValues);

        CrmModelView crmModelView = getModelView("CustomerID");
        if (crmModelView != null && crmModelView instanceof LookupModel) {
            crmModelView.setHint("请选择(必填)可多选");
        }
        //更新走访动作和清点动作的UI
        if (!mIsEditModel && !mIsRecover) {
            CustomFieldModelView visitActionView = getModelView("VisitActionID");
            if (visitActionView != null && visitActionView instanceof LookupModel) {
                mVisitActionModel = (LookupModel) visitActionView;
            }
            CustomFieldModelView inventoryActionView = getModelView("InventoryActionID");
            if (inventoryActionView != null && inventoryActionView instanceof LookupModel) {
                mInventoryModel = (LookupModel) inventoryActionView;
            }
            //获取走访动作和清点动作的数据
            mPresenter.getVisitFormList(KEY_VISIT_ACTION_TYPE);
            mPresenter.getVisitFormList(KEY_INVENTORY_ACTION_TYPE);
        }
    }


    /**
     * Collects each bean's name in order; a null or empty input gives an empty list.
     */
    private List<String> getNameResult(ArrayList<ActionBean> list) {
        List<String> mNames = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return mNames;
        }

        for (int i = 0; i < list.size(); i++) {
            ActionBean bean = list.get(i);
            mNames.add(bean.mName);
        }
        return mNames;
    }

    /**
     * Joins ids with commas by putting "," before every id and then removing the first character,
     * so ids 3 and 7 give ",3,7" and then "3,7". The empty check comes first because
     * deleteCharAt(0) on an empty buffer would throw.
     */
    private String getIdResult(ArrayList<ActionBean> list) {
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            ActionBean bean = list.get(i);
            result.append("," + bean.mId);
        }
        result.deleteCharAt(0);
        return result.toString();
    }



    /**
     * Fills the action field matching the type code with the ids and names from formList. The
     * reply is ignored when updateCustomViews did not capture that field.
     */
    @Override
    public void updateActionView(int type, List<SimpleVisitFormInfo> formList, List<SimpleVisitFormInfo> assistFormList) {
        if (type == KEY_VISIT_ACTION_TYPE) {
            if (mVisitActionModel != null) {
                mVisitActionModel.setSelectedTable(LookupModel.getActionIds(formList), LookupModel.getActionNames(formList));
            }
        } else if (type == KEY_INVENTORY_ACTION_TYPE) {
            if (mInventoryModel != null) {
                mInventoryModel.setSelectedTable(LookupModel.getActionIds(formList), LookupModel.getActionNames(formList));
            }
        }
    }

    /**
     * Returns a new list, so callers changing it leave mCustomerLocations untouched.
     */
    @Override
    public ArrayList<SimpleCustomerLocationInfo> getCustomerLocationList() {
        ArrayList<SimpleCustomerLocationInfo> list = new ArrayList<>();
        list.addAll(mCustomerLocations);
        return list;
    }

    /**
     * Rebuilds the customer field and appends one location per picked customer. It appends without
     * clearing, so callers must clear mCustomerLocations first, as onActivityResult does.
     */
    private void refreshCustomerModel() {
        if (mCustomerModel != null) {
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (CustomerInfo customerInfo : mPickedCustomers) {
                ids.add(customerInfo.customerID);
                names.add(customerInfo.name);
                mCustomerLocations.add(VisitUtils.toSimpleLocation(customerInfo));
            }
            mCustomerModel.setSelectedNames(ids, names);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 选择客户
            case GO_2_SELECT_MULTI_CUSTOMERS:
                if (null != data) {
                    ArrayList<CustomerInfo> infos = (ArrayList<CustomerInfo>) data.getSerializableExtra("key_selected_customer_for_crm");
                    if (infos == null) infos = new ArrayList<>();
                    mCustomerLocations.clear();
                    mPickedCustomers.clear();
                    mPickedCustomers.addAll(infos);
                    refreshCustomerModel();

                    break;
                }
                break;
        }
    }

    /**
     * Gives the selector the current address result, or 0, 0 and "" when there is none.
     */
    @NonNull
    private SelectVisitCustomerConfig.Geography newGeography() {
        double longitude = 0;
        double latitude = 0;
        String address = "";
        if (mAddressResult != null) {
            longitude = mAddressResult.getLongitude();
            latitude = mAddressResult.getLatitude();
            address = mAddressResult.getAddress();
        }
        return new SelectVisitCustomerConfig.Geography(longitude, latitude, address);
    }
}
