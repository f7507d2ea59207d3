/*
 * Shows a marketing event's fields, including user-defined ones, on top of
 * BaseUsersDefinedInfoFrag, plus eight fixed rows. newInstance stores the event and both field
 * lists in the arguments. buildPresenter then hands the base-class info, fieldInfos and fieldDatas
 * to a MarketingEventInfoPresenter. createOtherModelViews makes the fixed rows and keeps
 * references to them, and onInfoBound later writes the event's values into those rows, so row
 * creation must come before binding.
 */
package com.sybefen.plugin.crm.marketingevent;

import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUsersDefinedInfoFrag;
import com.sybefen.plugin.crm.marketingevent.beans.MarketingEventState;
import com.sybefen.plugin.crm.marketingevent.contracts.MarketingEventInfoContract;
import com.sybefen.plugin.crm.marketingevent.presenter.MarketingEventInfoPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketingInfoFrag extends BaseUsersDefinedInfoFrag implements MarketingEventInfoContract.View {
    /**
     * Each row field stays null until createOtherModelViews runs.
     */
    private TextModel statusModel;
    private ClickModel ownerModel;
    private TextModel ownerDeptModel;
    private ClickModel updatorModel;
    private TextModel updateTimeModel;
    private ClickModel creatorModel;
    private TextModel createTimeModel;
    private TextModel lockStateModel;

    /**
     * Delegates to buildPresenter, which reads info, fieldInfos and fieldDatas, so these must be set
     * first.
     */
    protected MarketingEventInfoContract.Presenter createPresenter() {
        return this.buildPresenter();
    }

    public static MarketingInfoFrag newInstance(MarketingEventInfo info, ArrayList<UserDefinedFieldInfo> fieldInfos, ArrayList<UserDefineFieldDataInfo> fieldDatas) {
        Bundle args = new Bundle();
        // These keys match the extras MarketingEventInfoAct.getIntent writes.
        args.putSerializable("info", info);
        args.putSerializable("user_defined_template", fieldInfos);
        args.putSerializable("user_defined_data", fieldDatas);
        MarketingInfoFrag f = new MarketingInfoFrag();
        f.setArguments(args);
        return f;
    }

    /**
     * The order rows are added here is their display order, after the rows from the base class.
     * The fields are kept so onInfoBound can fill them later.
     */
    protected List<CustomFieldModelView> createOtherModelViews() {
        List<CustomFieldModelView> modelViews = super.createOtherModelViews();
        this.statusModel = this.createTextModel("状态");
        this.ownerModel = this.createClickModel("负责人");
        this.ownerDeptModel = this.createTextModel("负责人所属部门");
        this.updatorModel = this.createClickModel("最后修改人");
        this.updateTimeModel = this.createTextModel("最后修改时间");
        this.creatorModel = this.createClickModel("创建人");
        this.createTimeModel = this.createTextModel("创建时间");
        this.lockStateModel = this.createTextModel("锁定状态");
        modelViews.add(this.statusModel);
        modelViews.add(this.ownerModel);
        modelViews.add(this.ownerDeptModel);
        modelViews.add(this.updatorModel);
        modelViews.add(this.updateTimeModel);
        modelViews.add(this.creatorModel);
        modelViews.add(this.createTimeModel);
        modelViews.add(this.lockStateModel);
        return modelViews;
    }

    @Override
    protected void onInfoBound(Object eventInfo) {
        // A bound object that is not a MarketingEventInfo makes this cast throw
        // ClassCastException.
        MarketingEventInfo info = (MarketingEventInfo) eventInfo;
        // The base rows are filled first, and then the fixed rows below.
        super.onInfoBound(info);
        // The department text is looked up by owner id, not taken from the owner object.
        String ownerDepartment = Shell.getDepartmentNames(info.getOwnerID());
        this.fillTextModel(this.ownerDeptModel, ownerDepartment);
        // The shown status is the description of the state that MarketingEventState maps from the
        // raw states value.
        MarketingEventState state = MarketingEventState.getStat(info.getStates());
        this.fillTextModel(this.statusModel, state.des);
        // Both times are formatted with the fragment's activity as context.
        this.fillTextModel(this.createTimeModel, CrmStrUtils.formatSystemTime(getActivity(), info.getCreateTime()));
        this.fillTextModel(this.updateTimeModel, CrmStrUtils.formatSystemTime(getActivity(), info.getUpdateTime()));
        // The lock text is derived from checkLocked on the event.
        String lockStatusText = this.getLockStatusText(info.checkLocked());
        this.fillTextModel(this.lockStateModel, lockStatusText);
        // A missing owner object gives an empty name, while a missing creator or updater passes
        // null. The id is passed in every case.
        this.bindClickModel(this.ownerModel, info.getOwner() == null ? "" : info.getOwner().name, info.getOwnerID());
        this.bindClickModel(this.creatorModel, info.getCreator() == null ? null : info.getCreator().name, info.getCreatorID());
        this.bindClickModel(this.updatorModel, info.getUpdator() == null ? null : info.getUpdator().name, info.getUpdatorID());
    }

    protected MarketingEventInfoPresenter buildPresenter() {
        // Casts the base-class info field; the two field lists are passed on as they are.
        return new MarketingEventInfoPresenter(this, (MarketingEventInfo) this.info, this.fieldInfos, this.fieldDatas);
    }

    protected String getObjectId() {
        // The id comes from the bound info, so info must be set before this is called.
        return ((MarketingEventInfo) this.info).getMarketingEventID();
    }

    protected AttachSrc getAttachSrc() {
        return AttachSrc.MARKET_ACTIVITY;
    }

    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.MarketingEvent;
    }
}
