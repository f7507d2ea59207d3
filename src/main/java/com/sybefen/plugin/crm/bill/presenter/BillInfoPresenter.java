/*
 * Builds the field list for a bill's info view: after the base class's custom fields it appends a
 * divider and the system fields, each a field description in fieldInfos paired by key with its
 * value in fieldDatas. The values come from info, the TradeBillInfo given to the constructor, and
 * the finance confirmer's person and time are added only for three of the bill's states.
 */
package com.sybefen.plugin.crm.bill.presenter;

import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bill.beans.BillState;
import com.sybefen.plugin.crm.bill.contract.BillInfoContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.util.List;

/**
 * Info tab of a bill: its custom fields, then the system fields (status, creator, times, and the
 * finance confirmation once the bill is decided).
 */
public class BillInfoPresenter extends BaseUserDefinedInfoPresenter<TradeBillInfo, BillInfoContract.View> implements
        BillInfoContract.Presenter {

    public BillInfoPresenter(BillInfoContract.View view, TradeBillInfo init, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDatas) {
        super(view, init, fieldInfos, fieldDatas);
    }

    @Override
    protected void prepare() {
        // Runs first, so the system fields land after the custom fields that the base class
        // prepares.
        super.prepare();

        // A divider ahead of the system fields; no data entry goes with it.
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Bill, "", "其它", CrmUtils.SystemFieldType.DIV));
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Bill, "STATUS", "状态", CrmUtils.SystemFieldType.TEXT));
        // Each data entry uses the same key as its field, STATUS here, and the key is what pairs a
        // value with its field; the numeric status is shown as its BillState description.
        fieldDatas.add(CrmUtils.createFieldData("STATUS", BillState.getStat(info.status).des));

        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Bill, "CREATE_PERSON", "创建人", CrmUtils.SystemFieldType.EMPLOYEE));
        // Employee fields hold the id as text together with the display name.
        fieldDatas.add(CrmUtils.createFieldDataWithNames("CREATE_PERSON", String.valueOf(info.creatorID), info.creatorName));

        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Bill, "CREATE_TIME", "创建时间", CrmUtils.SystemFieldType.TIME));
        fieldDatas.add(CrmUtils.createFieldDataFromLong("CREATE_TIME", info.createTime));

        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Bill, "SUBMIT_TIME", "提交时间", CrmUtils.SystemFieldType.TIME));
        fieldDatas.add(CrmUtils.createFieldDataFromLong("SUBMIT_TIME", info.submitTime));

        // Any other status shows neither finance field.
        if (info.status == BillState.CONFIRM.key || info.status == BillState.TURN_DOWN.key || info.status == BillState.CANCEL.key) {
            fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Bill, "FINACE_CONFIRMED_PERSON", "财务确认人", CrmUtils.SystemFieldType.EMPLOYEE));
            fieldDatas.add(CrmUtils.createFieldDataWithNames("FINACE_CONFIRMED_PERSON", String.valueOf(info.financeEmployeeID), info.financeEmployeeName));

            fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Bill, "FINACE_CONFIRMED_TIME", "财务确认时间", CrmUtils.SystemFieldType.TIME));
            fieldDatas.add(CrmUtils.createFieldDataFromLong("FINACE_CONFIRMED_TIME", info.financeConfirmTime));
        }
    }
}
