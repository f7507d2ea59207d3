/*
 * Runs the screen that creates or edits an opportunity on top of a user-defined-field form, and
 * checks the opportunity name for duplicates under one customer. Static factories build intents
 * that carry the edit flag and optional seed data. initData restores the opportunity and may
 * preset customerId from a customer source object, and the presenter is built from that state.
 * When the name field loses focus, the presenter checks the name under customerId and answers
 * through updateCheckResult, which toggles the top notice. A search button opens a per-customer
 * opportunity search, and onActivityResult handles the customer-picker, search and duplicate-check
 * screens.
 */
package com.sybefen.plugin.crm.opportunity;

import com.sybefen.plugin.crm.ServiceObjectType;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOverviewInfo;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.cmviews.view.TopNoticeView;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.checkresult.activity.CheckResultAct;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel1;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.opportunity.contract.AddOrEditOpportunityContract;
import com.sybefen.plugin.crm.opportunity.presenters.AddOrEditOpportunityWithCheckPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建或编辑商机
 */
public class AddOrEditOpportunityWithCheckAct extends BaseUserDefinedAddOrEditAct<AddOrEditOpportunityContract
        .Presenter> implements AddOrEditOpportunityContract.View {
    /**
     * One key serves both the intent extra with the opportunity being edited and the saved-state
     * bundle, so initData reads the same value from either place.
     */
    private static final String KEY_INFO = "info";
    /**
     * Holds the customer that duplicate checks and searches are scoped to. Empty means no customer
     * is known: the search icon shows disabled and clicks on it are ignored.
     */
    private String customerId = "";
    private OpportunityInfo mOpportunityInfo;
    private DivTextModel1 firstDivModelView;
    private LookupModel customerNameModel;
    private EditTextModel opportunityNameModelView;
    /**
     * When false, onSaveClick shows a toast instead of running the base save.
     */
    private boolean save_enabled = true;

    /**
     * Request code for the per-customer opportunity search; onActivityResult matches it to fill
     * the name field.
     */
    public static final int SEARCH_REQUEST_CODE = 13108;

    /**
     * 跳转到新建
     */
    public static Intent getAddIntent(Context context) {
        // Add mode puts no KEY_INFO extra, so mOpportunityInfo stays null and getAttachDataId
        // returns null.
        Intent intent = new Intent(context, AddOrEditOpportunityWithCheckAct.class);
        intent.putExtra("is_edit_model", false);
        return intent;
    }

    /**
     * Same as the plain add intent, with an extra "is_added_to_detail" flag set to true.
     */
    public static Intent getAddedToDetailIntent(Context context) {
        Intent intent = new Intent(context, AddOrEditOpportunityWithCheckAct.class);
        intent.putExtra("is_edit_model", false);
        intent.putExtra("is_added_to_detail", true);
        return intent;
    }

    /**
     * 跳转到新建
     */
    public static Intent getAddIntent(Context context, CrmSourceObject crmSourceObject) {
        Intent intent = new Intent(context, AddOrEditOpportunityWithCheckAct.class);
        intent.putExtra("is_edit_model", false);
        // A null source object is left out of the intent rather than stored as a null extra.
        if (crmSourceObject != null) {
            intent.putExtra("relatedObjectSourceObject", crmSourceObject);
        }
        return intent;
    }

    /**
     * 转自动填充数据的新建
     */
    public static Intent getAddIntent(Context context, ArrayList<UserDefineFieldDataInfo> infos) {
        Intent intent = new Intent(context, AddOrEditOpportunityWithCheckAct.class);
        intent.putExtra("is_edit_model", false);
        // Field values passed here seed the new record's form.
        intent.putExtra("defined_data_infos", infos);
        return intent;
    }

    /**
     * 跳转到编辑
     */
    public static Intent getEditIntent(Context context, OpportunityInfo info, ArrayList<UserDefineFieldDataInfo>
            infos) {
        // Edit mode carries the opportunity itself, whose id getAttachDataId returns, together
        // with its current field values.
        Intent intent = new Intent(context, AddOrEditOpportunityWithCheckAct.class);
        intent.putExtra("is_edit_model", true);
        intent.putExtra(KEY_INFO, info);
        intent.putExtra("defined_data_infos", infos);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the opportunity so a recreated activity gets it back from the bundle instead of
        // the intent.
        outState.putSerializable(KEY_INFO, mOpportunityInfo);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state takes priority over the launching intent, so a restored screen keeps the
        // opportunity it had.
        if (savedInstanceState != null) {
            mOpportunityInfo = (OpportunityInfo) savedInstanceState.getSerializable(KEY_INFO);
        } else {
            mOpportunityInfo = (OpportunityInfo) getIntent().getSerializableExtra(KEY_INFO);
        }
        // Only customer detail or overview data yields a customer id. Any other source leaves
        // customerId empty until a customer is picked or, in edit mode, read from the CustomerID
        // field.
        if (mROCrmSourceObject != null && (mROCrmSourceObject.sourceData instanceof CustomerInfo || mROCrmSourceObject
                .sourceData instanceof CustomerOverviewInfo)) {
            customerId = mROCrmSourceObject.sourceID;
            CrmLog.d("TAG", "id:" + customerId);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mCommonTitleView.setTitle(mIsEditModel ? "编辑商机" : "新建商机");
        // Bound here because showTopNotice uses mNoticeView directly.
        mNoticeView = (TopNoticeView) findViewById(R.id.notice_view);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_addnewcustomer_withcheck_main;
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
        return mOpportunityInfo == null ? null : mOpportunityInfo.mOpportunityID;
    }

    @Override
    protected AddOrEditOpportunityContract.Presenter getPresenter() {
        // Hands the presenter the mode flags, seed values, the opportunity restored in initData
        // and the source object; the activity itself acts as the View.
        return new AddOrEditOpportunityWithCheckPresenter(mContext, getFieldOwnerType(),
                mIsEditModel, mIsAddedToDetail, mDataInfos, this, mOpportunityInfo, mROCrmSourceObject);
    }

    @Override
    protected List<CustomFieldModelView> dealModelViewsBeforeRender(List<CustomFieldModelView> modelViews) {

        // In edit mode, the first lookup field named SaleActionID is made read only and the scan
        // stops there. Views without a FieldModelViewArg or field info are skipped. In add mode
        // the list is returned unchanged.
        if (mIsEditModel) {
            for (CrmModelView modelView : modelViews) {
                //如果是阶段字段，显示成不可选中
                if (!(modelView instanceof LookupModel)) {
                    continue;
                }
                if (modelView.getArg() == null) {
                    continue;
                }
                if (!(modelView.getArg() instanceof FieldModelViewArg)) {
                    continue;
                }
                FieldModelViewArg arg = (FieldModelViewArg) modelView.getArg();
                if (arg.fieldInfo == null) {
                    continue;
                }
                if (arg.fieldInfo.mFieldname.equals("SaleActionID")) {
                    LookupModel stageModelView = (LookupModel) modelView;
                    stageModelView.applyReadOnly();
                    break;
                }
            }
        }
        return modelViews;
    }

    @Override
    protected void onModelViewDisplayed(final CustomFieldModelView modelView, View fieldView) {
        super.onModelViewDisplayed(modelView, fieldView);
        UserDefinedFieldInfo mDefinedFieldInfo = modelView.getTag();
        if (mDefinedFieldInfo != null) {
            // The Name field gets duplicate checking on blur and a search button; the CustomerID
            // field supplies customerId in edit mode.
            if (mDefinedFieldInfo.mFieldname.equals("Name") && modelView instanceof EditTextModel) {
                opportunityNameModelView = (EditTextModel) modelView;
                // oldName is captured when the field is displayed. In edit mode, leaving an
                // unchanged name skips the check: "Deal A" left as "Deal A" sends nothing, while
                // "Deal B" calls checkOpportunityName(customerId, "Deal B"). In add mode every
                // blur runs the check.
                final String oldName = opportunityNameModelView.getContentText();
                opportunityNameModelView.getContentEdit().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String newName = opportunityNameModelView.getContentText();
                            if (!mIsEditModel || !TextUtils.equals(oldName, newName)) {
                                mPresenter.checkOpportunityName(customerId, newName);
                            }
                        } else {
                            // Gaining focus hides the duplicate notice, so it only reflects a
                            // check made after the latest edit.
                            showTopNotice(false);
                        }
                    }
                });
                // The field's clone button is shown as the search button, and its icon is set from
                // customerId right away.
                View btn = opportunityNameModelView.getCloneButton();
                //显示替代按钮
                if (btn instanceof ImageView) {
                    btn.setVisibility(View.VISIBLE);
                    setSearchBtnState();
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleSearchBtnClick();
                        }
                    });
                }
            } else if (mDefinedFieldInfo.mFieldname.equals("CustomerID") && modelView instanceof LookupModel) {
                customerNameModel = (LookupModel) modelView;
                // Edit mode takes the customer id from the stored CustomerID value, replacing any
                // id set in initData.
                if (mIsEditModel) {
                    UserDefineFieldDataInfo mDefineDataInfo = ((FieldModelViewArg) modelView.getArg()).dataInfo;
                    if (mDefineDataInfo != null && mDefineDataInfo.mFieldname.equals("CustomerID") && mDefineDataInfo.mFieldvalue != null) {
                        this.customerId = mDefineDataInfo.mFieldvalue.mValue;
                    }
                }
            }
        }
    }

    public void handleCheckResult(int type, String message) {
    }

    //顶部提示
    private TopNoticeView mNoticeView;

    @Override
    public void updateCustomViews(List<UserDefinedFieldInfo> defFields, List<UserDefineFieldDataInfo> dataInfos) {
        super.updateCustomViews(defFields, dataInfos);
        // If the first rendered view is not a divider, a new, unattached DivTextModel1 is created
        // so firstDivModelView is never null.
        if (mModelViews.size() > 0 && mModelViews.get(0) instanceof DivTextModel1) {
            firstDivModelView = (DivTextModel1) mModelViews.get(0);
        } else {
            firstDivModelView = new DivTextModel1(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The user chose to go ahead despite duplicates, so the presenter continues the
                // update or the add that was in progress.
                case REQUEST_CODE_CHECK_RESULT:
                    /**
                     客户下商机名重复检测结果页面 ： 继续处理 (新建或者编辑)
                     */
                    if (mIsEditModel) {
                        mPresenter.onUpdateContinue();
                    } else {
                        mPresenter.onAddContinue();
                    }
                    break;
                // Customer-picker result: customerId changes only when the first selected object
                // is a Customer. The search icon is refreshed either way, since customerId may now
                // be set.
                case 8645:
                    if (data != null) {
                        List<SelectObjectBean> beans = (List<SelectObjectBean>) data.getSerializableExtra
                                ("selected_obj_list");
                        //更新客户id
                        if (beans != null && beans.size() > 0 && beans.get(0).mType == ServiceObjectType.Customer) {
                            customerId = beans.get(0).mId;
                        }
                        //设置搜索按钮的状态
                        setSearchBtnState();
                    }
                    break;
                // The chosen name is written only when the name field's auth value is 2; any other
                // value leaves the field unchanged. A missing name writes an empty string.
                case SEARCH_REQUEST_CODE:
                    if (data != null) {
                        String opportunityName = data.getStringExtra("opportunity_name");
                        //只有当该栏位是可编辑状态时才填入到编辑框中
                        UserDefinedFieldInfo info = opportunityNameModelView.getTag();
                        int fieldAuth = UDFAuthDataHelper.getFieldAuth(info);
                        if (fieldAuth == 2) {
                            opportunityNameModelView.getContentEdit().setText(opportunityName == null ? "" : opportunityName);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onSaveClick() {
        // A disabled save never reaches the base class, so no save request starts.
        if (save_enabled) {
            super.onSaveClick();
        } else {
            ToastUtils.show("该商机已存在");
        }
    }

    public void setSearchBtnState() {
        // The icon reflects whether a customer is known: disabled when customerId is null or
        // empty, active otherwise. It is recalculated after each customer-picker result.
        if (TextUtils.isEmpty(customerId)) {
            View btn = opportunityNameModelView.getCloneButton();
            if (btn instanceof ImageView) {
                ImageView imageView = (ImageView) btn;
                imageView.setImageResource(R.drawable.search_opportunity_btn_disable);
            }
        } else {
            View btn = opportunityNameModelView.getCloneButton();
            if (btn instanceof ImageView) {
                ImageView imageView = (ImageView) btn;
                imageView.setImageResource(R.drawable.search_opportunity_btn);
            }
        }
    }

    public void handleSearchBtnClick() {
        // Does nothing without a customer. Otherwise it opens the search with the trimmed text of
        // the name field as the query.
        if (!TextUtils.isEmpty(customerId)) {
            startActivityForResult(SearchOpportunityOfSomeCustomerAct.getIntent(this, customerId,
                    opportunityNameModelView.getContentEdit().getText().toString().trim()), SEARCH_REQUEST_CODE);
        }
    }

    public static final String OPPORTUNITY_REPEAT_NOTICE = "客户下已有重复商机名称";

    /**
     * 显示顶部提示
     */
    private void showTopNotice(boolean isShow) {
        // A duplicate result shows the fixed warning text; any other result hides the view with
        // GONE, so it takes no layout space.
        if (isShow) {
            mNoticeView.setVisibility(View.VISIBLE);
            mNoticeView.setTipAndStrengthen(OPPORTUNITY_REPEAT_NOTICE, false);
        } else {
            mNoticeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateCheckResult(boolean isExist) {
        //顶部提示信息
        showTopNotice(isExist);
    }

    /**
     * Request code for the duplicate-check result screen; an OK result continues the add or
     * update.
     */
    public static final int REQUEST_CODE_CHECK_RESULT = 4739;

    @Override
    public void go2CheckResult(String result, DuplicateSearchByTypeResult duplicateSearchByTypeResult) {
        //根据不同的动作设置不同的按钮文字
        String mCommonBtnText = mIsEditModel ? getString(R.string.save_still) : getString(R.string.create_still);
        startActivityForResult(CheckResultAct.getIntentFromAddNew(AddOrEditOpportunityWithCheckAct
                .this, true, CoreObjType
                .Opportunity.apiName, mCommonBtnText, duplicateSearchByTypeResult), REQUEST_CODE_CHECK_RESULT);
    }
}
