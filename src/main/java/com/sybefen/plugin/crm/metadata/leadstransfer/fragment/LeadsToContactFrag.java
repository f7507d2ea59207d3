/*
 * Contact form shown during a lead transfer. It builds on the generic user-defined add/edit
 * fragment, fixed to the contact field type. newInstance puts prefilled field data into the
 * argument bundle, and the presenter built from it later validates the form and turns the model
 * views into an AddContactInfo. The fragment drops the CustomerID field before display and tells
 * the hosting LeadsTransferTabAct when the contact upload succeeds.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.custom_field.beans.BaseAddOrEditBean;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditFrag;
import com.sybefen.plugin.crm.leads.beans.AddContactInfo;
import com.sybefen.plugin.crm.metadata.leadstransfer.activity.LeadsTransferTabAct;
import com.sybefen.plugin.crm.metadata.leadstransfer.contract.LeadsToContactContract;
import com.sybefen.plugin.crm.metadata.leadstransfer.presenter.LeadsToContactPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.ArrayList;
import java.util.List;

public class LeadsToContactFrag extends BaseUserDefinedAddOrEditFrag implements LeadsToContactContract.View {


    @Override
    public BaseUserDefinedAddOrEditContract.Presenter createPresenter() {
        return getContactPresenter();
    }

    // 去掉 CustomerID 字段
    @Override
    protected ArrayList toFieldList(List originalFieldList) {

        // The list is changed in place and the same object is returned, so the caller's list also
        // loses the field.
        if (originalFieldList != null && !originalFieldList.isEmpty()) {
            for (Object originalField : originalFieldList) {
                UserDefinedFieldInfo fieldInfo = (UserDefinedFieldInfo) originalField;
                // Only the first field named exactly "CustomerID" is removed.
                if (TextUtils.equals(fieldInfo.mFieldname, "CustomerID")) {
                    originalFieldList.remove(fieldInfo);
                    // Leaving the loop right after the remove keeps the iterator from being used
                    // on the changed list, so no ConcurrentModificationException is thrown.
                    break;
                }
            }
        }

        // The cast needs the base class to pass an ArrayList, and a null input is returned as
        // null.
        return (ArrayList) originalFieldList;
    }

    @Override
    protected void onSaveState(Bundle outState) {

    }

    @Override
    protected void onRestoreState(Bundle savedState) {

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
    protected String getObjectApiName() {
        return "";
    }

    @Override
    public void performSave() {
        super.performSave();
    }

    /**
     * Wraps the field data in a BaseAddOrEditBean inside the argument bundle, so the base fragment
     * can restore addOrEditBean and its mDataInfos.
     */
    public static LeadsToContactFrag newInstance(ArrayList<UserDefineFieldDataInfo> dataInfoArrayList) {
        LeadsToContactFrag frag = new LeadsToContactFrag();
        BaseAddOrEditBean addOrEditBean = new BaseAddOrEditBean();
        addOrEditBean.mDataInfos = dataInfoArrayList;
        Bundle bundle = createBeanBundle(addOrEditBean);
        frag.setArguments(bundle);

        return frag;
    }

    /**
     * When no presenter exists yet, a contact presenter is built from the bundled data infos, or
     * from null if addOrEditBean is missing. Otherwise the existing presenter is cast and
     * returned.
     */
    public LeadsToContactContract.Presenter getContactPresenter() {
        return presenter == null ? new LeadsToContactPresenter((BaseActivity) activity, FieldOwnerType.CONTACT, false,
                false, addOrEditBean == null ? null : addOrEditBean.mDataInfos, this) : (LeadsToContactContract.Presenter) presenter;
    }

    /**
     * Needs the fragment to be hosted by a LeadsTransferTabAct, or the cast throws.
     */
    @Override
    public void onUploadSuccess() {
        ((LeadsTransferTabAct) activity).onContactUploadSuccess();
    }

    /**
     * Needs presenter to already hold a LeadsToContactPresenter, because it is cast before
     * validating the current modelViews.
     */
    public boolean validateEdit() {
        return ((LeadsToContactPresenter)presenter).validateEdit(modelViews);
    }

    /**
     * Only the user-defined field data is filled in. The result is built from the current
     * modelViews, so it reflects the edits at the moment of the call.
     */
    public AddContactInfo buildContactInfo() {
        AddContactInfo arg = new AddContactInfo();
        arg.setUDFieldDatas(((LeadsToContactPresenter)presenter).buildFieldData(modelViews));
        return arg;
    }
}
