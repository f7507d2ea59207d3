/*
 * Fragment form of the payment info screen, built on the shared user-defined-field fragment.
 * newInstance packs the record and the field lists into the fragment arguments.
 * createPaymentPresenter builds the presenter from info, fieldInfos and fieldDatas.
 * createOtherModelViews creates eleven system rows, and bindPaymentInfo fills them whenever the
 * base reports a bound record through onInfoBound. Empty payment and order codes are shown as
 * "--", and in the order case the lookup is also locked.
 */
package com.sybefen.plugin.crm.payment;

import android.os.Bundle;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUsersDefinedInfoFrag;
import com.sybefen.plugin.crm.payment.beans.PaymentStat;
import com.sybefen.plugin.crm.payment.contracts.PaymentInfoContract;
import com.sybefen.plugin.crm.payment.presenters.PaymentInfoPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentInfoFrag extends BaseUsersDefinedInfoFrag implements PaymentInfoContract.View {

    /**
     * Assigned in createOtherModelViews and filled in bindPaymentInfo. Each field holds one row of
     * the trailing system section.
     */
    private TextModel statModel, createTimeModel, submitTimeModel, financeTimeModel, lastUpdateTimeModel, lockModel;
    private ClickModel creatorModel, financeEmployeeModel, ownerModel, lastUpdaterModel;
    private TextModel ownerDeptModel;

    @Override
    protected BaseUserDefinedInfoContract.Presenter createPresenter() {
        return createPaymentPresenter();
    }

    /**
     * Kept separate from createPresenter so that a subclass can supply another payment presenter
     * while createPresenter keeps the base return type.
     */
    protected PaymentInfoContract.Presenter createPaymentPresenter() {
        return new PaymentInfoPresenter(this, (TradePaymentInfo) info, fieldInfos, fieldDatas);
    }

    @Override
    protected void onInfoBound(Object info) {
        // Casts the bound record, so the base must pass a TradePaymentInfo here.
        bindPaymentInfo((TradePaymentInfo) info);
    }

    @Override
    protected void addExtraModelViews(List views) {
        super.addExtraModelViews(views);
        if (TextUtils.isEmpty(((TradePaymentInfo) info).tradePaymentCode)) {
            CrmModelView modelView = findModelViewByFieldName("TradePaymentCode");
            if (modelView != null && modelView instanceof TextModel) {
                ((TextModel) modelView).setContentText("--");
            }
        }
        // Without an order code, the order lookup shows "--" with an empty id and is locked
        // against editing.
        if (TextUtils.isEmpty(((TradePaymentInfo) info).tradeCode)) {
            CrmModelView modelView = findModelViewByFieldName("CustomerTradeID");
            if (modelView != null && modelView instanceof LookupModel) {
                ((LookupModel) modelView).setSingleSelected("", "--");
                ((LookupModel) modelView).setReadOnly(true);
            }
        }
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Payment;
    }

    @Override
    protected String getObjectId() {
        // Casts the fragment's record on every call, so info must hold a TradePaymentInfo.
        return ((TradePaymentInfo) info).tradePaymentID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.PAYMENT;
    }

    public static PaymentInfoFrag newInstance(TradePaymentInfo info, ArrayList<UserDefinedFieldInfo> baseTemplates,
                                              ArrayList<UserDefineFieldDataInfo> dataTemplates) {
        Bundle args = new Bundle();
        // Stored under the same keys that PaymentInfoAct uses for its Intent extras.
        args.putSerializable("info", info);
        args.putSerializable("user_defined_template", baseTemplates);
        args.putSerializable("user_defined_data", dataTemplates);
        PaymentInfoFrag frag = new PaymentInfoFrag();
        frag.setArguments(args);
        return frag;
    }

    protected void bindPaymentInfo(TradePaymentInfo info) {
        // Calls the base onInfoBound directly. Calling this.onInfoBound would re-enter
        // bindPaymentInfo and recurse.
        super.onInfoBound(info);
        fillTextModel(statModel, PaymentStat.getStat(info.status).des);
        fillTextModel(createTimeModel, CrmStrUtils.formatSystemTime(activity, info.createTime));
        fillTextModel(submitTimeModel, CrmStrUtils.formatSystemTime(activity, info.submitTime));
        fillTextModel(financeTimeModel, CrmStrUtils.formatSystemTime(activity, info.financeConfirmTime));
        // The department names here and the owner lookup below both come from belongerID.
        fillTextModel(ownerDeptModel, Shell.getDepartmentNames(info.belongerID));
        fillTextModel(lastUpdateTimeModel, CrmStrUtils.formatSystemTime(activity, info.updateTime));
        // The lock row's text is whatever getLockStatusText returns for the record's checkLocked
        // result.
        fillTextModel(lockModel, getLockStatusText(info.checkLocked()));

        // Each click row gets both the display name and the user id.
        bindClickModel(creatorModel, info.creatorName, info.creatorID);
        bindClickModel(financeEmployeeModel, info.financeEmployeeName, info.financeEmployeeID);
        bindClickModel(lastUpdaterModel, info.updatorName, info.updatorID);
        User owner = Shell.getUser(info.belongerID);
        // If Shell.getUser finds no user for belongerID, the owner row is not rebound and keeps
        // whatever it showed before.
        if (owner != null) {
            bindClickModel(ownerModel, owner.getName(), info.belongerID);
        }
    }

    @Override
    protected List<CustomFieldModelView> createOtherModelViews() {
        // The new rows are appended after whatever the base list already holds.
        List<CustomFieldModelView> views = super.createOtherModelViews();
        statModel = createTextModel("状态");
        creatorModel = createClickModel("创建人");
        createTimeModel = createTextModel("创建时间");
        submitTimeModel = createTextModel("提交时间");
        financeEmployeeModel = createClickModel("财务确认人");
        financeTimeModel = createTextModel("财务确认时间");

        ownerModel = createClickModel("负责人");
        ownerDeptModel = createTextModel("负责人所属部门");
        lastUpdaterModel = createClickModel("最后修改人");
        lastUpdateTimeModel = createTextModel("最后修改时间");
        lockModel = createTextModel("锁定状态");


        // The insert order differs from the creation order. Finance confirmer, finance time,
        // submit time and status come first; then owner, owner department, last updater and last
        // update time; then creator, create time and lock status.
        views.add(financeEmployeeModel);
        views.add(financeTimeModel);
        views.add(submitTimeModel);
        views.add(statModel);

        views.add(ownerModel);
        views.add(ownerDeptModel);
        views.add(lastUpdaterModel);
        views.add(lastUpdateTimeModel);

        views.add(creatorModel);
        views.add(createTimeModel);
        views.add(lockModel);
        return views;
    }
}
