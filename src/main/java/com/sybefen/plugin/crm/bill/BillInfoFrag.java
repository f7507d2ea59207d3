/*
 * Shows one trade bill's detail as field views, adding fixed system fields (status, creator,
 * times, owner, owner department, updater, lock state) after the user-defined field views the base
 * fragment builds. createOtherModelViews creates and orders these views. When bill info is bound,
 * onInfoBound hands it to bindTradeBillInfo, which runs the base binding and then fills each
 * system view from the bill. The presenter gets the same bill, field templates and field data the
 * fragment holds. The bill code and linked-order fields get a "--" placeholder when their values
 * are empty.
 */
package com.sybefen.plugin.crm.bill;

import android.os.Bundle;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.bill.beans.BillState;
import com.sybefen.plugin.crm.bill.contract.BillInfoContract;
import com.sybefen.plugin.crm.bill.presenter.BillInfoPresenter;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUsersDefinedInfoFrag;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class BillInfoFrag extends BaseUsersDefinedInfoFrag implements BillInfoContract.View {


    /**
     * System-field views are null until createOtherModelViews assigns them, and bindTradeBillInfo
     * fills them with the bill's values.
     */
    private TextModel statusModel;
    private TextModel createTimeModel;
    private ClickModel creatorModel;
    private TextModel submitTimeModel;
    private ClickModel ownerModel;
    private TextModel ownerDeptModel;
    private TextModel updateTimeModel;
    private ClickModel updaterModel;
    private TextModel lockStateModel;


    @Override
    protected void onInfoBound(Object infoObj) {
        // The bound object must be a TradeBillInfo; any other type throws ClassCastException here.
        bindTradeBillInfo((TradeBillInfo) infoObj);
    }


    @Override
    protected BaseUserDefinedInfoContract.Presenter createPresenter() {
        // buildPresenter reads info, fieldInfos and fieldDatas, so those must already be set when
        // the presenter is created.
        return buildPresenter();
    }

    /**
     * putSerializable needs Serializable values, which is why the parameters are ArrayList rather
     * than List; the three values go under the keys "info", "user_defined_template" and
     * "user_defined_data".
     */
    public static BillInfoFrag newInstance(TradeBillInfo mTradeInfo, ArrayList<UserDefinedFieldInfo> definedTemplates,
                                           ArrayList<UserDefineFieldDataInfo> datas) {
        Bundle args = new Bundle();
        args.putSerializable("info", mTradeInfo);
        args.putSerializable("user_defined_template", definedTemplates);
        args.putSerializable("user_defined_data", datas);
        BillInfoFrag fragment = new BillInfoFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void addExtraModelViews(List modelViews) {
        super.addExtraModelViews(modelViews);

        // Show a placeholder when the bill has no code or no linked order
        if (TextUtils.isEmpty(((TradeBillInfo) info).tradeBillCode)) {
            CrmModelView temp = findModelViewByFieldName("TradeBillCode");
            if (temp != null && temp instanceof TextModel) {
                ((TextModel) temp).setContentText("--");
            }
        }
        if (TextUtils.isEmpty(((TradeBillInfo) info).tradeCode)) {
            CrmModelView temp = findModelViewByFieldName("CustomerTradeID");
            // The lookup gets an empty id with a "--" label and is made read-only, so an absent
            // order cannot be edited from here.
            if (temp != null && temp instanceof LookupModel) {
                ((LookupModel) temp).setSingleSelected("", "--");
                ((LookupModel) temp).setReadOnly(true);
            }
        }
    }


    /**
     * The finance views are created only for confirmed, rejected or cancelled bills; for any other
     * status they stay null.
     */
    private ClickModel financeConfirmerModel;
    private TextModel financeConfirmTimeModel;

    protected void bindTradeBillInfo(TradeBillInfo info) {
        // This calls the base onInfoBound, not this class's override, which would call
        // bindTradeBillInfo again and loop.
        super.onInfoBound(info);

        // BillState.getStat maps the numeric status to a state whose des text is the label shown.
        fillTextModel(statusModel, BillState.getStat(info.status).des);
        fillTextModel(createTimeModel, CrmStrUtils.formatSystemTime(activity, info.createTime));
        fillTextModel(submitTimeModel, CrmStrUtils.formatSystemTime(activity, info.submitTime));
        fillTextModel(updateTimeModel, CrmStrUtils.formatSystemTime(activity, info.updateTime));

        String financeConfirmTimeStr = CrmStrUtils.formatSystemTime(activity, ((TradeBillInfo) this.info).financeConfirmTime);
        fillTextModel(financeConfirmTimeModel, financeConfirmTimeStr);

        // The department names come from the owner's ID, not from the embedded belonger object.
        fillTextModel(ownerDeptModel, Shell.getDepartmentNames(info.belongerID));

        bindClickModel(creatorModel, info.creatorName, info.creatorID);
        bindClickModel(updaterModel, info.updatorName, info.updatorID);
        bindClickModel(financeConfirmerModel, info.financeEmployeeName, info.financeEmployeeID);

        // The owner name uses the embedded belonger's name first, then the user looked up by
        // belongerID, and is empty if neither exists; getUser is called in every case, even when
        // belonger is set.
        String belongerName = "";
        User user = Shell.getUser(info.belongerID);
        if (info.belonger != null) {
            belongerName = info.belonger.name;
        } else if (user != null) {
            belongerName = user.getName();
        }
        bindClickModel(ownerModel, belongerName, info.belongerID);
        // checkLocked decides the lock flag, and getLockStatusText turns it into the displayed
        // text.
        fillTextModel(lockStateModel, getLockStatusText(info.checkLocked()));
    }

    @Override
    protected List<CustomFieldModelView> createOtherModelViews() {
        // The base views come first, and each view added below is appended after them in the order
        // of the add calls.
        List<CustomFieldModelView> modelViews = super.createOtherModelViews();

        statusModel = createTextModel("状态");
        creatorModel = createClickModel("创建人");
        createTimeModel = createTextModel("创建时间");
        submitTimeModel = createTextModel("提交时间");
        ownerModel = createClickModel("负责人");
        ownerDeptModel = createTextModel("负责人所属部门");
        updaterModel = createClickModel("最后修改人");
        updateTimeModel = createTextModel("最后修改时间");
        lockStateModel = createTextModel("锁定状态");

        // Finance confirmation fields only apply to confirmed, rejected or cancelled bills
        if (info != null && (((TradeBillInfo) info).status == BillState.CONFIRM.key
                || ((TradeBillInfo) info).status == BillState.TURN_DOWN.key
                || ((TradeBillInfo) info).status == BillState.CANCEL.key)) {
            financeConfirmerModel = createClickModel("财务确认人");
            modelViews.add(financeConfirmerModel);
            financeConfirmTimeModel = createTextModel("财务确认时间");
            modelViews.add(financeConfirmTimeModel);
        }
        modelViews.add(submitTimeModel);
        modelViews.add(statusModel);
        modelViews.add(ownerModel);
        modelViews.add(ownerDeptModel);
        modelViews.add(updaterModel);
        modelViews.add(updateTimeModel);
        modelViews.add(creatorModel);
        modelViews.add(createTimeModel);
        modelViews.add(lockStateModel);

        return modelViews;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Bill;
    }

    /**
     * Passes the fragment's current info, fieldInfos and fieldDatas, so these must be set before
     * this is called.
     */
    protected BillInfoPresenter buildPresenter() {
        return new BillInfoPresenter(this, (TradeBillInfo) info, fieldInfos, fieldDatas);
    }

    @Override
    protected String getObjectId() {
        // Hands back the bill id.
        return ((TradeBillInfo) info).tradeBillID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        // Attachments opened from this fragment are tagged as bill attachments.
        return AttachSrc.BILL;
    }

}
