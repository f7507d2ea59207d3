/*
 * Maps a core object type to a new helper that knows how to add that type from an object picker. A
 * null type, or any type not listed, yields null, so callers must check the result before use.
 */
package com.sybefen.plugin.crm.selectobject.add;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

public class AddSelectObjectFactory {
    /**
     * Each call builds a fresh instance. No helper is shared, so state held by one, such as the
     * contact menu, never leaks between pickers.
     */
    public static BaseAddSelectObject create(CoreObjType type) {
        BaseAddSelectObject result = null;
        // A null type skips the switch, because switching on a null enum would throw.
        if (type != null) {
            switch (type) {
                case Customer:
                    result = new AddSelectCustomer();
                    break;
                case Contact:
                    result = new AddSelectContact();
                    break;
                case Payment:
                    result = new AddSelectPayment();
                    break;
                case Refund:
                    result = new AddSelectRefund();
                    break;
                case Opportunity:
                    result = new AddSelectOpportunity();
                    break;
                case Bill:
                    result = new AddSelectBill();
                    break;
                case Order:
                    result = new AddSelectOrder();
                    break;
                case ReturnOrder:
                    result = new AddSelectReturnOrder();
                    break;
                case Visit:
                    result = new AddSelectVisit();
                    break;
                case Contract:
                    result = new AddSelectContract();
                    break;
                case MarketingEvent:
                    result = new AddSelectMarketingEvent();
                    break;
                case SalesClue:
                    result = new AddSelectSalesClue();
                    break;
                // Any other type, for example one with no add screen, falls through here and the
                // method returns null.
                default:
                    break;
            }
        }
        return result;
    }

}
