/*
 * Shows a customer's detail page by adding fixed system fields, such as owner, status, times,
 * counts and completion, after the custom fields that the base fragment builds.
 * createOtherModelViews creates one model view per system field and appends them in display order,
 * and some are appended only when the licence manager grants their layout right. bindData then
 * passes the CustomerOverviewInfo to fillOverview, which fills the custom fields first and then
 * writes formatted values into those same views. fillOverview depends on the views already created
 * by createOtherModelViews.
 */
package com.sybefen.plugin.crm.customer;

import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOverviewInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ProgressModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SelectAddressModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUsersDefinedInfoFrag;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.customer.beans.CustomerDealStat;
import com.sybefen.plugin.crm.customer.beans.CustomerStat;
import com.sybefen.plugin.crm.customer.contract.CustomerInfoContract;
import com.sybefen.plugin.crm.customer.presenter.CustomerInfoPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.lidroid.xutils.util.ReflectXUtils;

import java.util.List;

public class CustomerInfoFrag extends BaseUsersDefinedInfoFrag implements CustomerInfoContract.View {

    /**
     * Every view below is created and filled, even ones left out of the displayed list for lack of
     * a layout right.
     */
    private TextModel statusModel;
    private TextModel createTime;
    private TextModel highSeasName;
    private TextModel recyclingReason;
    private TextModel resaleCount;
    private TextModel updateTime;
    private TextModel lastFollowTime;
    private TextModel remainingTime;
    private ClickModel ownerModel;
    private TextModel ownerDepartment;
    private ClickModel creatorModel;
    private ClickModel updaterModel;
    private ProgressModel completionProgress;
    private TextModel dealStatus;
    private TextModel lockStatus;

    @Override
    protected void bindData(Object obj) {
        // The cast means anything other than a CustomerOverviewInfo fails here with a
        // ClassCastException.
        fillOverview((CustomerOverviewInfo) obj);
    }

    @Override
    protected BaseUserDefinedInfoContract.Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onModelViewCreated(final CustomFieldModelView modelView, View generatedView) {
        // The base setup runs first, so the hint set below is applied on top of it.
        super.onModelViewCreated(modelView, generatedView);
        UserDefinedFieldInfo fieldInfo = modelView.getTag();
        // Only fields of type 11 rendered as SelectAddressModel whose stored value is the empty
        // string get the "未填写" hint in place of a blank.
        if (fieldInfo != null && fieldInfo.mFieldtype == 11) {
            if (modelView instanceof SelectAddressModel) {
                boolean isEmptyValue = ((FieldModelViewArg) modelView.getArg()).b.mFieldvalue.mValue.equals("");
                if (isEmptyValue) {
                    modelView.setHint("未填写");
                }
            }
        }
    }

    protected void fillOverview(CustomerOverviewInfo info) {
        // Calls the base bindData directly, because this class's bindData would loop back into
        // fillOverview.
        super.bindData(info);
        fillTextModel(statusModel, CustomerStat.getCustomerStat(info.status).getDes());

        fillTextModel(createTime, CrmStrUtils.formatSystemTime(activity, info.createTime));
        // An empty or null sea name shows "--", and an empty reason below shows "无原因".
        fillTextModel(highSeasName, TextUtils.isEmpty(info.highSeasName) ? "--" : info.highSeasName);

        fillTextModel(recyclingReason, TextUtils.isEmpty(info.recyclingReason) ? "无原因" : info.recyclingReason);
        // The count is masked as "*****" when FieldAuthUtils denies show rights, and is otherwise
        // turned into text by string concatenation.
        fillTextModel(resaleCount, FieldAuthUtils.isHasShowRight(info.resaleCount) ? info.resaleCount + "" : "*****");
        fillTextModel(updateTime, CrmStrUtils.formatSystemTime(activity, info.updateTime));
        fillTextModel(ownerDepartment, info.circles);
        fillTextModel(lastFollowTime, CrmStrUtils.formatSystemTime(activity, info.lastFollowTime));
        fillTextModel(remainingTime, info.remainingTime);
        fillTextModel(dealStatus, CustomerDealStat.getDealStat(info.dealStatus).getDes());
        fillTextModel(lockStatus, getLockStatusText(info.checkLocked()));

        // A null creator shows an empty name with employee ID 0.
        bindClickModel(creatorModel, info.creator == null ? "" : info.creator.name, info.creator == null ? 0 : info.creator.employeeID);
        bindClickModel(ownerModel, TextUtils.isEmpty(info.ownerName) ? "" : info.ownerName, info.owner.employeeID);
        bindClickModel(updaterModel, info.updatorName, info.updatorID);
        // The rate is parsed as a fraction and scaled to a percentage, and the int cast truncates
        // it, so "0.857" gives 85.7 and then 85.
        completionProgress.setProgress((int) (ReflectXUtils.parseFloat(info.completionRate) * 100));
    }

    @Override
    protected List<CustomFieldModelView> createOtherModelViews() {
        // System fields are appended after the base list, and the order of the add calls below is
        // the order in which they are shown.
        List<CustomFieldModelView> modelViews = super.createOtherModelViews();
        ownerModel = createClickModel("负责人");
        statusModel = createTextModel("状态");
        creatorModel = createClickModel("创建人");
        createTime = createTextModel("创建时间");
        highSeasName = createTextModel("所属公海");
        recyclingReason = createTextModel("收回/退回原因");
        resaleCount = createTextModel("转手次数");
        updaterModel = createClickModel("最后修改人");
        updateTime = createTextModel("最后修改时间");
        // The progress view is built directly with its title, because there is no create helper
        // for it.
        completionProgress = new ProgressModel(activity);
        completionProgress.setTitle("客户资料完整度");
        ownerDepartment = createTextModel("负责人所属部门");
        lastFollowTime = createTextModel("最后跟进时间");
        remainingTime = createTextModel("剩余保有时间(天)");
        dealStatus = createTextModel("成交状态");
        lockStatus = createTextModel("锁定状态");

        //这段控制能否展示字段
        if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_HighSeasBelongedTo)) {
            modelViews.add(highSeasName);
        }
        if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_RecyclingReason)) {
            modelViews.add(recyclingReason);
        }
        if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_RemainingKeepingDuration)) {
            modelViews.add(remainingTime);
        }
        // Fields added without a layout-right check are shown for every licence.
        modelViews.add(resaleCount);
        modelViews.add(statusModel);
        if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_TradeStatus)) {
            modelViews.add(dealStatus);
        }
        modelViews.add(ownerModel);
        modelViews.add(ownerDepartment);
        modelViews.add(updaterModel);
        modelViews.add(updateTime);
        if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_LastFollowUpTime)) {
            modelViews.add(lastFollowTime);
        }
        modelViews.add(creatorModel);
        modelViews.add(createTime);
        modelViews.add(completionProgress);
        modelViews.add(lockStatus);
        return modelViews;
    }

    protected CustomerInfoContract.Presenter buildPresenter() {
        // The presenter gets the current info, fieldInfos and fieldDatas that the base fragment
        // holds.
        return new CustomerInfoPresenter(this, (CustomerOverviewInfo) info, fieldInfos, fieldDatas);
    }

    @Override
    protected String getObjectId() {
        // The customer ID is the object ID the base fragment uses for this record.
        return ((CustomerOverviewInfo) info).customerID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.CUSTOMER;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Customer;
    }
}
