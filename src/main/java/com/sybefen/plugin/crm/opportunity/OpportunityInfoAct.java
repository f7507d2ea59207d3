/*
 * Shows one opportunity record as a page of user-defined fields followed by a fixed footer of
 * status, creator, creation time, updater, update time and last follow-up time. getIntent packs
 * the record, the field templates and the field data into the launch Intent, and getPresenter
 * hands the inherited mInfo, mFieldInfos and mFieldDatas to an OpportunityInfoPresenter. Before
 * the field views render, the footer rows are created, appended and filled from mInfo. Tapping the
 * creator or updater row opens that user's profile. SaleActionID lookups, and an empty BelongerID
 * on an abolished record, are made read-only.
 */
package com.sybefen.plugin.crm.opportunity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel1;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.opportunity.contract.OpportunityInfoContract;
import com.sybefen.plugin.crm.opportunity.presenters.OpportunityInfoPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 此页面已废弃
 */
@Deprecated
public class OpportunityInfoAct extends BaseUserDefinedInfoAct<OpportunityInfo, OpportunityInfoContract.Presenter>
        implements OpportunityInfoContract.View {
    /**
     * The extra keys "info", "user_defined_template" and "user_defined_data" must match the keys
     * the reading side uses. The two lists go in through the Serializable overload of putExtra.
     */
    public static Intent getIntent(Context context, OpportunityInfo info, ArrayList<UserDefinedFieldInfo> infos,
                                   ArrayList<UserDefineFieldDataInfo> datas) {
        Intent intent = new Intent(context, OpportunityInfoAct.class);
        intent.putExtra("info", info);
        intent.putExtra("user_defined_template", infos);
        intent.putExtra("user_defined_data", datas);
        return intent;
    }

    /**
     * The footer models are created in getOtherModelViews and written by refreshFoot and
     * setClickListener. They are null until onPreModelViewsRender has run.
     */
    private TextModel mStatusModel;

    private ClickModel mCreatorModel;
    private TextModel mCreateTimeModel;
    private ClickModel mUpdatorModel;
    private TextModel mUpdateTimeModel;
    private TextModel mFollowTimeModel;

    @Override
    protected OpportunityInfoContract.Presenter getPresenter() {
        // Reads mInfo, mFieldInfos and mFieldDatas when called, so they must already hold the
        // page's data.
        return new OpportunityInfoPresenter(this,
                mInfo, mFieldInfos, mFieldDatas);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("商机信息");
        // The title's back arrow routes through onBackPressed, so it acts like the system back
        // key.
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onModelViewCreated(CustomFieldModelView fieldModelView, View view) {
        super.onModelViewCreated(fieldModelView, view);
        // Only lookup rows whose arg is a FieldModelViewArg carry the field data needed to check
        // the field name. Every other row keeps the base handling.
        if (fieldModelView instanceof LookupModel
                && fieldModelView.getArg() != null && fieldModelView.getArg() instanceof FieldModelViewArg) {
            FieldModelViewArg arg = (FieldModelViewArg) fieldModelView.getArg();
            if (arg.dataInfo != null && !TextUtils.isEmpty(arg.dataInfo.mFieldname)) {
                // On this page SaleActionID lookups are read-only whatever the record's state.
                if (arg.dataInfo.mFieldname.equals("SaleActionID")) {
                    ((LookupModel) fieldModelView).applyReadOnly();
                }
                // BelongerID is locked only when the status equals ABOLISH's id and the field's
                // value object exists with an empty mValue. A null mFieldvalue leaves the lookup
                // editable.
                if (mInfo.mStatus == OpportunityStatus.ABOLISH.id &&
                        arg.dataInfo.mFieldname.equals("BelongerID")) {
                    //作废商机的负责人为空时不可修改
                    if (arg.dataInfo.mFieldvalue != null && TextUtils.isEmpty(arg.dataInfo.mFieldvalue.mValue)) {
                        ((LookupModel) fieldModelView).applyReadOnly();
                    }
                }

            }
        }
    }

    @Override
    protected String getInfoId() {
        return mInfo.mOpportunityID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.OPPORTUNITY;
    }

    @Override
    protected void onPreModelViewsRender(List<CustomFieldModelView> modelViews) {
        super.onPreModelViewsRender(modelViews);
        // The footer rows go after the base rows. refreshFoot must follow getOtherModelViews
        // because it writes into the models that call has just created.
        modelViews.addAll(getOtherModelViews());
        refreshFoot(mInfo);
    }

    /**
     * Builds a divider titled 其它 followed by six rows in this fixed order: status, creator, create
     * time, updater, update time, last follow time. Each call replaces the stored footer models
     * with new ones.
     */
    private List<CustomFieldModelView> getOtherModelViews() {
        List<CustomFieldModelView> modelViews = new ArrayList<>();
        DivTextModel1 divTextModel1 = new DivTextModel1(this);
        divTextModel1.setTitle("其它");
        modelViews.add(divTextModel1);
        mStatusModel = createTextModel("状态");
        mCreatorModel = createClickModel("创建人");
        mCreateTimeModel = createTextModel("创建时间");
        mUpdatorModel = createClickModel("最后修改人");
        mUpdateTimeModel = createTextModel("最后修改时间");
        mFollowTimeModel = createTextModel("最后跟进时间");
        modelViews.add(mStatusModel);
        modelViews.add(mCreatorModel);
        modelViews.add(mCreateTimeModel);
        modelViews.add(mUpdatorModel);
        modelViews.add(mUpdateTimeModel);
        modelViews.add(mFollowTimeModel);
        setClickListener();
        return modelViews;
    }

    /**
     * A null info leaves every footer row as created. A missing creator or updater object is shown
     * as an empty string. Times are formatted by DateTimeUtils.getSystemTime with this activity as
     * context.
     */
    private void refreshFoot(OpportunityInfo info) {
        if (info != null) {
            CustomFieldUtils.bindClickValue(mCreatorModel, info.mCreator == null ? "" : info.mCreator.name);
            CustomFieldUtils.bindClickValue(mUpdatorModel, info.mUpdator == null ? "" : info.mUpdator.name);
            CustomFieldUtils.bindTextValue(mCreateTimeModel, DateTimeUtils.getSystemTime(this, info.mCreateTime));
            CustomFieldUtils.bindTextValue(mUpdateTimeModel, DateTimeUtils.getSystemTime(this, info.mUpdateTime));
            CustomFieldUtils.bindTextValue(mFollowTimeModel, DateTimeUtils.getSystemTime(this, info.mLastFollowTime));
            CustomFieldUtils.bindTextValue(mStatusModel, OpportunityStatus.getOpportunityStatus(info.mStatus).des);
        }
    }

    private void setClickListener() {
        mCreatorModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation uses mCreatorID, not the shown name. An ID of 0 makes the tap do
                // nothing.
                if (mInfo != null && mInfo.mCreatorID != 0) {
                    Shell.go2UserProfile(OpportunityInfoAct.this, mInfo.mCreatorID);
                }

            }

        });

        mUpdatorModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works the same as the creator row but with mUpdatorID; an ID of 0 is ignored.
                if (mInfo != null && mInfo.mUpdatorID != 0) {
                    Shell.go2UserProfile(OpportunityInfoAct.this, mInfo.mUpdatorID);
                }

            }
        });
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Opportunity;
    }
}
