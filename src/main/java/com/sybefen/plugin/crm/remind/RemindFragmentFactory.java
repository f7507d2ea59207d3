/*
 * Maps a CrmRemindKeyType and a tab index to the fragment for that tab; RemindActivity calls it
 * once per tab. Several types share one fragment class and are told apart by the type that is
 * passed in, and any unmatched type falls back to the notice fragment.
 */
package com.sybefen.plugin.crm.remind;

import com.sybefen.plugin.crm.crmremind.CrmRemindKeyType;
import com.sybefen.plugin.crm.remind.concrete.ApprovalRemindFrag;
import com.sybefen.plugin.crm.remind.concrete.BillRemindFrag;
import com.sybefen.plugin.crm.remind.concrete.BpmRemindFrag;
import com.sybefen.plugin.crm.remind.concrete.CrmNoticeFragment;
import com.sybefen.plugin.crm.remind.concrete.CustomerRemindFrag;
import com.sybefen.plugin.crm.remind.concrete.DeliveryRemindFrag;
import com.sybefen.plugin.crm.remind.concrete.LeadsAssignRemindFrag;
import com.sybefen.plugin.crm.remind.concrete.LeadsHandleRemindFrag;
import com.sybefen.plugin.crm.remind.concrete.OrderRemindFrag;
import com.sybefen.plugin.crm.remind.concrete.PaymentRemindFrag;
import com.sybefen.plugin.crm.remind.concrete.PushRemindFrag;
import com.sybefen.plugin.crm.remind.concrete.RefundRemindFrag;
import com.sybefen.plugin.crm.remind.concrete.ReturnOrderRemindFrag;
import com.sybefen.plugin.crm.remind.concrete.SaleStageRemindFrag;

public class RemindFragmentFactory {

    /**
     * Each call creates a new fragment instance. Notify and the default branch ignore the index.
     * Example: ApprovalSentByMe with index 1 yields an ApprovalRemindFrag for that type showing
     * tab 1.
     */
    public static BaseRemindFragment createFragment(CrmRemindKeyType remindType, int index) {
        BaseRemindFragment frag;
        switch (remindType) {
            case AssignLeads:
                frag = LeadsAssignRemindFrag.newInstance(index);
                break;
            case ProcessLeads:
                frag = LeadsHandleRemindFrag.newInstance(index);
                break;
            case AuditCustomer:
                frag = CustomerRemindFrag.newInstance(index);
                break;
            case ConfirmTrade:
                frag = OrderRemindFrag.newInstance(index);
                break;
            case Notify:
                frag = CrmNoticeFragment.newInstance();
                break;
            case SaleStep:
                frag = SaleStageRemindFrag.newInstance(index);
                break;
            case Payment:
                frag = PaymentRemindFrag.newInstance(index);
                break;
            case Refund:
                frag = RefundRemindFrag.newInstance(index);
                break;
            case ReturnOrder:
                frag = ReturnOrderRemindFrag.newInstance(index);
                break;
            case Bill:
                frag = BillRemindFrag.newInstance(index);
                break;
            case Delivery:
                frag = DeliveryRemindFrag.newInstance(index);
                break;
            // Both approval types share ApprovalRemindFrag and pass it the type, so the filter
            // applied by RemindActivity works for either one.
            case ToBeProcessedApprovalByMe:
                frag = ApprovalRemindFrag.newInstance(index, remindType);
                break;
            case ApprovalSentByMe:
                frag = ApprovalRemindFrag.newInstance(index, remindType);
                break;
            // The three push-style types share PushRemindFrag; RemindActivity gives each of them a
            // single tab, so from there the index is always 0.
            case ApprovalPush:
                frag = PushRemindFrag.newInstance(index, remindType);
                break;
            case WorkFlowPush:
                frag = PushRemindFrag.newInstance(index, remindType);
                break;
            case ImportAssistant:
                frag = PushRemindFrag.newInstance(index, remindType);
                break;
            case ToBeProcessedBusinessFlow:
                frag = BpmRemindFrag.newInstance(index, remindType);
                break;
            // Any type without its own case gets the notice fragment.
            default:
                frag = CrmNoticeFragment.newInstance();
                break;
        }
        return frag;
    }
}
