/*
 * Shows a contact's detail fields: the base class builds and fills the user-defined fields, and
 * this subclass adds eight system fields such as status, owner, creator, timestamps and lock
 * state. createOtherModelViews creates those models and stores them in fields, and bindContactInfo
 * later writes values into them, so the models must exist before any binding. newInstance packs
 * the contact, the field template and the field data into the fragment arguments. createPresenter
 * hands the same contact and field lists to a ContactInfoPresenter.
 */
package com.sybefen.plugin.crm.contact;

import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.contact.contracts.ContactInfoContract;
import com.sybefen.plugin.crm.contact.presenters.ContactInfoPresenter;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUsersDefinedInfoFrag;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoFrag extends BaseUsersDefinedInfoFrag implements ContactInfoContract.View {
    /**
     * Each of these models is null until createOtherModelViews runs, and is refilled on every
     * bindContactInfo call.
     */
    private TextModel statusModel;
    private ClickModel creatorModel;
    private ClickModel updaterModel;
    private ClickModel ownerModel;
    private TextModel createTimeModel;
    private TextModel updateTimeModel;
    private TextModel ownerDeptModel;
    private TextModel lockStateModel;

    @Override
    protected void onInfoBound(Object contactInfo) {
        // The cast throws ClassCastException if the base class ever passes something other than a
        // ContactInfo.
        bindContactInfo((ContactInfo) contactInfo);
    }

    @Override
    protected BaseUserDefinedInfoContract.Presenter createPresenter() {
        return createContactPresenter();
    }

    /**
     * The lists are typed as ArrayList because Bundle.putSerializable needs a Serializable value,
     * and ArrayList is one while List is not.
     */
    public static ContactInfoFrag newInstance(ContactInfo objectData, ArrayList<UserDefinedFieldInfo> fieldInfos,
                                              ArrayList<UserDefineFieldDataInfo> dataInfo) {
        Bundle args = new Bundle();
        args.putSerializable("info", objectData);
        args.putSerializable("user_defined_template", fieldInfos);
        args.putSerializable("user_defined_data", dataInfo);
        ContactInfoFrag fragment = new ContactInfoFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onModelViewCreated(CustomFieldModelView mv, View view) {
        super.onModelViewCreated(mv, view);
        if (mv.getTag() == null) return;
    }

    protected void bindContactInfo(ContactInfo info) {
        // The super call lets the base class bind the user-defined fields first, so only the
        // system fields are filled below.
        super.onInfoBound(info);
        fillTextModel(createTimeModel, CrmStrUtils.formatSystemTime(getActivity(), info.mCreateTime));
        fillTextModel(updateTimeModel, CrmStrUtils.formatSystemTime(getActivity(), info.mUpdateTime));
        // mStatus 99 marks a voided record
        fillTextModel(statusModel, 99 == info.mStatus ? "已作废" : "正常");
        // The department text is looked up from the owner's ID, not read from the contact.
        fillTextModel(ownerDeptModel, Shell.getDepartmentNames(info.mOwnerID));
        // Owner, creator and last updater each get both the display name and the ID, so the click
        // models carry the ID along with the shown name.
        bindClickModel(ownerModel, info.mOwnerName, info.mOwnerID);
        bindClickModel(creatorModel, info.mCreatorName, info.mCreatorID);
        bindClickModel(updaterModel, info.mUpdatorName, info.mUpdatorID);
        fillTextModel(lockStateModel, getLockStatusText(info.checkLocked()));
    }

    @Override
    protected List<CustomFieldModelView> createOtherModelViews() {
        // The eight models are appended after whatever the base class returns, and the add order
        // below sets their order in the list, not the order they are created in.
        List<CustomFieldModelView> modelViews = super.createOtherModelViews();
        ownerModel = createClickModel("负责人");
        creatorModel = createClickModel("创建人");
        createTimeModel = createTextModel("创建时间");
        updaterModel = createClickModel("最后修改人");
        updateTimeModel = createTextModel("最后修改时间");
        statusModel = createTextModel("状态");
        ownerDeptModel = createTextModel("负责人所属部门");
        lockStateModel = createTextModel("锁定状态");
        modelViews.add(statusModel);
        modelViews.add(ownerModel);
        modelViews.add(ownerDeptModel);
        modelViews.add(updaterModel);
        modelViews.add(updateTimeModel);
        modelViews.add(creatorModel);
        modelViews.add(createTimeModel);
        modelViews.add(lockStateModel);
        return modelViews;
    }

    protected ContactInfoContract.Presenter createContactPresenter() {
        // info, fieldInfos and fieldDatas are base-class state. info is cast to ContactInfo, so
        // this only works once info holds a contact.
        return new ContactInfoPresenter(this, (ContactInfo) info, fieldInfos, fieldDatas);
    }

    @Override
    protected String getObjectId() {
        // The contact's mContactID serves as the object ID.
        return ((ContactInfo) info).mContactID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.CONTACT;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Contact;
    }
}
