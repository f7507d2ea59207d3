/*
 * Fragment form of the lead detail screen, adding lead-specific system fields below the
 * user-defined fields of the base fragment. createOtherModelViews creates the text and click rows
 * and sets their display order. bindEntity then fills them from a LeadsEntity after the base
 * binding, so it relies on the rows already existing. Times are formatted, the owner's department
 * is looked up, and the overdue flag is masked when the user lacks the right to see it. The
 * presenter is built through an overridable hook from the fragment's info, fieldInfos and
 * fieldDatas.
 */
package com.sybefen.plugin.crm.leads;

import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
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
import com.sybefen.plugin.crm.leads.beans.LeadsStatus;
import com.sybefen.plugin.crm.leads.contract.LeadsInfoContract;
import com.sybefen.plugin.crm.leads.presenter.LeadsInfoPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 线索详情页
 */
public class LeadsInfoFrag extends BaseUsersDefinedInfoFrag implements LeadsInfoContract.View {

    private TextModel dealResultModel;//处理结果
    private TextModel statusModel;//状态
    /**
     * Click rows get both a display name and a user id through bindClickModel, unlike the plain
     * text rows.
     */
    private ClickModel ownerModel, creatorModel, assignerModel, updaterModel, followerModel;//负责人，创建人，分配管理员，最后修改人，最后跟进人

    private TextModel createTimeModel;//创建时间
    private TextModel overtimeModel;//是否超时
    private TextModel assignTimeModel;//分配时间
    private TextModel updateTimeModel;//最后修改时间
    private TextModel lastFollowTimeModel;//最后跟进时间
    private TextModel transferTimeModel;//转换时间
    private TextModel ownerDeptModel;//负责人所属部门
    private TextModel lockStatusModel;//锁定状态



    /**
     * The keys match those used by LeadsInfoAct.getIntent, so both entry points pass the same
     * three values.
     */
    public static LeadsInfoFrag newInstance(LeadsEntity info, ArrayList<UserDefinedFieldInfo> userDefinedFields, ArrayList<UserDefineFieldDataInfo> userDefinedDatas) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        bundle.putSerializable("user_defined_template", userDefinedFields);
        bundle.putSerializable("user_defined_data", userDefinedDatas);
        LeadsInfoFrag frag = new LeadsInfoFrag();
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * The order of creation differs from the order of the adds below, and the order of the adds is
     * the order of the returned list.
     */
    @Override
    protected List<CustomFieldModelView> createOtherModelViews() {
        List<CustomFieldModelView> viewList = super.createOtherModelViews();
        dealResultModel = createTextModel("处理结果");
        // Handling results can be long text, so this row may wrap.
        dealResultModel.setSingleLine(false);
        statusModel = createTextModel("状态");
        ownerModel = createClickModel("负责人");
        creatorModel = createClickModel("创建人");
        createTimeModel = createTextModel("创建时间");
        overtimeModel = createTextModel("是否超时");
        assignerModel = createClickModel("分配管理员");
        assignTimeModel = createTextModel("分配时间");
        updaterModel = createClickModel("最后修改人");
        updateTimeModel = createTextModel("最后修改时间");
        followerModel = createClickModel("最后跟进人");
        lastFollowTimeModel = createTextModel("最后跟进时间");
        transferTimeModel = createTextModel("转换时间");
        ownerDeptModel = createTextModel("负责人所属部门");
        lockStatusModel = createTextModel("锁定状态");

        viewList.add(overtimeModel);
        viewList.add(dealResultModel);
        viewList.add(assignerModel);
        viewList.add(assignTimeModel);
        viewList.add(statusModel);
        viewList.add(ownerModel);
        viewList.add(ownerDeptModel);
        viewList.add(updaterModel);
        viewList.add(updateTimeModel);
        viewList.add(creatorModel);
        viewList.add(createTimeModel);
        viewList.add(followerModel);
        viewList.add(lastFollowTimeModel);
        viewList.add(transferTimeModel);
        viewList.add(lockStatusModel);
        return viewList;
    }

    @Override
    protected void onInfoBound(Object entity) {
        bindEntity((LeadsEntity) entity);
    }

    /**
     * Runs the base binding first, then fills every lead row. The status text is looked up from
     * the fragment's info field rather than from the entity parameter.
     */
    protected void bindEntity(LeadsEntity entity) {
        super.onInfoBound(entity);
        fillTextModel(dealResultModel, entity.dealResult);
        fillTextModel(statusModel, LeadsStatus.getStatus(((LeadsEntity) info).status).des);
        fillTextModel(createTimeModel, CrmStrUtils.formatSystemTime(getActivity(), entity.createTime));
        fillTextModel(assignTimeModel, CrmStrUtils.formatSystemTime(getActivity(), entity.assignTime));
        fillTextModel(updateTimeModel, CrmStrUtils.formatSystemTime(getActivity(), entity.updateTime));
        fillTextModel(ownerDeptModel, Shell.getDepartmentNames(entity.ownerID));
        fillTextModel(lastFollowTimeModel, CrmStrUtils.formatSystemTime(getActivity(), entity.mLastFollowTime));
        fillTextModel(transferTimeModel, CrmStrUtils.formatSystemTime(getActivity(), entity.mTransformTime));
        // With view rights, 1 shows "是" and any other value shows "否"; without them the value is
        // masked as "*****". For example, an overdue lead the user may see gives "是".
        String isOverTimeStr = FieldAuthUtils.isHasShowRight(entity.isOverTime) ? (entity.isOverTime == 1 ? "是" : "否") : "*****";
        fillTextModel(overtimeModel, isOverTimeStr);
        fillTextModel(lockStatusModel, getLockStatusText(entity.checkLocked()));

        // A missing owner object shows an empty name, but the owner id is still passed.
        bindClickModel(ownerModel, entity.owner == null ? "" : entity.owner.name, entity.ownerID);
        bindClickModel(creatorModel, entity.creatorName, entity.creatorID);
        bindClickModel(assignerModel, entity.assignerName, entity.assignerID);
        bindClickModel(updaterModel, entity.updatorName, entity.updatorID);
        bindClickModel(followerModel, entity.mFolowerName, entity.mLastFolowerID);
    }

    @Override
    protected BaseUserDefinedInfoContract.Presenter createPresenter() {
        return createLeadsPresenter();
    }

    /**
     * Kept separate from createPresenter so subclasses can supply a different lead presenter while
     * keeping the return type.
     */
    protected LeadsInfoPresenter createLeadsPresenter() {
        return new LeadsInfoPresenter(this, (LeadsEntity) info, fieldInfos, fieldDatas);
    }

    @Override
    protected String getObjectId() {
        return ((LeadsEntity) info).salesClueID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.LEAD;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.SalesClue;
    }
}
