/*
 * Builds string keys of the form "CRM_Avb_..." from a ServiceObjectType. toObjectTypeName turns an
 * object type into a fixed name segment, and the per-type getters place that segment after a
 * prefix or before a suffix. The other getters return fixed literals whose segments match the same
 * names, such as "Saleclue" and "Opportunity". Subclasses call toObjectTypeName and inherit these
 * static getters. No state is kept, and each call builds a new string.
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.mibetra.fs.pluginapi.crm.availabilitytick.CrmAvbTickConfig;
import com.sybefen.plugin.crm.ServiceObjectType;

public class SFAAvbTickConfig extends CrmAvbTickConfig {

    /**
     * Maps an object type to its name segment. Null, and any constant without a case, yield
     * "Nodefine". Spellings do not always follow the constant name: SalesClue gives "Saleclue",
     * HighSeas gives "Highsea" and CustomerLocation gives "Multiaddress".
     */
    public static String toObjectTypeName(ServiceObjectType objectType) {
        String objectTypeName = "Nodefine";
        // Needed because a switch on a null enum throws NullPointerException.
        if (objectType != null) {
            switch (objectType) {
                case SalesClue:
                    objectTypeName = "Saleclue";
                    break;
                case Customer:
                    objectTypeName = "Customer";
                    break;
                case Contact:
                    objectTypeName = "Contact";
                    break;
                case Product:
                    objectTypeName = "Product";
                    break;
                case Payment:
                    objectTypeName = "Payment";
                    break;
                case Refund:
                    objectTypeName = "Refund";
                    break;
                case SaleAction:
                    objectTypeName = "Saleaction";
                    break;
                case Opportunity:
                    objectTypeName = "Opportunity";
                    break;
                case Bill:
                    objectTypeName = "Bill";
                    break;
                case Trade:
                    objectTypeName = "Trade";
                    break;
                case Order:
                    objectTypeName = "Order";
                    break;
                case ReturnOrder:
                    objectTypeName = "Returnorder";
                    break;
                case Visit:
                    objectTypeName = "Visit";
                    break;
                case VisitAction:
                    objectTypeName = "Visitaction";
                    break;
                case InventoryAction:
                    objectTypeName = "Inventoryaction";
                    break;
                case Contract:
                    objectTypeName = "Contract";
                    break;
                case SalesCluePool:
                    objectTypeName = "Salecluepool";
                    break;
                case HighSeas:
                    objectTypeName = "Highsea";
                    break;
                case Competitor:
                    objectTypeName = "Competitor";
                    break;

                case MarketingEvent:
                    objectTypeName = "Marketingevent";
                    break;
                case Inventory:
                    objectTypeName = "Inventory";
                    break;
                case CustomerLocation:
                    objectTypeName = "Multiaddress";
                    break;
                case Invoice:
                    objectTypeName = "Invoice";
                    break;
                case CrmInfo:
                    objectTypeName = "Crminfo";
                    break;
            }
        }
        return objectTypeName;
    }


    /**
     * 手动添加 xx
     */
    public static String getManualAddKey(ServiceObjectType objectType) {
        return "CRM_Avb_Manual_Add_" + toObjectTypeName(objectType);
    }

    /**
     * 名片添加
     */
    public static String getBcrAddKey(ServiceObjectType objectType) {
        return "CRM_Avb_Bcr_Add_" + toObjectTypeName(objectType);
    }

    /**
     * The type name sits between the prefix and the suffix, so Order gives
     * "CRM_Avb_Order_Changeowner".
     */
    public static String getChangeOwnerKey(ServiceObjectType objectType) {
        return "CRM_Avb_" + toObjectTypeName(objectType) + "_Changeowner";
    }

    /**
     * The type name follows "Getlist_", so Contact gives "CRM_Avb_Getlist_Contact"; getDetailKey
     * follows the same pattern.
     */
    public static String getListKey(ServiceObjectType objectType) {
        return "CRM_Avb_Getlist_" + toObjectTypeName(objectType);
    }

    public static String getDetailKey(ServiceObjectType objectType) {
        return "CRM_Avb_Getdetail_" + toObjectTypeName(objectType);
    }

    /**
     * The literal equals what the pattern would build from toObjectTypeName(SalesClue), but it
     * does not follow later changes to that mapping.
     */
    public static String getTransferSalesClueKey() {
        return "CRM_Avb_Saleclue_Transfer";
    }

    /**
     * The three Opportunity keys hard-code the segment that toObjectTypeName(Opportunity) returns.
     */
    public static String getChangeStageKey() {
        return "CRM_Avb_Opportunity_Changestage";
    }

    public static String getFeedbackKey() {
        return "CRM_Avb_Opportunity_Feedback";
    }

    public static String getCompleteSalesStageKey() {
        return "CRM_Avb_Opportunity_Completesalestage";
    }

    public static String getAssistVisitKey() {
        return "CRM_Avb_Visit_Assistvisit";
    }

    /**
     * The Customer and Order approval keys are fixed literals that use the same segments as
     * toObjectTypeName.
     */
    public static String getCustomerApprovalConfirmKey() {
        return "CRM_Avb_Customer_Approvalconfirm";
    }

    public static String getCustomerApprovalRejectKey() {
        return "CRM_Avb_Customer_Approvalreject";
    }

    public static String getOrderApprovalConfirmKey() {
        return "CRM_Avb_Order_Approvalconfirm";
    }

    public static String getOrderApprovalRejectKey() {
        return "CRM_Avb_Order_Approvalreject";
    }

    /**
     * A fixed key with no type segment, unlike getBcrAddKey.
     */
    public static String getBcrKey() {
        return "CRM_Avb_Bcr";
    }

}
