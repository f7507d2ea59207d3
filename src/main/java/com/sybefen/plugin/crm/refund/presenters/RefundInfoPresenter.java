/*
 * Adds refund system fields to the field list shown in the refund info view, after the base
 * presenter's own preparation. Each field info is paired with a data entry under the same key, so
 * the two lists grow together, except for the keyless divider.
 */
package com.sybefen.plugin.crm.refund.presenters;

import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.refund.beans.RefundStat;
import com.sybefen.plugin.crm.refund.contract.RefundInfoContract;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.util.List;

public class RefundInfoPresenter extends BaseUserDefinedInfoPresenter<TradeRefundInfo, RefundInfoContract.View> implements
        RefundInfoContract.Presenter {

    public RefundInfoPresenter(RefundInfoContract.View view, TradeRefundInfo init, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDatas) {
        super(view, init, fieldInfos, fieldDatas);
    }

    @Override
    protected void prepare() {
        // Base preparation runs first, so these system fields come after whatever it adds.
        super.prepare();

        // The divider opens the system section; it has no key and no matching data entry.
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Refund, "", "其它", CrmUtils.SystemFieldType.DIV));
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Refund, "STATUS", "状态", CrmUtils.SystemFieldType.TEXT));
        // The status row shows the description of the RefundStat that matches info.status.
        fieldDatas.add(CrmUtils.createFieldData("STATUS", RefundStat.getStat(info.status).des));

        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Refund, "CREATE_PERSON", "创建人", CrmUtils.SystemFieldType.EMPLOYEE));
        fieldDatas.add(CrmUtils.createFieldDataWithNames("CREATE_PERSON", String.valueOf(info.creatorID), info.creatorName));

        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Refund, "CREATE_TIME", "创建时间", CrmUtils.SystemFieldType.TIME));
        fieldDatas.add(CrmUtils.createFieldDataFromLong("CREATE_TIME", info.createTime));

        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Refund, "SUBMIT_TIME", "提交时间", CrmUtils.SystemFieldType.TIME));
        fieldDatas.add(CrmUtils.createFieldDataFromLong("SUBMIT_TIME", info.submitTime));

        // Finance confirmation rows appear only for confirmed, turned-down or cancelled refunds;
        // for example, a refund waiting for confirmation shows only status, creator, create time
        // and submit time.
        if (info.status == RefundStat.CONFIRM.key || info.status == RefundStat.TURN_DOWN.key || info.status == RefundStat.CANCEL.key) {
            fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Refund, "FINACE_CONFIRMED_PERSON", "财务确认人", CrmUtils.SystemFieldType
                    .EMPLOYEE));
            fieldDatas.add(CrmUtils.createFieldDataWithNames("FINACE_CONFIRMED_PERSON", String.valueOf(info.financeEmployeeID), info
                    .financeEmployeeName == null ? null : info.financeEmployeeName));

            fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Refund, "FINACE_CONFIRMED_TIME", "财务确认时间", CrmUtils
                    .SystemFieldType.TIME));
            fieldDatas.add(CrmUtils.createFieldDataFromLong("FINACE_CONFIRMED_TIME", info.financeConfirmTime));
        }
    }
}
