/*
 * Fragment form of the return order detail screen on BaseUsersDefinedInfoFrag. newInstance stores
 * the order and its custom field template and data in the arguments Bundle. createOtherModelViews
 * builds nine fixed rows into the fields, and onInfoBound later writes the order's values into
 * them through bindInfo. addExtraModelViews puts a dash in an empty order code field, and
 * buildPresenter wires a ReturnOrderInfoPresenter to the same info and field lists.
 */
package com.sybefen.plugin.crm.returnorder;

import android.os.Bundle;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUsersDefinedInfoFrag;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderStatus;
import com.sybefen.plugin.crm.returnorder.contract.ReturnOrderInfoContract;
import com.sybefen.plugin.crm.returnorder.presenter.ReturnOrderInfoPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class ReturnOrderInfoFrag extends BaseUsersDefinedInfoFrag implements ReturnOrderInfoContract.View {
    /**
     * Fixed rows that sit outside the custom field template; all are assigned in
     * createOtherModelViews and filled in bindInfo.
     */
    private TextModel statusModel;
    private ClickModel creatorModel;
    private TextModel createTimeModel;
    private TextModel submitTimeModel;
    private ClickModel ownerModel;
    private TextModel ownerDeptModel;
    private TextModel lastUpdateTimeModel;
    private TextModel lockStatusModel;
    private ClickModel lastUpdaterModel;


    @Override
    protected void onInfoBound(Object infoObj) {
        // The base passes the info untyped; the cast throws ClassCastException for anything other
        // than a ReturnOrderInfo.
        ReturnOrderInfo returnOrderInfo = (ReturnOrderInfo) infoObj;
        bindInfo(returnOrderInfo);
    }

    @Override
    protected BaseUserDefinedInfoContract.Presenter createPresenter() {
        // Each call builds a new presenter through buildPresenter.
        return buildPresenter();
    }

    /**
     * Stored as Serializable under the same keys that ReturnOrderInfoAct.getIntent uses.
     */
    public static ReturnOrderInfoFrag newInstance(ReturnOrderInfo info, ArrayList<UserDefinedFieldInfo> userDefinedFieldInfos,
                                                  ArrayList<UserDefineFieldDataInfo> userDefinedFieldDatas) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        bundle.putSerializable("user_defined_template", userDefinedFieldInfos);
        bundle.putSerializable("user_defined_data", userDefinedFieldDatas);

        ReturnOrderInfoFrag fragment = new ReturnOrderInfoFrag();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void addExtraModelViews(List list) {
        super.addExtraModelViews(list);
        // Show a placeholder when the order has no code
        if (TextUtils.isEmpty(((ReturnOrderInfo) info).returnOrderCode)) {
            // The lookup may return null or a model of another type, so the cast only happens for
            // a TextModel.
            CrmModelView crmModelView = findModelViewByFieldName("ReturnOrderCode");
            if (crmModelView != null && crmModelView instanceof TextModel) {
                ((TextModel) crmModelView).setContentText("--");
            }
        }
    }

    protected void bindInfo(ReturnOrderInfo info) {
        // Calls super.onInfoBound directly, because this class's onInfoBound calls bindInfo and
        // would recurse without end.
        super.onInfoBound(info);

        // Status text comes from ReturnOrderStatus.getStatus(info.status).des, and times are
        // formatted by CrmStrUtils.formatSystemTime with the host activity.
        fillTextModel(statusModel, ReturnOrderStatus.getStatus(info.status).des);
        fillTextModel(createTimeModel, CrmStrUtils.formatSystemTime(activity, info.createTime));
        fillTextModel(submitTimeModel, CrmStrUtils.formatSystemTime(activity, info.submitTime));

        // Department names are looked up from the owner id through Shell, not read from the order.
        fillTextModel(ownerDeptModel, Shell.getDepartmentNames(info.ownerID));
        fillTextModel(lastUpdateTimeModel, CrmStrUtils.formatSystemTime(activity, info.updateTime));

        // The boolean from checkLocked is turned into display text by getLockStatusText.
        fillTextModel(lockStatusModel, getLockStatusText(info.checkLocked()));
        // Creator and owner rows take both name and id straight from the order.
        bindClickModel(creatorModel, info.creatorName, info.creatorID);
        bindClickModel(ownerModel, info.ownerName, info.ownerID);

        // The last updater's name is looked up through Shell.getUser; if no user is found, that
        // row is left unbound.
        User updateBy = Shell.getUser(info.updatorID);
        if (updateBy != null) {
            bindClickModel(lastUpdaterModel, updateBy.getName(), info.updatorID);
        }
    }

    @Override
    protected List<CustomFieldModelView> createOtherModelViews() {
        // Starts from the base's list and appends to it; the add calls below set the list order,
        // which differs from creation order: submit time and status, then owner and department,
        // last updater and update time, creator and creation time, and lock status last.
        List<CustomFieldModelView> extraModelViews = super.createOtherModelViews();

        statusModel = createTextModel("状态");
        creatorModel = createClickModel("创建人");
        createTimeModel = createTextModel("创建时间");

        submitTimeModel = createTextModel("提交时间");
        ownerModel = createClickModel("负责人");
        ownerDeptModel = createTextModel("负责人所属部门");

        lastUpdaterModel = createClickModel("最后修改人");
        lastUpdateTimeModel = createTextModel("最后修改时间");

        lockStatusModel = createTextModel("锁定状态");

        extraModelViews.add(submitTimeModel);
        extraModelViews.add(statusModel);

        extraModelViews.add(ownerModel);
        extraModelViews.add(ownerDeptModel);

        extraModelViews.add(lastUpdaterModel);
        extraModelViews.add(lastUpdateTimeModel);

        extraModelViews.add(creatorModel);
        extraModelViews.add(createTimeModel);

        extraModelViews.add(lockStatusModel);

        return extraModelViews;
    }

    protected ReturnOrderInfoContract.Presenter buildPresenter() {
        // Casts the untyped info field, so it must already hold a ReturnOrderInfo when the base
        // asks for a presenter.
        return new ReturnOrderInfoPresenter(this, (ReturnOrderInfo) info, fieldInfos, fieldDatas);
    }

    @Override
    protected String getObjectId() {
        // Uses returnOrderID as this record's id, with the same cast as above.
        return ((ReturnOrderInfo) info).returnOrderID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.RETURN_ORDER;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.ReturnOrder;
    }
}
