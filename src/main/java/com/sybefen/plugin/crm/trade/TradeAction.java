/*
 * Static helpers for trades. They post update and delete events on the event bus for trades and
 * for their payment or refund records. They build menu item lists from the user's trade
 * permissions, and they convert payment and refund records into one short record type. The menu
 * builders pick shared items from TradeMoreOpsWMController and skip any permission entry whose
 * goodData check fails. With a null permission list, the edit lookup returns null and the list
 * builders return empty lists.
 */
package com.sybefen.plugin.crm.trade;

import com.sybefen.plugin.crm.authority.trade.TradeAuthData;
import com.sybefen.plugin.crm.authority.trade.TradeAuthEnum;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.refresh_event.trade.TradeDeleteEvent;
import com.sybefen.plugin.crm.refresh_event.trade.TradeDeletePREvent;
import com.sybefen.plugin.crm.refresh_event.trade.TradeUpdateEvent;
import com.sybefen.plugin.crm.refresh_event.trade.TradeUpdatePREvent;
import com.sybefen.plugin.crm.trade.beans.ContractInfo;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeInfo;
import com.sybefen.plugin.crm.trade.beans.TradePRShortInfo;
import com.sybefen.plugin.crm.trade.payment.beans.TradePaymentInfo;
import com.sybefen.plugin.crm.trade.refund.beans.TradeRefundInfo;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TradeAction {
    public static void postUpdateEvent(CustomerTradeInfo trade, ContractInfo contract) {
        TradeUpdateEvent event = new TradeUpdateEvent(trade, contract);
        PublisherEvent.post(event);
    }

    public static void postDeleteEvent(String customerTradeID) {
        TradeDeleteEvent tradeDeleteEvent = new TradeDeleteEvent(customerTradeID);
        PublisherEvent.post(tradeDeleteEvent);
    }

    public static void postPRUpdateEvent(TradePRShortInfo info) {
        PublisherEvent.post(new TradeUpdatePREvent(info));
    }

    /**
     * prType uses the same values the converters below put in mPRType: 1 for a payment, 2 for a
     * refund.
     */
    public static void postPRDeleteEvent(int prType, String prID, String prTradeID) {
        PublisherEvent.post(new TradeDeletePREvent(prType, prID, prTradeID));
    }

    /**
     * Returns the edit item as soon as any valid entry grants Trade_Edit. Null means there is no
     * such entry, or the list itself is null.
     */
    public static WebMenuItem2 getEditMenuItem(List<TradeAuthData> authList) {
        if (authList != null) {
            for (TradeAuthData data : authList) {
                if (data.goodData() && data.mAuthType == TradeAuthEnum.Trade_Edit) {
                    return TradeMoreOpsWMController.menuEdit;
                }
            }
        }
        return null;
    }
    /**
     * Adds one item per valid add-permission entry, so duplicate entries add the same item twice.
     * The result is sorted by getOrder, so the entry order in authList does not affect the menu.
     */
    public static List<WebMenuItem2> getAddMenuItems(List<TradeAuthData> authList) {
        List<WebMenuItem2> menuList = new ArrayList<>();
        if (authList != null) {
            for (TradeAuthData data : authList) {
                if (data.goodData()) {
                    if (data.mAuthType == TradeAuthEnum.Trade_AddPayment) {
                        menuList.add(TradeMoreOpsWMController.menuNewPayment);
                    } else if (data.mAuthType == TradeAuthEnum.Trade_AddBill) {
                        menuList.add(TradeMoreOpsWMController.menuNewBill);
                    } else if (data.mAuthType == TradeAuthEnum.Trade_AddRefund) {
                        menuList.add(TradeMoreOpsWMController.menuNewRefund);
                    }
                }
            }
            Collections.sort(menuList, new Comparator<WebMenuItem2>() {
                @Override
                public int compare(WebMenuItem2 lhs, WebMenuItem2 rhs) {
                    // Ascending by order. For example, orders 3 and 1 give 2, so the item with
                    // order 1 comes first.
                    return lhs.getOrder() - rhs.getOrder();
                }
            });
        }
        return menuList;
    }

    /**
     * Builds the menu in fixed groups instead of sorting. Confirm and reject come first and are
     * skipped while isInApproval is true. Discuss follows and is always added when authList is
     * non-null. Resubmit, delete and recall come last.
     */
    public static List<WebMenuItem2> getMoreMenuItems(List<TradeAuthData> authList, boolean isInApproval) {
        List<WebMenuItem2> menuList = new ArrayList<>();
        if (authList != null) {
            if (!isInApproval) {
                for (TradeAuthData data : authList) {
                    if (data.goodData()) {
                        if (data.mAuthType == TradeAuthEnum.Trade_Confirm) {
                            menuList.add(TradeMoreOpsWMController.menuConfirm);
                        } else if (data.mAuthType == TradeAuthEnum.Trade_Reject) {
                            menuList.add(TradeMoreOpsWMController.menuRefuse);
                        }
                    }
                }
            }
            // 加入讨论菜单
            menuList.add(TradeMoreOpsWMController.menuDiscuss);
            // A second pass over the same list keeps these items after discuss. Within each pass,
            // items follow authList order.
            for (TradeAuthData data : authList) {
                if (data.goodData()) {
                    if (data.mAuthType == TradeAuthEnum.Trade_ReSubmit) {
                        menuList.add(TradeMoreOpsWMController.menuCommit);
                    } else if (data.mAuthType == TradeAuthEnum.Trade_Delete) {
                        menuList.add(TradeMoreOpsWMController.menuDelete);
                    } else if (data.mAuthType == TradeAuthEnum.Trade_Recall) {
                        menuList.add(TradeMoreOpsWMController.menuRevocation);
                    }
                }
            }
        }
        return menuList;
    }

    /**
     * Copies a payment into the shared short record and marks it with mPRType 1. A null payment
     * throws NullPointerException.
     */
    public static TradePRShortInfo toPaymentShortInfo(TradePaymentInfo payment) {
        TradePRShortInfo shortInfo = new TradePRShortInfo();
        shortInfo.mTradePRID = payment.tradePaymentID;
        shortInfo.mCustomerTradeID = payment.customerTradeID;
        shortInfo.mPRTime = payment.paymentTime;
        shortInfo.mPRMoney = payment.paymentMoney;
        shortInfo.mFinanceEmployee = payment.financeEmployee;
        shortInfo.mFinanceEmployeeID = payment.financeEmployeeID;
        shortInfo.mStatus = payment.status;
        shortInfo.mPRType = 1;
        return shortInfo;
    }

    /**
     * Same field-for-field mapping for a refund, marked with mPRType 2.
     */
    public static TradePRShortInfo toRefundShortInfo(TradeRefundInfo refund) {
        TradePRShortInfo shortInfo = new TradePRShortInfo();
        shortInfo.mTradePRID = refund.tradeRefundID;
        shortInfo.mCustomerTradeID = refund.customerTradeID;
        shortInfo.mPRTime = refund.refundTime;
        shortInfo.mPRMoney = refund.refundMoney;
        shortInfo.mFinanceEmployee = refund.financeEmployee;
        shortInfo.mFinanceEmployeeID = refund.financeEmployeeID;
        shortInfo.mStatus = refund.status;
        shortInfo.mPRType = 2;
        return shortInfo;
    }
}
