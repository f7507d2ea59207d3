/*
 * Builds the two-step approval flow shown for a refund, a bill or a payment. The first step is the
 * record's creator, always marked CONFIRM with approverType 1. The second step is the finance
 * employee, with approverType 2 and a status translated from the record's numeric status by
 * toFlowStepStatus. The three public methods differ only in their input type; each returns a new
 * list holding the creator step followed by the finance step.
 */
package com.sybefen.plugin.crm.refund.utils;

import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.workflow.beans.TradeFlowStepStatus;

import java.util.ArrayList;
import java.util.List;

public class GetWorkFlowDataInfoUtil {
    /**
     * info, info.creator and info.financeEmployee are all dereferenced without checks, so each
     * must be non-null.
     */
    public static List<WorkFlowDataInfo> getRefundWorkFlowDataInfos(TradeRefundInfo info) {
        List<WorkFlowDataInfo> dataInfos = new ArrayList<>();
        // 申请人
        AEmpShortEntity creator = new AEmpShortEntity(info.creator.mEmployeeID, info.creator.mName, info.creator.mProfileImage);
        // The creator step's status is fixed at CONFIRM whatever the record's own status is.
        WorkFlowDataInfo workFlowDataInfo_1 = new WorkFlowDataInfo();
        workFlowDataInfo_1.aEmpShortEntity = creator;
        workFlowDataInfo_1.status = TradeFlowStepStatus.CONFIRM.key;
        workFlowDataInfo_1.approverType = 1;
        dataInfos.add(workFlowDataInfo_1);
        // 审批人
        AEmpShortEntity financeEmployee = new AEmpShortEntity(info.financeEmployee.mEmployeeID, info.financeEmployee.mName
                , info.financeEmployee.mProfileImage);
        WorkFlowDataInfo workFlowDataInfo_2 = new WorkFlowDataInfo();
        workFlowDataInfo_2.aEmpShortEntity = financeEmployee;
        // For example, a record status of 4 gives REFUSE here, while a status of 2 gives -1
        // because toFlowStepStatus has no case for it.
        workFlowDataInfo_2.status = toFlowStepStatus(info.status);
        workFlowDataInfo_2.approverType = 2;
        dataInfos.add(workFlowDataInfo_2);
        return dataInfos;
    }

    /**
     * Same two-step layout as the refund version, reading the same creator, financeEmployee and
     * status fields from a bill record.
     */
    public static List<WorkFlowDataInfo> getBillWorkFlowDataInfos(TradeBillInfo info) {
        List<WorkFlowDataInfo> dataInfos = new ArrayList<>();
        // 申请人
        AEmpShortEntity creator = new AEmpShortEntity(info.creator.mEmployeeID, info.creator.mName, info.creator.mProfileImage);
        WorkFlowDataInfo workFlowDataInfo_1 = new WorkFlowDataInfo();
        workFlowDataInfo_1.aEmpShortEntity = creator;
        workFlowDataInfo_1.status = TradeFlowStepStatus.CONFIRM.key;
        workFlowDataInfo_1.approverType = 1;
        dataInfos.add(workFlowDataInfo_1);
        // 审批人
        AEmpShortEntity financeEmployee = new AEmpShortEntity(info.financeEmployee.mEmployeeID, info.financeEmployee.mName
                , info.financeEmployee.mProfileImage);
        WorkFlowDataInfo workFlowDataInfo_2 = new WorkFlowDataInfo();
        workFlowDataInfo_2.aEmpShortEntity = financeEmployee;
        workFlowDataInfo_2.status = toFlowStepStatus(info.status);
        workFlowDataInfo_2.approverType = 2;
        dataInfos.add(workFlowDataInfo_2);
        return dataInfos;

    }

    /**
     * Same two-step layout as the refund version, reading the creator, financeEmployee and status
     * fields from a payment record.
     */
    public static List<WorkFlowDataInfo> getPaymentWorkFlowDataInfos(TradePaymentInfo info) {
        List<WorkFlowDataInfo> dataInfos = new ArrayList<>();
        // 申请人
        AEmpShortEntity creator = new AEmpShortEntity(info.creator.mEmployeeID, info.creator.mName, info.creator.mProfileImage);
        WorkFlowDataInfo workFlowDataInfo_1 = new WorkFlowDataInfo();
        workFlowDataInfo_1.aEmpShortEntity = creator;
        workFlowDataInfo_1.status = TradeFlowStepStatus.CONFIRM.key;
        workFlowDataInfo_1.approverType = 1;
        dataInfos.add(workFlowDataInfo_1);
        // 审批人
        AEmpShortEntity financeEmployee = new AEmpShortEntity(info.financeEmployee.mEmployeeID, info.financeEmployee.mName
                , info.financeEmployee.mProfileImage);
        WorkFlowDataInfo workFlowDataInfo_2 = new WorkFlowDataInfo();
        workFlowDataInfo_2.aEmpShortEntity = financeEmployee;
        workFlowDataInfo_2.status = toFlowStepStatus(info.status);
        workFlowDataInfo_2.approverType = 2;
        dataInfos.add(workFlowDataInfo_2);
        return dataInfos;

    }

    /**
     * Maps 1 to UN_KNOW, 3 to CONFIRM and 4 to REFUSE; any other input, such as 0 or 2, falls
     * through the switch and returns -1.
     */
    private static int toFlowStepStatus(int status) {
        int result = -1;
        switch (status) {
            case 1:
                result = TradeFlowStepStatus.UN_KNOW.key;
                break;
            case 3:
                result = TradeFlowStepStatus.CONFIRM.key;
                break;
            case 4:
                result = TradeFlowStepStatus.REFUSE.key;
                break;
        }
        return result;
    }
}
