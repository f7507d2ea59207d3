/*
 * Shows an order's details in a fragment, adding nine fixed system fields (creator, owner,
 * updater, times, status, lock state) after the custom fields built by the base class. The base
 * class asks createOtherModelViews for the extra views, calls addExtraModelViews while rendering,
 * and later calls onInfoBound with the loaded order. That last call goes through fillModels, which
 * runs the base binding and then writes the order's values into the nine models. Owner department
 * and lock status are derived values rather than plain fields of the order.
 */
package com.sybefen.plugin.crm.order;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUsersDefinedInfoFrag;
import com.sybefen.plugin.crm.order.beans.TradeStatus;
import com.sybefen.plugin.crm.order.contracts.OrderInfoContract;
import com.sybefen.plugin.crm.order.presenter.OrderInfoPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.List;

public class OrderInfoFrag extends BaseUsersDefinedInfoFrag implements OrderInfoContract.View {

    private ClickModel mCreatorModel;
    private TextModel mCreateTimeModel;
    private TextModel mStatusModel;
    private TextModel mSubmitTimeModel;
    private TextModel mLockStatusModel;
    private ClickModel mOwnerModel;
    private TextModel mOwnerDeptModel;
    private ClickModel mUpdatorModel;
    private TextModel mUpdateTimeModel;

    @Override
    protected void onInfoBound(Object o) {
        // The untyped bound object is cast to CustomerOrderInfo here, so anything else bound to
        // this fragment would fail with a ClassCastException.
        fillModels((CustomerOrderInfo) o);
    }

    @Override
    protected BaseUserDefinedInfoContract.Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected List<CustomFieldModelView> createOtherModelViews() {
        // The nine system models are appended after whatever the base class already supplies, and
        // each field is assigned here so that fillModels can reach them later.
        List<CustomFieldModelView> result = super.createOtherModelViews();
        mCreatorModel = createClickModel("创建人");
        mCreateTimeModel = createTextModel("创建时间");
        mSubmitTimeModel = createTextModel("提交时间");
        mStatusModel = createTextModel("状态");
        mOwnerModel = createClickModel("负责人");
        mOwnerDeptModel = createTextModel("负责人所属部门");
        mUpdatorModel = createClickModel("最后修改人");
        mUpdateTimeModel = createTextModel("最后修改时间");
        mLockStatusModel = createTextModel("锁定状态");
        // The order of these adds is the on-screen order, starting with submit time and ending
        // with lock status.
        result.add(mSubmitTimeModel);
        result.add(mStatusModel);
        result.add(mOwnerModel);
        result.add(mOwnerDeptModel);
        result.add(mUpdatorModel);
        result.add(mUpdateTimeModel);
        result.add(mCreatorModel);
        result.add(mCreateTimeModel);
        result.add(mLockStatusModel);
        return result;
    }

    //填充数据
    protected void fillModels(CustomerOrderInfo orderInfo) {
        // Calling super.onInfoBound rather than onInfoBound keeps the base binding and avoids
        // re-entering this class's override, which would recurse without end. orderInfo is
        // dereferenced without a null check, so it must be non-null.
        super.onInfoBound(orderInfo);
        fillTextModel(mCreateTimeModel, CrmStrUtils.formatSystemTime(activity, orderInfo.createTime));
        fillTextModel(mSubmitTimeModel, CrmStrUtils.formatSystemTime(activity, orderInfo.submitTime));
        fillTextModel(mStatusModel, TradeStatus.getTradeStatus(orderInfo.status).des);
        // The department text comes from the owner's ID through Shell, not from the order itself.
        fillTextModel(mOwnerDeptModel, Shell.getDepartmentNames(orderInfo.belongerID));
        fillTextModel(mUpdateTimeModel, CrmStrUtils.formatSystemTime(activity, orderInfo.updateTime));
        fillTextModel(mLockStatusModel, getLockStatusText(orderInfo.checkLocked()));
        // Each clickable person model receives both a display name and an ID, so a tap can resolve
        // the person.
        bindClickModel(mCreatorModel, orderInfo.creatorName, orderInfo.creatorID);
        bindClickModel(mOwnerModel, orderInfo.belongerName, orderInfo.belongerID);
        bindClickModel(mUpdatorModel, orderInfo.updatorName, orderInfo.updatorID);
    }

    @Override
    protected void addExtraModelViews(List modelViews) {
        super.addExtraModelViews(modelViews);
        //订单号
        if (TextUtils.isEmpty(((CustomerOrderInfo) info).tradeCode)) {
            CrmModelView crmModelView = findModelViewByFieldName("TradeCode");
            if (crmModelView != null && crmModelView instanceof TextModel) {
                ((TextModel) crmModelView).setContentText("--");
            }
        }
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Order;
    }

    protected OrderInfoContract.Presenter buildPresenter() {
        // The presenter is given the current info and field lists, so it must be built after the
        // base class has set them.
        return new OrderInfoPresenter(this, (CustomerOrderInfo) info, fieldInfos, fieldDatas);
    }

    @Override
    protected String getObjectId() {
        return ((CustomerOrderInfo) info).customerTradeID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.ORDER;
    }

}
