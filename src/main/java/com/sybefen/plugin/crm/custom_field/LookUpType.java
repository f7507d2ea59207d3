/*
 * Names the object kinds a lookup field can refer to and converts between those names, plain
 * strings and the plugin API's CoreObjType. Parsing a string falls back to Unknow, and the two
 * switch methods map kinds in both directions. Several kinds are renamed across the mapping:
 * Payment to TradePayment, Refund to TradeRefund, Bill to TradeBill, Trade to CustomerTrade and
 * Order to CustomerOrder.
 */
package com.sybefen.plugin.crm.custom_field;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

public enum LookUpType {
    Customer,
    Contact,
    Product,
    VisitAction,
    InventoryAction,
    Employee,
    Circle,
    CustomerOrder,
    Opportunity,
    SaleAction,
    Competitor,
    MarketingEvent,
    /**
     * Unknow is the fallback result of both translateType overloads when nothing matches.
     */
    Unknow,
    SalesClue,TradePayment,TradeRefund,TradeBill,CustomerTrade,ReturnOrder,Visit,Contract;

    /**
     * Matches the constant names exactly and case-sensitively: "Customer" gives Customer, while
     * "customer", null or "" all give Unknow.
     */
    public static LookUpType translateType(String str) {
        if(!TextUtils.isEmpty(str)){
            for (LookUpType lutp : LookUpType.values()) {
                if (TextUtils.equals(str, lutp.name())) {
                    return lutp;
                }
            }
        }
        return LookUpType.Unknow;
    }

    /**
     * Starts from Unknow and only overwrites it for the cases listed, so null and any CoreObjType
     * not named here give Unknow. Employee and Circle have no case, so this method never returns
     * them.
     */
    public static LookUpType translateType(CoreObjType coreType) {
        LookUpType type = LookUpType.Unknow;
        if (coreType != null) {
            switch (coreType) {
                case SalesClue:
                    type = LookUpType.SalesClue;
                    break;
                case Customer:
                    type = LookUpType.Customer;
                    break;
                case Contact:
                    type = LookUpType.Contact;
                    break;
                case Product:
                    type = LookUpType.Product;
                    break;
                // Example: CoreObjType.Payment comes back as TradePayment.
                case Payment:
                    type = LookUpType.TradePayment;
                    break;
                case Refund:
                    type = LookUpType.TradeRefund;
                    break;
                case SaleAction:
                    type = LookUpType.SaleAction;
                    break;
                case Opportunity:
                    type = LookUpType.Opportunity;
                    break;
                case Bill:
                    type=LookUpType.TradeBill;
                    break;
                case Trade:
                    type=LookUpType.CustomerTrade;
                    break;
                case Order:
                    type=LookUpType.CustomerOrder;
                    break;
                case ReturnOrder:
                    type=LookUpType.ReturnOrder;
                    break;
                case Visit:
                    type=LookUpType.Visit;
                    break;
                case VisitAction:
                    type=LookUpType.VisitAction;
                    break;
                case InventoryAction:
                    type=LookUpType.InventoryAction;
                    break;
                case Contract:
                    type=LookUpType.Contract;
                    break;
                case Competitor:
                    type=LookUpType.Competitor;
                    break;
                case MarketingEvent:
                    type=LookUpType.MarketingEvent;
                    break;
            }
        }
        return type;
    }

    /**
     * Reverse mapping that defaults to CoreObjType.UnKnow for null. Employee and Circle have no
     * case, so they also map to UnKnow. For every kind handled by both switches,
     * translateType(mapCoreType(x)) returns x.
     */
    public static CoreObjType mapCoreType(LookUpType type) {
        CoreObjType coreType = CoreObjType.UnKnow;
        if(type!=null){
            switch(type){
                case Customer:
                    coreType=CoreObjType.Customer;
                    break;
                case Contact:
                    coreType=CoreObjType.Contact;
                    break;
                case Product:
                    coreType=CoreObjType.Product;
                    break;
                case VisitAction:
                    coreType=CoreObjType.VisitAction;
                    break;
                case InventoryAction:
                    coreType=CoreObjType.InventoryAction;
                    break;
                // CustomerOrder maps to Order, which inverts the Order case in translateType.
                case CustomerOrder:
                    coreType=CoreObjType.Order;
                    break;
                case Opportunity:
                    coreType=CoreObjType.Opportunity;
                    break;
                case SaleAction:
                    coreType=CoreObjType.SaleAction;
                    break;
                case Competitor:
                    coreType=CoreObjType.Competitor;
                    break;
                case MarketingEvent:
                    coreType=CoreObjType.MarketingEvent;
                    break;
                case Unknow:
                    coreType=CoreObjType.UnKnow;
                    break;
                case SalesClue:
                    coreType=CoreObjType.SalesClue;
                    break;
                case TradePayment:
                    coreType=CoreObjType.Payment;
                    break;
                case TradeRefund:
                    coreType=CoreObjType.Refund;
                    break;
                case TradeBill:
                    coreType=CoreObjType.Bill;
                    break;
                case CustomerTrade:
                    coreType=CoreObjType.Trade;
                    break;
                case ReturnOrder:
                    coreType=CoreObjType.ReturnOrder;
                    break;
                case Visit:
                    coreType=CoreObjType.Visit;
                    break;
                case Contract:
                    coreType=CoreObjType.Contract;
                    break;
            }
        }
        return coreType;
    }
}
