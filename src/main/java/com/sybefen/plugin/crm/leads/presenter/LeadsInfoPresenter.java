/*
 * Builds the read-only field list for a lead's detail page. After the base prepare fills
 * fieldInfos and fieldDatas, it appends a divider titled "其它" followed by system fields: handling
 * result, status, owner, creator, creation time, overtime flag, assigning admin, assignment time
 * and last change time. Each field definition is added together with a data entry of the same
 * name, so the two lists stay matched by name.
 */
package com.sybefen.plugin.crm.leads.presenter;

import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.leads.beans.LeadsStatus;
import com.sybefen.plugin.crm.leads.contract.LeadsInfoContract;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.util.List;

/**
 * 销售线索详情
 */
public class LeadsInfoPresenter extends BaseUserDefinedInfoPresenter<LeadsEntity,LeadsInfoContract.View> implements LeadsInfoContract.Presenter {

    /**
     * Stores the entity and both field lists in the base presenter, whose prepare step fills the
     * lists used below.
     */
    public LeadsInfoPresenter(LeadsInfoContract.View view, LeadsEntity leadsEntity, List<UserDefinedFieldInfo> userDefinedFieldInfoList,
                              List<UserDefineFieldDataInfo> userDefineFieldDataInfoList) {
        super(view,leadsEntity, userDefinedFieldInfoList, userDefineFieldDataInfoList);
    }

    @Override
    protected void prepare() {
        // The base step runs first, so these system fields come after whatever it has already put
        // into the two lists.
        super.prepare();
        // A missing entity is replaced by an empty one, so the reads below still produce entries
        // for every system field.
        if (info == null) {
            info = new LeadsEntity();
        }
        // name_handle_result
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.SalesClue, "", "其它", CrmUtils.SystemFieldType.DIV));
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.SalesClue, "name_handle_result", "处理结果", CrmUtils.SystemFieldType.TEXT));
        fieldDatas.add(CrmUtils.createFieldData("name_handle_result", info.dealResult));
        // status
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.SalesClue, "name_status", "状态", CrmUtils.SystemFieldType.TEXT));
        // The stored status code is turned into its display text through LeadsStatus.
        fieldDatas.add(CrmUtils.createFieldData("name_status", LeadsStatus.getStatus(info.status).des));
        // ownerID
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.SalesClue, "name_principal", "负责人", CrmUtils.SystemFieldType.EMPLOYEE));
        // With no owner object, the name passed is null while the owner ID string is still set.
        fieldDatas.add(CrmUtils.createFieldDataWithNames("name_principal", String.valueOf(info.ownerID), info.owner == null ? null : info.owner.name));
        // creatorID
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.SalesClue, "name_creator", "创建人", CrmUtils.SystemFieldType.EMPLOYEE));
        fieldDatas.add(CrmUtils.createFieldDataWithNames("name_creator", String.valueOf(info.creatorID), info.creatorName));
        // createTime
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.SalesClue, "name_create_time", "创建时间", CrmUtils.SystemFieldType.TIME));
        fieldDatas.add(CrmUtils.createFieldDataFromLong("name_create_time", info.createTime));
        // name_is_over_time
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.SalesClue, "name_is_over_time", "是否超时", CrmUtils.SystemFieldType.TEXT));
        // Only an isOverTime value of 1 shows "是"; 0 and any other value show "否".
        fieldDatas.add(CrmUtils.createFieldData("name_is_over_time", info.isOverTime == 1 ? "是" : "否"));
        // assignerID  assignTime
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.SalesClue, "name_assign_admin", "分配管理员", CrmUtils.SystemFieldType.EMPLOYEE));
        fieldDatas.add(CrmUtils.createFieldDataWithNames("name_assign_admin", String.valueOf(info.assignerID), info.assignerName));
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.SalesClue, "name_assign_time", "分配时间", CrmUtils.SystemFieldType.TIME));
        // Assignment admin and time are added as two separate fields, both read from the same
        // entity.
        fieldDatas.add(CrmUtils.createFieldDataFromLong("name_assign_time", info.assignTime));
        // name_latest_modify_time
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.SalesClue, "name_latest_modify_time", "最后变化时间", CrmUtils.SystemFieldType.TIME));
        fieldDatas.add(CrmUtils.createFieldDataFromLong("name_latest_modify_time", info.updateTime));
    }


}
