/*
 * Screen for creating or editing one opportunity on top of a generic custom-field add/edit base
 * class. The static factories build intents that carry an "is_edit_model" flag. For adding, they
 * may also carry a related source object; for editing, they carry the opportunity and its custom
 * field values. In edit mode initData also reads the opportunity back, and getPresenter hands it
 * to the presenter along with inherited state such as mIsEditModel, mDataInfos and
 * mROCrmSourceObject. Before the fields are rendered, the sales process lookup field is limited to
 * the user's own items and is locked when editing.
 */
package com.sybefen.plugin.crm.opportunity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.beans.CrmSourceObject;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.type.ServiceSelectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.LookupModel;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.opportunity.contract.AddOrEditOpportunityContract;
import com.sybefen.plugin.crm.opportunity.presenters.AddOrEditOpportunityPresenter;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditOpportunityAct extends BaseUserDefinedAddOrEditAct<AddOrEditOpportunityContract.Presenter> implements AddOrEditOpportunityContract.View {

    /**
     * Extra key for the serialized OpportunityInfo; getEditIntent writes it and initData reads it,
     * so the two must use the same key.
     */
    private static final String KEY_INFO = "info";

    /**
     * Add mode with no related object; "is_edit_model" is a literal key repeated in every factory,
     * so all of them must spell it the same.
     */
    public static Intent getAddIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditOpportunityAct.class);
        intent.putExtra("is_edit_model", false);
        return intent;
    }

    /**
     * A null source object is simply left out of the intent, so the screen then opens like the
     * plain add intent.
     */
    public static Intent getAddIntent(Context context, CrmSourceObject crmSourceObject) {
        Intent intent = new Intent(context, AddOrEditOpportunityAct.class);
        intent.putExtra("is_edit_model", false);
        if (crmSourceObject != null) {
            intent.putExtra("relatedObjectSourceObject", crmSourceObject);
        }
        return intent;
    }

    /**
     * Edit mode puts the opportunity under KEY_INFO and the custom field values under
     * "defined_data_infos"; the ArrayList goes in as a Serializable extra.
     */
    public static Intent getEditIntent(Context context, OpportunityInfo info, ArrayList<UserDefineFieldDataInfo> dataInfos) {
        Intent intent = new Intent(context, AddOrEditOpportunityAct.class);
        intent.putExtra("is_edit_model", true);
        intent.putExtra(KEY_INFO, info);
        intent.putExtra("defined_data_infos", dataInfos);
        return intent;
    }

    /**
     * Set only in edit mode, so it stays null when adding and the presenter then receives null.
     */
    private OpportunityInfo mOpportunityInfo;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (mIsEditModel) {
            mOpportunityInfo = (OpportunityInfo) getIntent().getSerializableExtra(KEY_INFO);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The title reads "edit opportunity" when editing and "new opportunity" otherwise.
        mCommonTitleView.setTitle(mIsEditModel ? "编辑商机" : "新建商机");
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.OPPORTUNITY;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.OPPORTUNITY;
    }

    @Override
    protected String getAttachDataId() {
        // Id that attachments are linked to; it comes from mOpportunityInfo, which is filled only
        // in edit mode.
        return mOpportunityInfo.mOpportunityID;
    }

    @Override
    protected AddOrEditOpportunityContract.Presenter getPresenter() {
        // The presenter gets both the opportunity (null when adding) and the related source
        // object, so one presenter serves both modes.
        return new AddOrEditOpportunityPresenter(mContext, getFieldOwnerType(), mIsEditModel, mDataInfos, this,
                mOpportunityInfo,mROCrmSourceObject);
    }

    @Override
    protected List<ModelView> dealModelViewsBeforeRender(List<ModelView> modelViews) {

        // In edit mode the lookup whose field name is "SaleActionID" is limited to the user's own
        // items and disabled; the early return means only the first matching field is changed.
        if (mIsEditModel) {
        /*编辑页面，【关联销售流程为我相关，且不可编辑】*/
            for (ModelView modelView : modelViews) {
                if (modelView instanceof LookupModel
                        && modelView.getExtraData() != null
                        && modelView.getExtraData() instanceof FieldModelViewArg) {

                    FieldModelViewArg arg = (FieldModelViewArg) modelView.getExtraData();
                    // Fields without a fieldInfo are skipped, so only views built from a field
                    // definition can match.
                    if (arg.fieldInfo != null && arg.fieldInfo.mFieldname.equals("SaleActionID")) {
                        LookupModel lookupModel = (LookupModel) modelView;
                        lookupModel.setSelectType(ServiceSelectType.My);
                        lookupModel.disable();
                        return modelViews;
                    }
                }
            }
        } else {
            //新建页面，【关联销售流程为我相关，可编辑】
            for (ModelView modelView : modelViews) {
                // In add mode the same field is limited to the user's own items but stays
                // editable; break stops at the first match, and with no match the list comes back
                // unchanged.
                if (modelView instanceof LookupModel
                        && modelView.getExtraData() != null
                        && modelView.getExtraData() instanceof FieldModelViewArg) {

                    FieldModelViewArg arg = (FieldModelViewArg) modelView.getExtraData();
                    if (arg.fieldInfo != null && arg.fieldInfo.mFieldname.equals("SaleActionID")) {
                        LookupModel lookupModel = (LookupModel) modelView;
                        lookupModel.setSelectType(ServiceSelectType.My);
                        break;
                    }
                }
            }

        }
        return modelViews;
    }

}
