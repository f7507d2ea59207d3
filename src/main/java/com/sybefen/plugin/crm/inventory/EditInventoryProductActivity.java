/*
 * Hosts the editing form for one inventory product's user-defined fields, built on the shared
 * add-or-edit form base. A caller builds the launch intent with getIntent and passes in the field
 * definitions and the product's data list. initData reads these back from the intent, or after
 * recreation from the bundle that onSaveInstanceState wrote under the same keys. The presenter is
 * built from those values, so it needs initData to have run first. When the presenter finishes,
 * setResult hands the updated data list back to the caller and closes the screen, and
 * onModelViewDisplayed adjusts each field view as it appears.
 */
package com.sybefen.plugin.crm.inventory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.inventory.contracts.EditInventoryProductContract;
import com.sybefen.plugin.crm.inventory.presenter.EditInventoryProductPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.io.Serializable;
import java.util.List;

public class EditInventoryProductActivity extends BaseUserDefinedAddOrEditAct<EditInventoryProductContract.Presenter>
        implements EditInventoryProductContract.View {

    public static int REQUEST_CODE_EDIT = 0x123;

    private final static String FORM_NAME = "form_name";
    private final static String FIELD_INFO_LIST = "field_info_List";
    private final static String DATA_LIST_INFO = "data_list_info";
    private final static String IS_ADD = "is_add";
    private final static String VISIT_ID = "visi-id";

    private final static String FORM_TEMPLATE_ID = "form_template_id";

    private String formTemplateId;
    private String formName;
    private String visitId;
    private Intent intent;
    private boolean isAdd;

    private List<UserDefinedFieldInfo> mFieldInfoList;
    private UserDefineFieldDataListInfo mDataListInfo;
    private List<CrmModelView> mModelViewList;

    private LinearLayout mContainer;
    private String mDataID;


    /**
     * Shortcut for the full overload with isAdd set to false, so onCreate later passes false to
     * the presenter's setIsAdd.
     */
    public static Intent getIntent(Context context, String formName, List<UserDefinedFieldInfo> mUserDefinedFieldInfoList,
                                   UserDefineFieldDataListInfo mDataListInfo, String visitId, String formTemplateId) {
        return getIntent(context, formName, mUserDefinedFieldInfoList, mDataListInfo, visitId, formTemplateId, false);

    }

    /**
     * mDataListInfo must not be null, because its field list is read here. The field definitions
     * and the data list travel as Serializable extras, the field list is also sent on its own
     * under defined_data_infos, and is_edit_model is always true.
     */
    public static Intent getIntent(Context context, String formName, List<UserDefinedFieldInfo> mUserDefinedFieldInfoList,
                                   UserDefineFieldDataListInfo mDataListInfo, String visitId, String formTemplateId, boolean isAdd) {
        Intent i = new Intent(context, EditInventoryProductActivity.class);
        i.putExtra(FORM_NAME, formName);
        i.putExtra(FIELD_INFO_LIST, (Serializable) mUserDefinedFieldInfoList);
        i.putExtra(DATA_LIST_INFO, mDataListInfo);
        i.putExtra("defined_data_infos", (Serializable) mDataListInfo.mUdfielddatas);
        i.putExtra("is_edit_model", true);
        i.putExtra(VISIT_ID, visitId);
        i.putExtra(FORM_TEMPLATE_ID, formTemplateId);
        i.putExtra(IS_ADD, isAdd);
        return i;
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.TRADE_PRODUCT;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.INVENTORY;
    }

    @Override
    protected String getAttachDataId() {
        // Returns null while the data list has not been loaded, so an attachment lookup at that
        // point gets no id.
        return mDataListInfo == null ? null : mDataListInfo.mDataid;
    }

    @Override
    protected EditInventoryProductContract.Presenter getPresenter() {
        // Dereferences mDataListInfo, so this must run after initData has set it. mDataInfos is a
        // base-class field and is not declared in this class.
        return new EditInventoryProductPresenter(this, true, mFieldInfoList, mDataInfos, this, visitId, formTemplateId, mDataListInfo.mDataid);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // A fresh launch reads the intent extras, and a restore reads the saved bundle under the
        // same keys, including isAdd.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            formName = intent.getStringExtra(FORM_NAME);
            mFieldInfoList = (List<UserDefinedFieldInfo>) intent.getSerializableExtra(FIELD_INFO_LIST);
            mDataListInfo = (UserDefineFieldDataListInfo) intent.getSerializableExtra(DATA_LIST_INFO);
            visitId = intent.getStringExtra(VISIT_ID);
            formTemplateId = intent.getStringExtra(FORM_TEMPLATE_ID);
            isAdd = intent.getBooleanExtra(IS_ADD, false);
        } else {
            formName = savedInstanceState.getString(FORM_NAME);
            mFieldInfoList = (List<UserDefinedFieldInfo>) savedInstanceState.getSerializable(FIELD_INFO_LIST);
            mDataListInfo = (UserDefineFieldDataListInfo) savedInstanceState.getSerializable(DATA_LIST_INFO);
            visitId = savedInstanceState.getString(VISIT_ID);
            formTemplateId = savedInstanceState.getString(FORM_TEMPLATE_ID);
            isAdd = savedInstanceState.getBoolean(IS_ADD, false);
        }
        // Stores the form template id in the inherited mDataId field, which is a different field
        // from the mDataID declared in this class.
        mDataId = formTemplateId;


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that the restore branch of initData reads, so a recreated screen
        // gets back its form, data list, ids and add flag.
        outState.putString(FORM_NAME, formName);
        outState.putSerializable(FIELD_INFO_LIST, (Serializable) mFieldInfoList);
        outState.putSerializable(DATA_LIST_INFO, mDataListInfo);
        outState.putString(VISIT_ID, visitId);
        outState.putString(FORM_TEMPLATE_ID, formTemplateId);
        outState.putBoolean(IS_ADD, isAdd);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle();
        // Runs after super.onCreate so that mPresenter exists. The cast that follows assumes the
        // presenter came from getPresenter, and isAdd must already hold the value initData loaded.
        setIsEditModel(true);
        ((EditInventoryProductPresenter) mPresenter).setIsAdd(isAdd);
    }

    public void setTitle() {
        mCommonTitleView.setTitle(formName);
    }

    @Override
    public void setResult(List<UserDefineFieldDataInfo> dataInfos) {
        // Replaces the field data on the same data-list object this screen received, then returns
        // it under the mDataListInfo key with RESULT_OK and closes. This overload is the view
        // callback, and the two-argument call inside it is the platform's Activity.setResult.
        Intent intent = new Intent();
        mDataListInfo.mUdfielddatas = dataInfos;
        intent.putExtra("mDataListInfo", mDataListInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onModelViewDisplayed(CustomFieldModelView modelView, View renderView) {
        super.onModelViewDisplayed(modelView, renderView);

        // Checks only lookup fields backed by a FieldModelViewArg. The field named ProductID is
        // made read-only, so its value stays fixed while the other fields are edited, and
        // mFieldname must be non-null for the equals call.
        if (modelView instanceof LookupModel && modelView.getArg() != null && modelView.getArg() instanceof FieldModelViewArg) {
            FieldModelViewArg arg = (FieldModelViewArg) modelView.getArg();
            if (arg.fieldInfo.mFieldname.equals("ProductID")) {
                ((LookupModel) modelView).applyReadOnly();
            }
        }
        // Every displayed field that has a view gets a white background, whether or not it is a
        // lookup.
        if (modelView.getView() != null)
            modelView.getView().setBackgroundColor(Color.WHITE);
    }
}
