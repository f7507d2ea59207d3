/*
 * Field-info tab for a contract, placed in the detail page's tab list. newInstance stores the
 * contract, the custom-field templates and their values in the fragment arguments under the same
 * keys that ContractInfoActivity uses for its intent. createOtherModelViews appends six fixed rows
 * after the base rows. onInfoBound fills those rows from the bound contract, after the base class
 * has bound its own fields.
 */
package com.sybefen.plugin.crm.contract;

import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.contract.contracts.ContractInfoContract;
import com.sybefen.plugin.crm.contract.presenter.ContractInfoPresenter;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUsersDefinedInfoFrag;
import com.sybefen.plugin.crm.customer.ContractState;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class ContractInfoFrag extends BaseUsersDefinedInfoFrag implements ContractInfoContract.View {
    /**
     * Fixed rows built in createOtherModelViews. They stay null until that runs, and onInfoBound
     * writes into them.
     */
    private TextModel statusModel;
    private ClickModel ownerModel;
    private TextModel ownerDeptModel;
    private ClickModel creatorModel;
    private TextModel createTimeModel;
    private TextModel lockStateModel;

    @Override
    protected ContractInfoContract.Presenter createPresenter() {
        // Delegates to buildPresenter, which a subclass can override.
        return buildPresenter();
    }

    public static ContractInfoFrag newInstance(ContractInfo info, ArrayList<UserDefinedFieldInfo> templates, ArrayList<UserDefineFieldDataInfo> datas) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        bundle.putSerializable("user_defined_template", templates);
        bundle.putSerializable("user_defined_data", datas);
        ContractInfoFrag infoFrag = new ContractInfoFrag();
        infoFrag.setArguments(bundle);
        return infoFrag;
    }

    @Override
    protected void onInfoBound(Object info) {
        // The cast expects the base class to bind a ContractInfo; the detail page supplies one
        // through bindData.
        ContractInfo contractInfo = (ContractInfo) info;
        super.onInfoBound(contractInfo);
        // The stored status code is turned into display text by ContractState, and the creation
        // time is formatted by CrmStrUtils.formatSystemTime using the activity.
        fillTextModel(statusModel, ContractState.getContractState(contractInfo.status).text);
        fillTextModel(createTimeModel,CrmStrUtils.formatSystemTime(activity,contractInfo.createTime));
        // Department names are looked up from the owner id rather than read from the contract.
        fillTextModel(ownerDeptModel, Shell.getDepartmentNames(contractInfo.ownerID));
        // Clickable rows get both the display name and the user id, for the creator here and the
        // owner on the next line.
        bindClickModel(creatorModel,contractInfo.creatorName,contractInfo.creatorID);
        bindClickModel(ownerModel,contractInfo.ownerName,contractInfo.ownerID);
        // The lock row text comes from the base class's getLockStatusText, applied to the
        // contract's checkLocked result.
        fillTextModel(lockStateModel, getLockStatusText(contractInfo.checkLocked()));
    }

    @Override
    protected List<CustomFieldModelView> createOtherModelViews() {
        List<CustomFieldModelView> views = super.createOtherModelViews();
        // The rows are created in a different order from the one shown. The screen follows the
        // order in which they are added below.
        statusModel = createTextModel("状态");
        creatorModel = createClickModel("创建人");
        createTimeModel = createTextModel("创建时间");

        ownerModel = createClickModel("负责人");
        ownerDeptModel = createTextModel("负责人所属部门");

        lockStateModel = createTextModel("锁定状态");

        // Display order: status, owner, owner department, creator, creation time, lock state.
        views.add(statusModel);
        views.add(ownerModel);
        views.add(ownerDeptModel);
        views.add(creatorModel);
        views.add(createTimeModel);
        views.add(lockStateModel);
        return views;
    }

    @Override
    protected String getObjectId() {
        // info is held untyped by the base class, so it is cast back to read the contract id.
        return ((ContractInfo) info).contractID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.CONTRACT;
    }


    protected ContractInfoContract.Presenter buildPresenter() {
        // Builds the presenter from the contract, templates and values that the base class holds.
        return new ContractInfoPresenter(this, (ContractInfo) info, fieldInfos, fieldDatas);
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Contract;
    }
}
