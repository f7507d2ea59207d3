/*
 * Maps each ServiceObjectType that can be quick-added to the authority enum and layout right code
 * that go with its quick-add entry. getCrmQuickAddMenuEnum scans values() in declaration order and
 * returns the first constant whose type is the same instance as the argument, or null when none
 * matches.
 */
package com.sybefen.plugin.crm.crm_home.menu;

import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.ServiceObjectType;

enum CrmQuickAddMenuEnum {
    Customer(ServiceObjectType.Customer,AllAuthEnum.Customer_Add,CrmLayoutRightCode.QuickAdd_Customer),
    SalesClue(ServiceObjectType.SalesClue,AllAuthEnum.SalesClue_Add,CrmLayoutRightCode.QuickAdd_SalesClue),
    Contact(ServiceObjectType.Contact,AllAuthEnum.Contact_Add,CrmLayoutRightCode.QuickAdd_Contact),
    Opportunity(ServiceObjectType.Opportunity,AllAuthEnum.Opportunity_Add,CrmLayoutRightCode.QuickAdd_Opportunity),
    Order(ServiceObjectType.Order,AllAuthEnum.Trade_Add,CrmLayoutRightCode.QuickAdd_CustomerOrder),
    Payment(ServiceObjectType.Payment,AllAuthEnum.Trade_AddPayment,CrmLayoutRightCode.QuickAdd_TradePayment),
    Visit(ServiceObjectType.Visit,AllAuthEnum.Visit_Add,CrmLayoutRightCode.QuickAdd_Visit),
    Bill(ServiceObjectType.Bill,AllAuthEnum.Trade_AddBill,CrmLayoutRightCode.QuickAdd_TradeBill),
    /**
     * SaleRecord carries no authority enum, and MetaData carries neither an authority enum nor a
     * right code, so their getters return null.
     */
    SaleRecord(ServiceObjectType.SaleRecord,null,CrmLayoutRightCode.QuickAdd_SalesRecord),
    Refund(ServiceObjectType.Refund,AllAuthEnum.Trade_AddRefund,CrmLayoutRightCode.QuickAdd_Refund),
    ReturnOrder(ServiceObjectType.ReturnOrder, AllAuthEnum.ReturnOrder_Add,CrmLayoutRightCode.QuickAdd_ReturnOrder),
    Contract(ServiceObjectType.Contract,AllAuthEnum.Contract_Add,CrmLayoutRightCode.QuickAdd_Contract),
    MarketingEvent(ServiceObjectType.MarketingEvent,AllAuthEnum.MarketingEvent_Add,CrmLayoutRightCode.QuickAdd_MarketingEvent),
    PrePay(ServiceObjectType.Prepay,AllAuthEnum.PrePay_Add,CrmLayoutRightCode.QuickAdd_PrePay),
    Rebate(ServiceObjectType.RebateIncome,AllAuthEnum.Rebate_Add,CrmLayoutRightCode.QuickAdd_Rebate),
    MetaData(ServiceObjectType.MetaData,null,null);

    ServiceObjectType type;
    AllAuthEnum quickAddAuthEnum;
    CrmLayoutRightCode quickAddRightCode;

    CrmQuickAddMenuEnum(ServiceObjectType type, AllAuthEnum quickAddAuthEnum, CrmLayoutRightCode quickAddRightCode) {
        this.type = type;
        this.quickAddAuthEnum = quickAddAuthEnum;
        this.quickAddRightCode = quickAddRightCode;
    }

    public static CrmQuickAddMenuEnum getCrmQuickAddMenuEnum(ServiceObjectType type){
        CrmQuickAddMenuEnum targetEnum = null;
        CrmQuickAddMenuEnum[] enumValues = CrmQuickAddMenuEnum.values();
        for (CrmQuickAddMenuEnum enumValue :enumValues){
            // Identity comparison is enough for enum constants. A null argument matches no
            // constant, so the method returns null.
            if(enumValue.getType()==type){
                targetEnum=enumValue;
                // Stops at the first match, so if two constants shared a type, the one declared
                // earlier would win.
                break;
            }
        }
        return targetEnum;
    }

    public ServiceObjectType getType() {
        return type;
    }

    public AllAuthEnum getQuickAddAuthEnum() {
        return quickAddAuthEnum;
    }

    public CrmLayoutRightCode getQuickAddRightCode() {
        return quickAddRightCode;
    }

}
