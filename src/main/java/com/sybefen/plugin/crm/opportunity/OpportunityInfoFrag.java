/*
 * Fragment form of the opportunity detail page: user-defined fields plus nine fixed rows for
 * status, owner, owner department, updater, times, creator and lock status. newInstance stores the
 * record and the field templates and data as arguments, and buildPresenter builds the presenter
 * from the inherited info, fieldInfos and fieldDatas. When the record is bound, onInfoBound passes
 * it to fillInfo, which writes each fixed row. Before the extra rows are added, the LoseType row
 * is dropped unless the status maps to FAILED, and SaleActionID lookups hide their arrow.
 */
package com.sybefen.plugin.crm.opportunity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUsersDefinedInfoFrag;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.opportunity.contract.OpportunityInfoContract;
import com.sybefen.plugin.crm.opportunity.presenters.OpportunityInfoPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class OpportunityInfoFrag extends BaseUsersDefinedInfoFrag implements OpportunityInfoContract.View {
    /**
     * The fixed rows are created in createOtherModelViews and written by fillInfo, which expects
     * them to exist already.
     */
    private TextModel statusModel;

    private ClickModel creatorModel;
    private TextModel createTimeModel;
    private ClickModel updatorModel;
    private TextModel updateTimeModel;
    private TextModel followTimeModel;
    private ClickModel belongerModel;
    private TextModel belongerDeptModel;
    private TextModel lockStatusModel;


    /**
     * Uses the same keys as the activity's Intent extras. putSerializable requires OpportunityInfo
     * to be Serializable.
     */
    public static OpportunityInfoFrag newInstance(OpportunityInfo info,
                                                  ArrayList<UserDefinedFieldInfo> infoDesc,
                                                  ArrayList<UserDefineFieldDataInfo> infoDatas) {
        Bundle args = new Bundle();
        args.putSerializable("info",info);
        args.putSerializable("user_defined_template",infoDesc);
        args.putSerializable("user_defined_data",infoDatas);
        OpportunityInfoFrag fragment = new OpportunityInfoFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onModelViewCreated(CustomFieldModelView fieldModelView, View view) {
        super.onModelViewCreated(fieldModelView, view);
        if (fieldModelView instanceof LookupModel
                && fieldModelView.getArg() != null && fieldModelView.getArg() instanceof FieldModelViewArg) {
            FieldModelViewArg arg = (FieldModelViewArg) fieldModelView.getArg();
            if (arg.dataInfo != null && !TextUtils.isEmpty(arg.dataInfo.mFieldname)) {
                // Unlike the activity, this only hides the lookup's arrow instead of calling
                // applyReadOnly.
                if (arg.dataInfo.mFieldname.equals("SaleActionID")) {
                    ((LookupModel) fieldModelView).setArrowVisible(false);
                }
            }
        }
    }

    @Override
    protected void onInfoBound(Object info) {
        // The unchecked cast means info must be an OpportunityInfo; any other type throws
        // ClassCastException.
        fillInfo(( OpportunityInfo ) info);
    }

    protected void fillInfo(OpportunityInfo info) {
        // Calls the base onInfoBound directly. Calling this class's override here would loop back
        // into fillInfo.
        super.onInfoBound(info);
        fillTextModel(createTimeModel, CrmStrUtils.formatSystemTime(getActivity(),info.mCreateTime));
        fillTextModel(updateTimeModel, CrmStrUtils.formatSystemTime(getActivity(),info.mUpdateTime));
        fillTextModel(followTimeModel, CrmStrUtils.formatSystemTime(getActivity(),info.mLastFollowTime));
        fillTextModel(statusModel, OpportunityStatus.getOpportunityStatus(info.mStatus).des);
        // The department text is looked up from mBelongerID, while the owner row shows mBelonger's
        // name.
        fillTextModel(belongerDeptModel, Shell.getDepartmentNames(info.mBelongerID));
        fillTextModel(lockStatusModel,getLockStatusText(info.checkLocked()));
        // Each click row gets a display name and an ID. A missing user object gives an empty name,
        // but its ID is still passed.
        bindClickModel(creatorModel, info.mCreator == null ? "" : info.mCreator.name, info.mCreatorID);
        bindClickModel(updatorModel, info.mUpdator == null ? "" : info.mUpdator.name, info.mUpdatorID);
        bindClickModel(belongerModel, info.mBelonger == null ? "" : info.mBelonger.name, info.mBelongerID);
    }

    @Override
    protected List<CustomFieldModelView> createOtherModelViews() {
        // Starts from the base list and appends nine rows. The display order (status, owner, owner
        // department, updater, update time, follow time, creator, create time, lock status)
        // differs from the creation order above.
        List<CustomFieldModelView> modelViews = super.createOtherModelViews();
        statusModel = createTextModel("状态");
        creatorModel = createClickModel("创建人");
        createTimeModel = createTextModel("创建时间");
        updatorModel = createClickModel("最后修改人");
        updateTimeModel = createTextModel("最后修改时间");
        followTimeModel = createTextModel("最后跟进时间");
        belongerModel = createClickModel("负责人");
        belongerDeptModel = createTextModel("负责人所属部门");
        lockStatusModel = createTextModel("锁定状态");
        modelViews.add(statusModel);
        modelViews.add(belongerModel);
        modelViews.add(belongerDeptModel);
        modelViews.add(updatorModel);
        modelViews.add(updateTimeModel);
        modelViews.add(followTimeModel);
        modelViews.add(creatorModel);
        modelViews.add(createTimeModel);
        modelViews.add(lockStatusModel);
        return modelViews;
    }

    @Override
    protected BaseUserDefinedInfoContract.Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Typed to OpportunityInfoContract.Presenter and protected, so an override here is what
     * createPresenter returns. It casts info, so info must hold an OpportunityInfo.
     */
    protected OpportunityInfoContract.Presenter buildPresenter() {
        return new OpportunityInfoPresenter(this,
                ( OpportunityInfo ) info, fieldInfos, fieldDatas);
    }

    @Override
    protected String getObjectId() {
        return (( OpportunityInfo ) info).mOpportunityID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.OPPORTUNITY;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Opportunity;
    }

    @Override
    protected void addExtraModelViews(List modelViews) {
        // Removal happens only when info is non-null and its status does not map to FAILED. For a
        // FAILED record the LoseType row stays.
        if(info != null && OpportunityStatus.getOpportunityStatus(((OpportunityInfo) info).mStatus) != OpportunityStatus.FAILED){
            if(modelViews != null){
                CustomFieldModelView targetModelView = null ;
                // Every element is cast to CustomFieldModelView. targetModelView survives the loop
                // only by breaking on a match and is reset to null otherwise. For example, tags
                // [Name, LoseType, Amount] stop at index 1 and only that row is removed; later
                // LoseType rows would stay.
                for(Object modelView : modelViews){
                    targetModelView = (CustomFieldModelView) modelView;

                    if(targetModelView.getTag() != null && TextUtils.equals(targetModelView.getTag().mFieldname,"LoseType")){//遍历找到该项,移除
                        break;
                    }else{
                        targetModelView = null;
                    }
                }

                if(targetModelView != null){
                    modelViews.remove(targetModelView);
                }
            }
        }
        // The base rows are added in every case, whether or not a row was removed.
        super.addExtraModelViews(modelViews);
    }
}
