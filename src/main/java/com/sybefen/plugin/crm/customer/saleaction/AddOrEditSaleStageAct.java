/*
 * Edits the custom fields of one sale-action stage, using the add-or-edit screen from
 * BaseUserDefinedAddOrEditAct. getIntent packs the stage result, stage order, step id, customer id
 * and check flag under fixed keys. initData reads them back from the intent or the saved bundle,
 * and onSaveInstanceState writes the same keys. getInfos and getDatas merge the stage's own,
 * customer and opportunity fields into one definition list and one value list. These lists feed
 * the presenter and, on the first onResume, updateCustomViews; attachment and phone views are then
 * wired before and after rendering.
 */
package com.sybefen.plugin.crm.customer.saleaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageInfoByIDResult;
import com.sybefen.plugin.crm.customer.saleaction.contract.AddOrEditSaleStageContract;
import com.sybefen.plugin.crm.customer.saleaction.presenter.AddOrEditSaleStagePresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditSaleStageAct extends BaseUserDefinedAddOrEditAct<AddOrEditSaleStageContract.Presenter>
        implements AddOrEditSaleStageContract.View {
    /**
     * Extra and saved-state keys: getIntent, initData and onSaveInstanceState must all use the
     * same strings or restored values come back null or default.
     */
    private static final String CUSTOMERID = "customer_id";
    private static final String SALESTEPID = "salestep_id";
    private static final String SALEACTIONSTAGEINFO = "saleaction_stageinfo";
    private static final String CURRENTSTAGEORDER = "current_stageorder";
    private static final String IS_NEEDCHECK = "is_needcheck";
    private GetSaleActionStageInfoByIDResult mData;//前台传过来的所有数据
    private int mCurrentStageOrder;//前台传过来的阶段数据下标
    private String mSaleStageId;//阶段ID
    private String mCustomerID;
    /**
     * Starts true so only the first onResume builds the field views; later resumes leave them as
     * they are.
     */
    private boolean needRefresh = true;
    private boolean mIsNeedCheck;//是否需要校验

    /**
     * data travels as a Serializable extra, since initData reads it with getSerializableExtra;
     * selectedposition becomes the stage number shown in the title.
     */
    public static Intent getIntent(Context context, String saleStepId, String customerId, GetSaleActionStageInfoByIDResult data, int selectedposition, boolean isNeedCheck) {
        Intent intent = new Intent(context, AddOrEditSaleStageAct.class);
        intent.putExtra(SALEACTIONSTAGEINFO, data);
        intent.putExtra(CURRENTSTAGEORDER, selectedposition);
        intent.putExtra(SALESTEPID, saleStepId);
        intent.putExtra(CUSTOMERID, customerId);
        intent.putExtra(IS_NEEDCHECK, isNeedCheck);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The screen always runs in edit mode; attachment views still fall back to NEW when
        // getAttachDataId is empty.
        setIsEditModel(true);
        // A null bundle means a fresh launch, so values come from the intent; otherwise from what
        // onSaveInstanceState stored. A missing order defaults to 1 and a missing check flag to
        // false.
        if (savedInstanceState == null) {
            mData = (GetSaleActionStageInfoByIDResult) getIntent().getSerializableExtra(SALEACTIONSTAGEINFO);
            mCurrentStageOrder = getIntent().getIntExtra(CURRENTSTAGEORDER, 1);
            mSaleStageId = getIntent().getStringExtra(SALESTEPID);
            mCustomerID = getIntent().getStringExtra(CUSTOMERID);
            mIsNeedCheck = getIntent().getBooleanExtra(IS_NEEDCHECK, false);
        } else {
            mData = (GetSaleActionStageInfoByIDResult) savedInstanceState.getSerializable(SALEACTIONSTAGEINFO);
            mCurrentStageOrder = savedInstanceState.getInt(CURRENTSTAGEORDER, 1);
            mSaleStageId = savedInstanceState.getString(SALESTEPID);
            mCustomerID = savedInstanceState.getString(CUSTOMERID);
            mIsNeedCheck = savedInstanceState.getBoolean(IS_NEEDCHECK, false);
        }

        // mDataId is only assigned when stage info exists; otherwise it keeps whatever the base
        // class set.
        if (mData != null && mData.saleActionStageInfo != null) {
            mDataId = mData.saleActionStageInfo.saleActionStageID;
        }

    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // For example, mCurrentStageOrder 3 gives the title "第3阶段".
        mCommonTitleView.setTitle("第" + mCurrentStageOrder + "阶段");
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.SALE_ACTION;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.SALES_STEP;
    }

    @Override
    protected String getAttachDataId() {
        // Null when no data was passed; dealSpecialModelView treats a null or empty id as a new
        // attachment.
        return mData == null ? null : mData.saleActionStageUDefID;
    }

    @Override
    protected AddOrEditSaleStageContract.Presenter getPresenter() {
        // Reads mData through getInfos and getDatas, so the lists are only filled once initData
        // has set mData.
        return new AddOrEditSaleStagePresenter(mContext, true, getInfos(), getDatas(), this, mData, mIsNeedCheck);
    }


    /**
     * Each non-empty group adds a divider heading and then its fields, in the order stage
     * feedback, customer, opportunity. For example, 2 stage fields, no customer fields and 1
     * opportunity field give 5 entries: divider, 2 fields, divider, 1 field. With no data the
     * activity finishes and an empty list is returned.
     */
    private List<UserDefinedFieldInfo> getInfos() {
        List<UserDefinedFieldInfo> list = new ArrayList<>();
        if (mData == null) {
            finish();
            return list;
        }
        if (mData.userDefinedFields != null && mData.userDefinedFields.size() != 0) {
            list.add(CrmUtils.createSystemField(ServiceObjectType.SaleAction, "", "阶段反馈", CrmUtils.SystemFieldType.DIV));
            list.addAll(mData.userDefinedFields);
        }
        if (mData.customerFields != null && mData.customerFields.size() != 0) {
            list.add(CrmUtils.createSystemField(ServiceObjectType.Customer, "", "关联客户字段", CrmUtils.SystemFieldType.DIV));
            list.addAll(mData.customerFields);
        }
        if (mData.oppoFields != null && mData.oppoFields.size() != 0) {
            list.add(CrmUtils.createSystemField(ServiceObjectType.Opportunity, "", "关联商机字段", CrmUtils.SystemFieldType.DIV));
            list.addAll(mData.oppoFields);
        }
        return list;
    }

    /**
     * Unlike getInfos, null data returns an empty list without finishing. setOwnerType stamps each
     * group's values as SaleAction, Customer or Opportunity before they are merged, in the same
     * group order as getInfos.
     */
    private List<UserDefineFieldDataInfo> getDatas() {
        List<UserDefineFieldDataInfo> list = new ArrayList<>();
        if (mData == null) {
            return list;
        }
        if (mData.userDefineFieldDatas != null && mData.userDefineFieldDatas.size() != 0) {
            CrmUtils.setOwnerType(mData.userDefineFieldDatas, ServiceObjectType.SaleAction);
            list.addAll(mData.userDefineFieldDatas);
        }
        if (mData.customerFieldDatas != null && mData.customerFieldDatas.size() != 0) {
            CrmUtils.setOwnerType(mData.customerFieldDatas, ServiceObjectType.Customer);
            list.addAll(mData.customerFieldDatas);
        }
        if (mData.oppoFieldDatas != null && mData.oppoFieldDatas.size() != 0) {
            CrmUtils.setOwnerType(mData.oppoFieldDatas, ServiceObjectType.Opportunity);
            list.addAll(mData.oppoFieldDatas);
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before rebuilding, so only one rebuild happens per activity
        // instance.
        if (needRefresh) {
            needRefresh = false;
            updateCustomViews(getInfos(), getDatas());
        }
    }


    /**
     * Runs after display for each view and can override the attachment callback set in
     * dealModelViewsBeforeRender. Attachments first get the stage's data id and source. Customer-
     * or opportunity-owned ones are then re-pointed at the opportunity's customer id or
     * opportunity id. Edit texts named "Mobile" or "Tel" get the setTwoDecimalInput filter.
     */
    private void dealSpecialModelView(CustomFieldModelView modelView) {
        UserDefinedFieldInfo info = modelView.getTag();
        if (modelView instanceof AttachModel) {
            AttachModel attachModel = (AttachModel) modelView;
            // Edit mode with no attachment data id becomes NEW; for example, an empty
            // saleActionStageUDefID yields NEW.
            AttachModel.Type type = mIsEditModel ? AttachModel.Type.EDIT : AttachModel.Type.NEW;
            if (type == AttachModel.Type.EDIT)//如果是编辑模式是
                if (TextUtils.isEmpty(getAttachDataId()))
                    type = AttachModel.Type.NEW;
            attachModel.setCallback(attachModel.createCallback(
                    type,
                    mPresenter.getUploader(),
                    getAttachDataId(), getAttachSrc(), info));
        }


        // Only attachments owned by a customer or opportunity get a second callback, chosen by
        // mOwnertype; stage-owned ones keep the first. This branch reads mData.opportunity, so it
        // needs that object present.
        if (modelView instanceof AttachModel) {
            if (ServiceObjectType.Customer.value == info.mOwnertype) {//说明是客户上面的附件，
                AttachModel attachModel = (AttachModel) modelView;
                attachModel.setCallback(attachModel.createCallback(
                        mIsEditModel ? AttachModel.Type.EDIT : AttachModel.Type.NEW,
                        mPresenter.getUploader(),
                        mData.opportunity.mCustomerID, AttachSrc.CUSTOMER, info));
            } else if (ServiceObjectType.Opportunity.value == info.mOwnertype) {
                AttachModel attachModel = (AttachModel) modelView;
                attachModel.setCallback(attachModel.createCallback(
                        mIsEditModel ? AttachModel.Type.EDIT : AttachModel.Type.NEW,
                        mPresenter.getUploader(),
                        mData.opportunity.mOpportunityID, AttachSrc.OPPORTUNITY, info));
            }
        }

        // Views without a tag are skipped, since info is read for its field name.
        if (modelView instanceof EditTextModel && info != null) {
            EditTextModel editTextModel = (EditTextModel) modelView;
            if (TextUtils.equals(info.mFieldname, "Mobile") || TextUtils.equals(info.mFieldname, "Tel")) {
                EditInputUtils.setTwoDecimalInput(editTextModel.getContentEdit());
            }
        }
    }


    /**
     * The base display runs first, then each view passes through dealSpecialModelView; a null list
     * is skipped.
     */
    @Override
    protected void onAllModelViewDisplayed(List<CustomFieldModelView> modelViews) {
        super.onAllModelViewDisplayed(modelViews);
        if (modelViews != null) {
            for (CustomFieldModelView mv : modelViews) {
                dealSpecialModelView(mv);
            }
        }
    }

    /**
     * Gives every attachment view a callback with the stage's attachment id and source from
     * mIsEditModel alone, without the empty-id fallback. dealSpecialModelView replaces it after
     * display. The same list instance is returned unchanged.
     */
    @Override
    protected List<CustomFieldModelView> dealModelViewsBeforeRender(List<CustomFieldModelView> modelViews) {
        UserDefinedFieldInfo info;
        for (CustomFieldModelView modelView : modelViews) {
            info = modelView.getTag();
            if (modelView instanceof AttachModel) {
                AttachModel attachModel = (AttachModel) modelView;
                attachModel.setCallback(attachModel.createCallback(
                        mIsEditModel ? AttachModel.Type.EDIT : AttachModel.Type.NEW,
                        mPresenter.getUploader(),
                        getAttachDataId(), getAttachSrc(), info));
            }
        }
        return modelViews;
    }

    /**
     * Stores the five values initData restores when the bundle is non-null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SALEACTIONSTAGEINFO, mData);
        outState.putInt(CURRENTSTAGEORDER, mCurrentStageOrder);
        outState.putString(SALESTEPID, mSaleStageId);
        outState.putString(CUSTOMERID, mCustomerID);
        outState.putBoolean(IS_NEEDCHECK, mIsNeedCheck);
    }
}
