/*
 * Builds the field list for a marketing event's info screen by appending a divider and seven
 * system fields to the custom field definitions and values passed in. Each system field is added
 * as a definition to fieldInfos and as a value to fieldDatas under the same key, for example
 * "status". start runs buildFieldItems before the base start, so the base presenter works on lists
 * that already hold the system entries.
 */
package com.sybefen.plugin.crm.marketingevent.presenter;

import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.marketingevent.beans.MarketingEventState;
import com.sybefen.plugin.crm.marketingevent.contracts.MarketingEventInfoContract;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketingEventInfoPresenter extends BaseUserDefinedInfoPresenter<MarketingEventInfo, MarketingEventInfoContract.View> implements MarketingEventInfoContract.Presenter {

    /**
     * The lists go to the base presenter unchanged. buildFieldItems later appends to fieldDatas
     * without creating it, so that list must be non-null and must accept additions.
     */
    public MarketingEventInfoPresenter(MarketingEventInfoContract.View view, MarketingEventInfo info, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDatas) {
        super(view, info, fieldInfos, fieldDatas);
    }

    @Override
    public void start() {
        // This must run before super.start so the base sees the system fields. Each call appends
        // another full set, so a second start would add the fields twice.
        buildFieldItems();
        super.start();
    }

    // Appends the system fields (status, owner, modification and creation info) after the custom fields
    private void buildFieldItems() {
        // Without an event there are no system values to show, so both lists stay exactly as
        // passed in.
        if (this.info == null) {
            return;
        }
        // Only fieldInfos is replaced with an empty list here; fieldDatas is used as given.
        if (this.fieldInfos == null) {
            this.fieldInfos = new ArrayList<>();
        }
        // Times are shown to the minute on a 24-hour clock, with no seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        UserDefinedFieldInfo sfi;

        //其它
        sfi = CrmUtils.createSystemField(ServiceObjectType.MarketingEvent, "", "其它", CrmUtils.SystemFieldType.DIV);
        // The divider has an empty key and no value entry. After a full run fieldInfos has gained
        // eight entries and fieldDatas seven.
        fieldInfos.add(sfi);

        if (info != null) {
            // If any step throws, the remaining fields are skipped and the entries already added
            // stay. A definition can then be present without its value, because each definition is
            // added before its value is built.
            try {
                sfi = CrmUtils.createSystemField(ServiceObjectType.MarketingEvent, "status", "状态", CrmUtils.SystemFieldType.TEXT);
                fieldInfos.add(sfi);
                // The stored state code is mapped through MarketingEventState.getStat, and its des
                // text is shown.
                fieldDatas.add(CrmUtils.createFieldData("status", MarketingEventState.getStat(info.getStates()).des));

                sfi = CrmUtils.createSystemField(ServiceObjectType.MarketingEvent, "ownerName", "负责人", CrmUtils.SystemFieldType.EMPLOYEE);
                fieldInfos.add(sfi);
                // Employee fields carry the ID as a string plus a display name. The name is null
                // when the owner object is absent.
                fieldDatas.add(CrmUtils.createFieldDataWithNames("ownerName", String.valueOf(info.getOwnerID()), info.getOwner() == null ? null : info.getOwner().name));

                sfi = CrmUtils.createSystemField(ServiceObjectType.MarketingEvent, "ownerDepartment", "负责人所属部门", CrmUtils.SystemFieldType.TEXT);
                fieldInfos.add(sfi);
                // Department names come from Shell using the owner's ID, not from the event
                // itself.
                fieldDatas.add(CrmUtils.createFieldData("ownerDepartment", Shell.getDepartmentNames(info.getOwnerID())));

                sfi = CrmUtils.createSystemField(ServiceObjectType.MarketingEvent, "updator", "最后修改人", CrmUtils.SystemFieldType.EMPLOYEE);
                fieldInfos.add(sfi);
                fieldDatas.add(CrmUtils.createFieldDataWithNames("updator", String.valueOf(info.getUpdatorID()), info.getUpdator() == null ? null : info.getUpdator().name));

                sfi = CrmUtils.createSystemField(ServiceObjectType.MarketingEvent, "updateTime", "最后修改时间", CrmUtils.SystemFieldType.TEXT);
                fieldInfos.add(sfi);
                fieldDatas.add(CrmUtils.createFieldData("updateTime", sdf.format(info.getUpdateTime())));

                sfi = CrmUtils.createSystemField(ServiceObjectType.MarketingEvent, "creator", "创建人", CrmUtils.SystemFieldType.EMPLOYEE);
                fieldInfos.add(sfi);
                fieldDatas.add(CrmUtils.createFieldDataWithNames("creator", String.valueOf(info.getCreatorID()), info.getCreator() == null ? null : info.getCreator().name));

                sfi = CrmUtils.createSystemField(ServiceObjectType.MarketingEvent, "createTime", "创建时间", CrmUtils.SystemFieldType.TEXT);
                fieldInfos.add(sfi);
                fieldDatas.add(CrmUtils.createFieldData("createTime", sdf.format(info.getCreateTime())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
