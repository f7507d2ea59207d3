/*
 * Shows the detail fields of one trade refund on top of the shared user-defined-field detail
 * screen. createOtherModelViews builds the fixed system rows: status, owner, creator, times and
 * lock state, plus the finance confirmer rows only for finished statuses. fillDetails later writes
 * the refund's values into those same row objects. addExtraModelViews puts "--" in place of an
 * empty refund code or trade link. buildPresenter hands the refund, its field templates and its
 * field data to a RefundInfoPresenter.
 */
package com.sybefen.plugin.crm.refund;

import android.os.Bundle;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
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
import com.sybefen.plugin.crm.refund.beans.RefundStat;
import com.sybefen.plugin.crm.refund.contract.RefundInfoContract;
import com.sybefen.plugin.crm.refund.presenters.RefundInfoPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class RefundInfoFrag extends BaseUsersDefinedInfoFrag implements RefundInfoContract.View {
    /**
     * Row fields are assigned in createOtherModelViews and filled in fillDetails. The two finance
     * fields stay null unless the refund status was CONFIRM, TURN_DOWN or CANCEL when the rows
     * were built.
     */
    private ClickModel ownerModel;
    private TextModel ownerDeptModel;
    private ClickModel lastModifierModel;
    private TextModel lastModifyTimeModel;
    private TextModel statusModel;
    private TextModel createTimeModel;
    private TextModel submitTimeModel;
    private TextModel financeConfirmTimeModel;
    private TextModel lockStateModel;
    private ClickModel creatorModel;
    private ClickModel financeConfirmerModel;

    @Override
    protected void onInfoBound(Object info) {
        // Binding goes through fillDetails, so the refund-specific rows are filled after the base
        // class binds its own fields.
        fillDetails((TradeRefundInfo) info);
    }

    @Override
    protected BaseUserDefinedInfoContract.Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Stores the refund, the field templates and the field values as Serializable arguments under
     * the keys "info", "user_defined_template" and "user_defined_data".
     */
    public static RefundInfoFrag newInstance(TradeRefundInfo info, ArrayList<UserDefinedFieldInfo> templates,
                                             ArrayList<UserDefineFieldDataInfo> data) {
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        args.putSerializable("user_defined_template", templates);
        args.putSerializable("user_defined_data", data);
        RefundInfoFrag ps = new RefundInfoFrag();
        ps.setArguments(args);
        return ps;
    }

    protected void fillDetails(TradeRefundInfo info) {
        // This calls the base class binding directly. Calling onInfoBound here instead would
        // re-enter the override above and recurse without end.
        super.onInfoBound(info);
        // RefundStat.getStat maps the numeric status code to its entry, and that entry's des text
        // is what the row shows.
        fillTextModel(statusModel, RefundStat.getStat(info.status).des);
        fillTextModel(createTimeModel, CrmStrUtils.formatSystemTime(activity, info.createTime));
        fillTextModel(submitTimeModel, CrmStrUtils.formatSystemTime(activity, info.submitTime));
        fillTextModel(ownerDeptModel, Shell.getDepartmentNames(info.belongerID));
        fillTextModel(lastModifyTimeModel, CrmStrUtils.formatSystemTime(activity, info.updateTime));
        fillTextModel(financeConfirmTimeModel,  CrmStrUtils.formatSystemTime(activity, ((TradeRefundInfo)this.info).financeConfirmTime));
        fillTextModel(lockStateModel, getLockStatusText(info.checkLocked()));
        bindClickModel(creatorModel, info.creatorName, info.creatorID);
        bindClickModel(lastModifierModel, info.updatorName, info.updatorID);
        bindClickModel(financeConfirmerModel, ((TradeRefundInfo)this.info).financeEmployeeName, info.financeEmployeeID);
        // The owner row is bound only when Shell resolves belongerID to a user; otherwise it keeps
        // what it showed before.
        User user = Shell.getUser(info.belongerID);
        if (user != null)
            bindClickModel(ownerModel, user.getName(), info.belongerID);
    }

    @Override
    protected List<CustomFieldModelView> createOtherModelViews() {
        List<CustomFieldModelView> returnList = super.createOtherModelViews();
        statusModel = createTextModel("状态");
        creatorModel = createClickModel("创建人");
        createTimeModel = createTextModel("创建时间");
        submitTimeModel = createTextModel("提交时间");
        ownerModel = createClickModel("负责人");
        ownerDeptModel = createTextModel("负责人所属部门");
        lastModifierModel = createClickModel("最后修改人");
        lastModifyTimeModel = createTextModel("最后修改时间");
        lockStateModel = createTextModel("锁定状态");

        //add financeConfirmer
        if (info != null && (((TradeRefundInfo)info).status == RefundStat.CONFIRM.key || ((TradeRefundInfo)info).status == RefundStat.TURN_DOWN.key || ((TradeRefundInfo)info).status == RefundStat.CANCEL.key)) {
            // Reached only when info is already set and its status is CONFIRM, TURN_DOWN or
            // CANCEL. For any other status, or with no info yet, neither finance row is created or
            // listed.
            financeConfirmerModel = createClickModel("财务确认人");
            returnList.add(financeConfirmerModel);
            financeConfirmTimeModel = createTextModel("财务确认时间");
            returnList.add(financeConfirmTimeModel);
        }
        // The caller receives the rows in the order of these add calls: finance rows first, then
        // submit time, status and so on down to lock state. This differs from the creation order
        // above.
        returnList.add(submitTimeModel);
        returnList.add(statusModel);
        returnList.add(ownerModel);
        returnList.add(ownerDeptModel);
        returnList.add(lastModifierModel);
        returnList.add(lastModifyTimeModel);
        returnList.add(creatorModel);
        returnList.add(createTimeModel);
        returnList.add(lockStateModel);
        return returnList;
    }

    @Override
    protected void addExtraModelViews(List extraViews) {
        super.addExtraModelViews(extraViews);
        // TextUtils.isEmpty treats both null and "" as empty, so a refund without a code shows
        // "--" in its TradeRefundCode text row instead of a blank.
        if (TextUtils.isEmpty(((TradeRefundInfo)info).tradeRefundCode)) {
            CrmModelView modelView = findModelViewByFieldName("TradeRefundCode");
            if (modelView != null && modelView instanceof TextModel)
                ((TextModel)modelView).setContentText("--");
        }

        if (TextUtils.isEmpty(((TradeRefundInfo)info).tradeCode)) {
            CrmModelView modelView = findModelViewByFieldName("CustomerTradeID");
            // With no linked trade, the CustomerTradeID lookup gets an empty id with "--" as its
            // label and is marked read-only.
            if (modelView != null && modelView instanceof LookupModel) {
                ((LookupModel)modelView).setSingleSelected("", "--");
                ((LookupModel)modelView).setReadOnly(true);
            }
        }
    }

    protected RefundInfoContract.Presenter buildPresenter() {
        // Passes the current info, fieldInfos and fieldDatas as they are at call time, with this
        // fragment as the view.
        return new RefundInfoPresenter(this, (TradeRefundInfo) info, fieldInfos, fieldDatas);
    }


    @Override
    protected String getObjectId() {
        // Yields this refund's ID.
        return ((TradeRefundInfo)info).tradeRefundID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        // Tells the base class which attachment source this screen belongs to.
        return AttachSrc.REFUND;
    }

    @Override
    public ServiceObjectType getServiceObjectType() { return ServiceObjectType.Refund; }
}
