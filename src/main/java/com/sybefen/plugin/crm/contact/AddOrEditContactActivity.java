/*
 * Screen for creating or editing a contact through the shared custom-field form. This class
 * supplies the contact-specific pieces, and AddOrEditContactPresenter drives the save and
 * duplicate-check flow. Static factories build the launching Intent: they mark add or edit mode
 * and can attach field data, a related source object or the contact being edited. initData takes
 * the contact and any external local contact from the saved state or the Intent, and a local
 * contact replaces the field data. Saving hands the model views and the save-to-local checkbox
 * state to the presenter, which may call go2CheckResult; a confirmed duplicate check resumes the
 * add or update in onActivityResult.
 */
package com.sybefen.plugin.crm.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.pluginapi.crm.type.ServiceSelectType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.checkresult.activity.CheckResultAct;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.contact.contracts.AddOrEditContactContract;
import com.sybefen.plugin.crm.contact.presenters.AddOrEditContactPresenter;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditContactActivity extends BaseUserDefinedAddOrEditAct<AddOrEditContactContract.Presenter> implements AddOrEditContactContract.View {
    /**
     * Intent extra key for the ContactInfo being edited. It has the same value as KEY_CONTACT, the
     * key used in the saved-state Bundle.
     */
    public static final String CONTACT = "contact";
    /**
     * Key for a LocalContactEntity, read from the Intent or the saved Bundle; when present, its
     * fields become the form's field data.
     */
    public static final String EXTERNAL_ADD_CONTACT = "external_add_contact";
    private static final String KEY_CONTACT = "contact";
    /**
     * Request code for the duplicate-check screen started in go2CheckResult; onActivityResult acts
     * only on this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE_CHECK_RESULT = 7863;
    /**
     * Preference file and boolean key that hold the starting state of the save-to-local checkbox
     * in add mode.
     */
    private static final String ADD_CONTACT_FILE = "add_contact_file";
    private static final String ADD_CONTACT_SAVE_LOCAL = "add_contact_save_local";

    /**
     * Contact being edited; null in add mode, in which case getAttachDataId returns null.
     */
    private ContactInfo mContactInfo;
    private CheckBox mContactSaveLocal;

    /**
     * Plain add-mode launch: is_edit_model is false and no other extras are set.
     */
    public static Intent getAddIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditContactActivity.class);
        intent.putExtra("is_edit_model", false);
        return intent;
    }

    private LocalContactEntity mLocalContactEntity;

    /**
     * Add-mode launch that also sets is_added_to_detail to true.
     */
    public static Intent getAddedToDetailIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditContactActivity.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("is_added_to_detail", true);
        return intent;
    }

    public static Intent getAddIntent(Context context, CrmSourceObject crmSourceObject) {
        Intent intent = new Intent(context, AddOrEditContactActivity.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("relatedObjectSourceObject", crmSourceObject);
        return intent;
    }

    public static Intent getAddIntent(Context context, ArrayList<UserDefineFieldDataInfo> data) {
        Intent intent = new Intent(context, AddOrEditContactActivity.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("defined_data_infos", data);
        return intent;
    }

    /**
     * Combined add-mode factory; a null argument leaves its extra out entirely rather than storing
     * a null.
     */
    public static Intent getAddIntent(Context context, ArrayList<UserDefineFieldDataInfo> data, CrmSourceObject crmSourceObject) {
        Intent intent = new Intent(context, AddOrEditContactActivity.class);
        intent.putExtra("is_edit_model", false);
        if (data != null)
            intent.putExtra("defined_data_infos", data);
        if (crmSourceObject != null)
            intent.putExtra("relatedObjectSourceObject", crmSourceObject);
        return intent;
    }

    /**
     * Edit-mode launch carrying the contact that initData reads back under CONTACT, together with
     * its field data.
     */
    public static Intent getEditIntent(Context context, ContactInfo data, ArrayList<UserDefineFieldDataInfo> infos) {
        Intent intent = new Intent(context, AddOrEditContactActivity.class);
        intent.putExtra(CONTACT, data);
        intent.putExtra("defined_data_infos", infos);
        intent.putExtra("is_edit_model", true);
        return intent;
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.CONTACT;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.CONTACT;
    }

    @Override
    protected String getAttachDataId() {
        return mContactInfo == null ? null : mContactInfo.mContactID;
    }

    @Override
    protected AddOrEditContactContract.Presenter getPresenter() {
        return new AddOrEditContactPresenter(this, getFieldOwnerType(), mIsEditModel, mIsAddedToDetail, mContactInfo, mROCrmSourceObject, mDataInfos, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.crm2_layout_add_new_contact;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState == null) {
            mContactInfo = (ContactInfo) getIntent().getSerializableExtra(CONTACT);
            mLocalContactEntity = (LocalContactEntity) getIntent().getSerializableExtra(EXTERNAL_ADD_CONTACT);
        } else {
            mContactInfo = (ContactInfo) savedInstanceState.getSerializable(KEY_CONTACT);
            mLocalContactEntity = (LocalContactEntity) savedInstanceState.getSerializable(EXTERNAL_ADD_CONTACT);
        }
        // Runs after super.initData, so field data built from a local contact overrides any
        // mDataInfos assigned earlier.
        handleExternalData();
    }

    private void handleExternalData() {
        // Without a local contact, mDataInfos is left as it was.
        if (mLocalContactEntity != null) {
            mDataInfos = ContactUtils.getUserDefineFields(mLocalContactEntity);
        }
    }

    @Override
    protected void onSaveClick() {
        // The checkbox is read at click time, and the value is false if the save-to-local checkbox
        // was never looked up.
        mPresenter.onSaveClick(mModelViews, isSaveToLocalChecked());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are written under the keys initData reads on recreation; either may be null.
        outState.putSerializable(KEY_CONTACT, mContactInfo);
        outState.putSerializable(EXTERNAL_ADD_CONTACT, mLocalContactEntity);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        super.initView();
        mCommonTitleView.setTitle(getString(mIsEditModel ? R.string.crm_update_contact : R.string.crm_add_contact));
        mContactSaveLocal = (CheckBox) findViewById(R.id.crm_contact_save_local);
        if (mIsEditModel) {
            showConfigLayout(false);
        } else {
            showConfigLayout(true);
            findViewById(R.id.crm_add_contact_checkbox_layout).setVisibility(View.VISIBLE);
            showSaveLocal(true, FSContextManager.getGlobalContext().getSPOperator(ADD_CONTACT_FILE).getBoolean(ADD_CONTACT_SAVE_LOCAL));
        }
    }

    @Override
    protected void onModelViewDisplayed(CustomFieldModelView customFieldModelView, View view) {
        super.onModelViewDisplayed(customFieldModelView, view);
        UserDefinedFieldInfo fieldInfo = customFieldModelView.getTag();
        // Only a lookup field named exactly "Introducer" gets this handling; every other field
        // keeps the base behaviour.
        if (fieldInfo != null && fieldInfo.mFieldname.equals("Introducer") && customFieldModelView instanceof LookupModel) {
            //引荐人只能选联系人
            ((LookupModel) customFieldModelView).setScene(ServiceSelectType.AllContact);
            //回填引荐人
            if (mIsEditModel) {
                // Edit mode keeps the current contact out of the introducer choices. This requires
                // mContactInfo to be set, as it is when the screen is launched through
                // getEditIntent.
                ArrayList<SelectObjectBean> selectObjectBeans = new ArrayList<>(1);
                selectObjectBeans.add(SelectObjectBean.createShortBean(mContactInfo.mContactID, ServiceObjectType.Contact.value));
                ((LookupModel) customFieldModelView).setFilterList(selectObjectBeans);
            }
        }
    }

    @Override
    public void showConfigLayout(boolean isShow) {
        if (isShow) {
            findViewById(R.id.crm_add_contact_checkbox_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.crm_add_contact_checkbox_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void showSaveLocal(boolean isShow, boolean isChecked) {
        if (isShow) {
            findViewById(R.id.save_to_local_layout).setVisibility(View.VISIBLE);
            mContactSaveLocal.setChecked(isChecked);
        } else {
            findViewById(R.id.save_to_local_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Returns false until initView has looked up the checkbox.
     */
    public boolean isSaveToLocalChecked() {
        return mContactSaveLocal != null && mContactSaveLocal.isChecked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the form open with nothing saved.
        if (requestCode == REQUEST_CODE_CHECK_RESULT && resultCode == RESULT_OK) {
            if (mIsEditModel) {
                mPresenter.onUpdateContinue();
            } else {
                mPresenter.onAddContinue();
            }
        }
    }

    @Override
    public void go2CheckResult(String relatedModule, DuplicateSearchByTypeResult duplicateSearchByTypeResult) {
        // The confirm button text depends on the mode: save-still for edits, create-still for new
        // contacts. A RESULT_OK from that screen is what onActivityResult turns into
        // onUpdateContinue or onAddContinue.
        String bottomPositiveText = mIsEditModel ? getString(R.string.save_still) : getString(R.string.create_still);
        Intent intent = CheckResultAct.getIntentFromAddNew(this, true, CoreObjType.Contact.apiName, bottomPositiveText, duplicateSearchByTypeResult);
        startActivityForResult(intent, REQUEST_CODE_CHECK_RESULT);
    }
}
