/*
 * Deprecated customer detail screen built on the base user-defined-info activity. It either shows
 * a customer passed in the intent along with field templates and data, or runs in snapshot mode
 * with a customer id and a modify-record id that it hands to CustomerInfoPresenter. initData reads
 * these mode values from the intent or saved state, and getPresenter passes them on. In normal
 * mode onPreModelViewsRender appends an extra section of owner, status, creator, time, high-sea,
 * reason, count and progress rows and fills them through refreshFoot. In snapshot mode that
 * section is skipped and updateDefinedViews filters the templates through resetFieldInfos.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOverviewInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel1;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ProgressModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SelectAddressModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.customer.beans.CustomerStat;
import com.sybefen.plugin.crm.customer.contract.CustomerInfoContract;
import com.sybefen.plugin.crm.customer.presenter.CustomerInfoPresenter;
import com.lidroid.xutils.util.ReflectXUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情
 */
@Deprecated
public class CustomerInfoActivity extends BaseUserDefinedInfoAct<CustomerOverviewInfo, CustomerInfoContract.Presenter>
        implements CustomerInfoContract.View {

    /**
     * Keys for extras and saved state; they match the literal strings that getSnapShortIntent
     * writes.
     */
    private static final String CUSTOMER_ID = "customer_id";
    private static final String IS_SNAP_SHORT = "is_snap_short";
    private static final String MODIFY_RECORD_ID = "modify_record_id";

    private ClickModel mOwnerModel;
    private TextModel mStatModel;
    private ClickModel mCreatorModel;
    private TextModel mCreateTimeModel;
    private TextModel mHighSeaModel;
    private TextModel mReturnBackReason;
    private TextModel mCountModel;
    private TextModel mGetTimeModel;
    private TextModel mUpdateTimeModel;
    private ProgressModel mProgressModel;
    private String mCustomerId;
    /**
     * Stays false for intents built by getIntent; it is true only when the flag from
     * getSnapShortIntent is present.
     */
    private boolean isSnapShort = false;
    /**
     * Set by setCustomerInfo; in snapshot mode the owner and creator click handlers read their
     * employee ids from it.
     */
    private CustomerOverviewInfo mCustomerInfoForSnapShort;
    private String mModifyRecordId;

    /**
     * This static overload does not hide Activity.getIntent(), so the no-argument call in initData
     * still returns the launching intent; no customer id or snapshot flag is written here.
     */
    public static Intent getIntent(Context context, CustomerOverviewInfo info, ArrayList<UserDefinedFieldInfo> definedInfoArrayList,
                                   ArrayList<UserDefineFieldDataInfo> definedDataArrayList) {
        Intent intent = new Intent(context, CustomerInfoActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("user_defined_template", definedInfoArrayList);
        intent.putExtra("user_defined_data", definedDataArrayList);
        return intent;
    }
    public static Intent getSnapShortIntent(Context context, String customerId, String modifyRecordId) {
        Intent intent = new Intent(context, CustomerInfoActivity.class);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("is_snap_short", true);
        intent.putExtra("modify_record_id", modifyRecordId);
        return intent;
    }

    @Override
    protected CustomerInfoContract.Presenter getPresenter() {
        // Reads the info, field lists and mode fields at call time, so it passes whatever initData
        // has set by then.
        return new CustomerInfoPresenter(this, mInfo, mFieldInfos, mFieldDatas, isSnapShort, mCustomerId,mModifyRecordId);
    }

    @Override
    protected String getInfoId() {
        return mInfo.customerID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.CUSTOMER;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // On first launch all three values come from the intent. On restore only the customer id
        // comes from saved state, and the record id and snapshot flag are read again from the
        // intent, which Android keeps across recreation.
        if (savedInstanceState == null) {
            mCustomerId = getIntent().getStringExtra(CUSTOMER_ID);
            isSnapShort = getIntent().getBooleanExtra(IS_SNAP_SHORT,false);
            mModifyRecordId = getIntent().getStringExtra(MODIFY_RECORD_ID);
        } else {
            mCustomerId = savedInstanceState.getString(CUSTOMER_ID);
            mModifyRecordId = getIntent().getStringExtra(MODIFY_RECORD_ID);
            isSnapShort = getIntent().getBooleanExtra(IS_SNAP_SHORT,false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the customer id is saved; the other two values are recovered from the intent.
        outState.putString(CUSTOMER_ID, mCustomerId);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("客户信息");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPreModelViewsRender(List<CustomFieldModelView> modelViews) {
        super.onPreModelViewsRender(modelViews);
        // Snapshot mode shows only template fields; refreshFoot must follow getOtherModelViews
        // because it writes into the row models created there.
        if (!isSnapShort) {
            modelViews.addAll(getOtherModelViews());
            refreshFoot();
        }
    }

    public List<CustomFieldModelView> getOtherModelViews() {
        // Each call creates fresh models and overwrites the row fields; the list order is the
        // display order, with the section title first.
        List<CustomFieldModelView> modelViews = new ArrayList<>();
        DivTextModel1 divTextModel = new DivTextModel1(this);
        divTextModel.setTitle("其它");
        modelViews.add(divTextModel);

        mOwnerModel = this.createClickModel("负责人");
        mOwnerModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the owner's profile, taking the id from the snapshot copy in snapshot mode
                // and from mInfo otherwise.
                if (mInfo != null && mInfo.owner != null) {
                    if (!isSnapShort){
                        Shell.go2UserProfile(CustomerInfoActivity.this, mInfo.owner.employeeID);
                    }else{
                        Shell.go2UserProfile(CustomerInfoActivity.this, mCustomerInfoForSnapShort.owner.employeeID);
                    }
                }
            }
        });
        mStatModel = getTextModel("状态");
        mCreatorModel = this.createClickModel("创建人");
        mCreatorModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInfo != null && mInfo.creator != null) {
                    if (!isSnapShort){
                        Shell.go2UserProfile(CustomerInfoActivity.this, mInfo.creator.employeeID);

                    }else{
                        Shell.go2UserProfile(CustomerInfoActivity.this, mCustomerInfoForSnapShort.creator.employeeID);
                    }
                }
            }
        });
        mCreateTimeModel = getTextModel("创建时间");
        mHighSeaModel = getTextModel("所属公海");
        mReturnBackReason = getTextModel("退回原因");
        mCountModel = getTextModel("转手次数");
        mUpdateTimeModel = getTextModel("最后变化的时间");
        mProgressModel = new ProgressModel(this);
        mProgressModel.setTitle("客户资料完整度");

        modelViews.add(mOwnerModel);
        modelViews.add(mStatModel);
        modelViews.add(mCreatorModel);
        modelViews.add(mCreateTimeModel);
        modelViews.add(mHighSeaModel);
        modelViews.add(mReturnBackReason);
        modelViews.add(mCountModel);
        modelViews.add(mUpdateTimeModel);
        modelViews.add(mProgressModel);

        return modelViews;
    }

    /**
     * Builds a multi-line text row that shows the hint "未填写" while its value is empty.
     */
    private TextModel getTextModel (String title){
        TextModel model = new TextModel(this);
        model.setTitle(title);
        model.getContentView().setHint("未填写");
        model.setSingleLine(false);
        return model;
    }

    @Override
    public void updateDefinedViews(List<UserDefinedFieldInfo> templateArrayList, List<UserDefineFieldDataInfo> dataArrayList) {
        List<UserDefinedFieldInfo> definedInfoArrayList = templateArrayList;

        // 快照布局过滤某些字段
        if(isSnapShort){
            // Only the template list is replaced for snapshots; the data list passes through
            // unchanged.
            definedInfoArrayList = resetFieldInfos(definedInfoArrayList);
        }

        super.updateDefinedViews(definedInfoArrayList, dataArrayList);
    }

    public void doGetCustomerInfoFailed(String errorMsg) {
        // A null or empty message falls back to the generic loading-failed string, and confirming
        // the dialog finishes the activity.
        DialogFragmentWrapper.showMessageDialog(this, TextUtils.isEmpty(errorMsg) ?
                        getString(R.string.loading_data_failed) : errorMsg,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        finish();
                    }
                });
    }

    public void setCustomerInfo(CustomerOverviewInfo info) {
        // Only stores the snapshot copy; nothing is re-rendered here.
        mCustomerInfoForSnapShort = info;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Customer;
    }

    @Override
    protected void onModelViewCreated(CustomFieldModelView modelView, View contentView) {
        super.onModelViewCreated(modelView, contentView);
        UserDefinedFieldInfo info = modelView.getTag();
        // For field type 11 shown as a SelectAddressModel, an empty stored value shows the hint
        // "未填写". The arg, dataInfo, mFieldvalue and mValue are dereferenced in turn, so each must
        // be non-null.
        if(info!=null && info.mFieldtype ==11 && modelView instanceof SelectAddressModel ){
            SelectAddressModel selectAddressModel = (SelectAddressModel)modelView;
            FieldModelViewArg fieldModelViewArg = (FieldModelViewArg) selectAddressModel.getArg();
            if(fieldModelViewArg.dataInfo.mFieldvalue.mValue.equals("")){
                selectAddressModel.setHint("未填写");
            }
        }

    }

    private void refreshFoot() {
        // With no info loaded, nothing is bound and the rows keep their hints.
        if (mInfo != null) {
            CustomerStat stat = CustomerStat.getCustomerStat(mInfo.status);
            CustomFieldUtils.bindClickValue(mOwnerModel, mInfo.owner == null ? "" : mInfo.owner.name);
            // An unknown status code gives a null stat, so the status row gets null text.
            CustomFieldUtils.bindTextValue(mStatModel, stat == null ? null : stat.getDes());
            CustomFieldUtils.bindClickValue(mCreatorModel, mInfo.creator == null ? "" : mInfo.creator.name);
            CustomFieldUtils.bindTextValue(mCreateTimeModel, DateTimeUtils.getSystemTime(this, mInfo.createTime));
            CustomFieldUtils.bindTextValue(mHighSeaModel,mInfo.highSeasName);
            String reason;
            // With no high-sea name the reason row shows "无原因" as both hint and value; otherwise
            // it shows recyclingReason, which may itself be empty.
            if (TextUtils.isEmpty(mInfo.highSeasName)) {
                mReturnBackReason.getContentView().setHint("无原因");
                reason = "无原因";
            } else {
                reason = mInfo.recyclingReason;
            }
            CustomFieldUtils.bindTextValue(mReturnBackReason, reason);
            // Concatenating with "" turns the count into a String. It is set through setContentText,
            // not bindTextValue.
            mCountModel.setContentText(mInfo.resaleCount + "");
            CustomFieldUtils.bindTextValue(mUpdateTimeModel, DateTimeUtils.getSystemTime(this, mInfo.updateTime));
            mProgressModel.setProgress((int) (ReflectXUtils.parseFloat(mInfo.completionRate) * 100));
            // completionRate is parsed as a fraction, scaled and truncated to a whole percent:
            // "0.856" gives 85.6, then 85.
            int progress = (int)(ReflectXUtils.parseFloat(mInfo.completionRate) * 100);
            mProgressModel.setProgress(progress);
        }
    }
}
