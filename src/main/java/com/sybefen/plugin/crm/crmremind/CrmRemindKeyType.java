/*
 * Lists the CRM reminder categories, each pairing a numeric key with a Chinese display label and a
 * CrmLayoutRightCode. getType turns a numeric key back into its constant, and getTabTitle supplies
 * the two tab captions shown for a category. The keys fall into two blocks, 401 to 411 and 451 to
 * 458, so no arithmetic on the ordinal reproduces them.
 */
package com.sybefen.plugin.crm.crmremind;

import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;

public enum CrmRemindKeyType {
    /**
     * Keys are not contiguous: 409 has no constant, so getType(409) returns null.
     */
    AssignLeads(401, "待分配的销售线索", CrmLayoutRightCode.CRMRemind_TobeAllocatedSalesClue),
    ProcessLeads(402, "待处理的销售线索", CrmLayoutRightCode.CRMRemind_TobeProcessedSalesClue),
    AuditCustomer(403, "待审核的报备客户", CrmLayoutRightCode.CRMRemind_TobeApprovedCustomers),
    ConfirmTrade(404, "待确认的销售订单", CrmLayoutRightCode.CRMRemind_TobeConfirmedCustomerOrder),
    Notify(405, "CRM通知", CrmLayoutRightCode.CRMRemind_CRMNotity),
    SaleStep(406, "待确认的销售阶段", CrmLayoutRightCode.CRMRemind_TobeConfirmedSalesActionStage),
    Payment(407, "待确认的回款", CrmLayoutRightCode.CRMRemind_TobeConfirmedTradePayment),
    Refund(408, "待确认的退款", CrmLayoutRightCode.CRMRemind_TobeConfirmedRefund),
    Bill(410, "待确认的开票申请", CrmLayoutRightCode.CRMRemind_TobeConfirmedTradeBill),
    ReturnOrder(411, "待确认的退货单", CrmLayoutRightCode.CRMRemind_TobeConfirmedReturnOrder),
    ToBeProcessedBusinessByMe(451, "我处理的业务", CrmLayoutRightCode.CRMRemind_ToBeProcessedBusinessByMe),
    ToBeProcessedApprovalByMe(452, "待处理的审批流程", CrmLayoutRightCode.CRMRemind_ToBeProcessedApprovalByMe),
    ApprovalSentByMe(453, "发起的审批流程", CrmLayoutRightCode.CRMRemind_ApprovalSentByMe),
    ApprovalPush(454, "审批消息", CrmLayoutRightCode.CRMRemind_ApprovalPush),
    ImportAssistant(455, "导入助手", CrmLayoutRightCode.CRMRemind_ImportAssistant),
    Delivery(456, "待发货的销售订单", CrmLayoutRightCode.CRMRemind_TobeDeliveredOrder),
    ToBeProcessedBusinessFlow(457, "待处理的业务流程", CrmLayoutRightCode.CRMRemind_ToBeProcessedBusinessFlow),
    WorkFlowPush(458, "工作流消息", CrmLayoutRightCode.CRMRemind_WorkFlowPush),
    ;
    /**
     * This is the value getType compares against. It is readable directly or through getKey.
     */
    public final int key;
    private String desc;
    private CrmLayoutRightCode crmLayoutRightCode;

    CrmRemindKeyType(int key, String desc, CrmLayoutRightCode crmLayoutRightCode) {
        this.key = key;
        this.desc = desc;
        this.crmLayoutRightCode = crmLayoutRightCode;
    }

    public int getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }


    public CrmLayoutRightCode getCrmLayoutRightCode() {
        return crmLayoutRightCode;
    }


    /**
     * Scans values() in declaration order and returns the first constant whose key matches. Any
     * unknown key yields null, so callers must check the result before using it.
     */
    public static CrmRemindKeyType getType(int key) {
        for (CrmRemindKeyType value : CrmRemindKeyType.values()) {
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }

    /**
     * Returns a fresh two-element array: index 0 holds the open-state caption and index 1 the
     * finished-state caption. A null argument throws NullPointerException at the switch, so a null
     * from getType must not be passed straight in.
     */
    public static String[] getTabTitle(CrmRemindKeyType key){
        String[] strings ;
        switch (key){
            case Notify:
            case ApprovalPush:
            case ImportAssistant:
            case ToBeProcessedBusinessByMe:
            case WorkFlowPush:
                // These message-style categories have no open/finished split, so both captions are
                // empty strings.
                strings = new String[]{"",""};
                break;
            case AssignLeads:
                strings = new String[]{"待分配","已分配"};
                break;
            case ProcessLeads:
            case ToBeProcessedApprovalByMe:
            case ToBeProcessedBusinessFlow:
                strings = new String[]{"待处理","已处理"};
                break;
            case AuditCustomer:
                strings = new String[]{"待审核","已审核"};
                break;
            case ConfirmTrade:
            case SaleStep:
            case Payment:
            case Refund:
            case Bill:
            case ReturnOrder:
                strings = new String[]{"待确认","已确认"};
                break;
            case Delivery:
                strings = new String[]{"待发货","已发货"};
                break;
            case ApprovalSentByMe:
                strings = new String[]{"进行中","已结束"};
                break;
            // All eighteen current constants have an explicit case. This branch only catches
            // constants added later, which then get blank captions.
            default:
                strings = new String[]{"",""};
                break;
        }

        return strings;
    }

}
