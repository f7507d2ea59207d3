// Stand-in for the host app's translation between the object picker's beans and the CRM records.
// The picker's slots: mP1 is the name (or code); customers carry the owner's id and name in mP3/mP4;
// contacts post, mobile and address in mP2..mP4; opportunities and orders the amount in mP2 and the
// time in mP3; products the price in mP2 and the unit in mP3; bills the time in mP2 and the amount in
// mP3. The records get the shown copies of these values as the host's records do.
package com.mibetra.fs.pluginapi.crm.translate;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.SaleActionInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjShortBean;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.ServiceObjectType;

import java.util.ArrayList;
import java.util.List;

public class ObjectTranslateUtil {
    private static boolean is(SelectObjectBean b, ServiceObjectType t) {
        return b != null && b.mType == t;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    public static CustomerInfo toCustomer(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.Customer)) return null;
        CustomerInfo c = new CustomerInfo();
        c.customerID = b.mId;
        c.name = b.gainName();
        c.mShowName = FieldAuthUtils.getShowStr(c.name);
        if (!TextUtils.isEmpty(b.mP3)) {
            c.ownerID = Integer.parseInt(b.mP3);
            c.owner = new AEmpShortEntity(c.ownerID, b.mP4, null);
        }
        return c;
    }

    public static SelectObjectBean fromCustomer(CustomerInfo c) {
        if (c == null) return null;
        return SelectObjectBean.createBean(c.customerID, c.name, "", c.ownerID > 0 ? String.valueOf(c.ownerID) : "",
                c.owner != null ? c.owner.name : "", "", ServiceObjectType.Customer.value, 0);
    }

    public static ContactInfo toContact(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.Contact)) return null;
        ContactInfo c = new ContactInfo();
        c.mContactID = b.mId;
        c.mName = b.gainName();
        c.mPost = b.mP2;
        c.mMobile = b.mP3;
        c.mAddress = b.mP4;
        c.mShowName = FieldAuthUtils.getShowStr(c.mName);
        c.mShowPost = FieldAuthUtils.getShowStr(c.mPost);
        c.mShowMobile = FieldAuthUtils.getShowStr(c.mMobile);
        return c;
    }

    public static LeadsEntity toLeads(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.SalesClue)) return null;
        LeadsEntity l = new LeadsEntity();
        l.salesClueID = b.mId;
        l.contactName = b.gainName();
        l.mShowSalesClueName = FieldAuthUtils.getShowStr(l.contactName);
        return l;
    }

    public static ProductInfo toProduct(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.Product)) return null;
        ProductInfo p = new ProductInfo();
        p.productID = b.mId;
        p.name = b.gainName();
        p.price = b.mP2;
        p.unit = b.mP3;
        p.mShowName = FieldAuthUtils.getShowStr(p.name);
        p.mShowPrice = FieldAuthUtils.getShowStr(p.price);
        p.mShowUnit = FieldAuthUtils.getShowStr(p.unit);
        return p;
    }

    public static CustomerOrderInfo toOrder(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.Order)) return null;
        CustomerOrderInfo o = new CustomerOrderInfo();
        o.customerTradeID = b.mId;
        o.tradeCode = b.mP1;
        o.tradeMoney = b.mP2;
        o.tradeTime = toLong(b.mP3);
        o.mShowTradeCode = FieldAuthUtils.getShowStr(o.tradeCode);
        o.mShowTradeMoney = FieldAuthUtils.getShowStr(o.tradeMoney);
        return o;
    }

    public static OpportunityInfo toOpportunity(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.Opportunity)) return null;
        OpportunityInfo o = new OpportunityInfo();
        o.mOpportunityID = b.mId;
        o.mName = b.gainName();
        o.mExpectedSalesAmount = b.mP2;
        o.mExpectedDealTime = toLong(b.mP3);
        o.mShowName = FieldAuthUtils.getShowStr(o.mName);
        o.mShowExpectedSalesAmount = FieldAuthUtils.getShowStr(o.mExpectedSalesAmount);
        return o;
    }

    public static SaleActionInfo toSaleAction(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.SaleAction)) return null;
        SaleActionInfo s = new SaleActionInfo();
        s.mSaleActionID = b.mId;
        s.mSaleActionName = b.gainName();
        s.mShowSaleActionName = FieldAuthUtils.getShowStr(s.mSaleActionName);
        return s;
    }

    public static MarketingEventInfo toMarketingEvent(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.MarketingEvent)) return null;
        MarketingEventInfo m = new MarketingEventInfo();
        m.setMarketingEventID(b.mId);
        m.setName(b.gainName());
        m.showName = FieldAuthUtils.getShowStr(m.name);
        return m;
    }

    public static VisitInfo toVisit(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.Visit)) return null;
        VisitInfo v = new VisitInfo();
        v.visitId = b.mId;
        v.visitName = b.gainName();
        v.mShowVisitName = FieldAuthUtils.getShowStr(v.visitName);
        return v;
    }

    public static ReturnOrderInfo toReturnOrder(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.ReturnOrder)) return null;
        ReturnOrderInfo r = new ReturnOrderInfo();
        r.returnOrderID = b.mId;
        r.returnOrderCode = b.mP1;
        r.mShowReturnOrderCode = FieldAuthUtils.getShowStr(r.returnOrderCode);
        return r;
    }

    public static TradePaymentInfo toPayment(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.Payment)) return null;
        TradePaymentInfo p = new TradePaymentInfo();
        p.tradePaymentID = b.mId;
        p.tradePaymentCode = b.mP1;
        p.mShowTradePaymentCode = FieldAuthUtils.getShowStr(p.tradePaymentCode);
        return p;
    }

    public static TradeRefundInfo toRefund(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.Refund)) return null;
        TradeRefundInfo r = new TradeRefundInfo();
        r.tradeRefundID = b.mId;
        r.tradeRefundCode = b.mP1;
        r.mShowTradeRefundCode = FieldAuthUtils.getShowStr(r.tradeRefundCode);
        return r;
    }

    public static TradeBillInfo toBill(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.Bill)) return null;
        TradeBillInfo t = new TradeBillInfo();
        t.tradeBillID = b.mId;
        t.creatorName = b.mP1;
        t.billTime = toLong(b.mP2);
        t.billMoney = b.mP3;
        t.mShowTradeBillCode = FieldAuthUtils.getShowStr(b.mP1);
        t.mShowBillMoney = FieldAuthUtils.getShowStr(t.billMoney);
        return t;
    }

    public static ContractInfo toContract(SelectObjectBean b) {
        if (!is(b, ServiceObjectType.Contract)) return null;
        ContractInfo c = new ContractInfo();
        c.contractID = b.mId;
        c.mShowContractNo = FieldAuthUtils.getShowStr(b.mP1);
        return c;
    }

    /** The picker bean of a CRM record (by the record's own id and name). */
    public static SelectObjectBean toBean(Object o) {
        if (o == null) return null;
        if (o instanceof SelectObjectBean) return (SelectObjectBean) o;
        if (o instanceof CustomerInfo) return fromCustomer((CustomerInfo) o);
        if (o instanceof ContactInfo) {
            ContactInfo c = (ContactInfo) o;
            return SelectObjectBean.createBean(c.mContactID, c.mName, c.mPost, c.mMobile, c.mAddress, "", ServiceObjectType.Contact.value, 0);
        }
        if (o instanceof OpportunityInfo) {
            OpportunityInfo p = (OpportunityInfo) o;
            return SelectObjectBean.createBean(p.mOpportunityID, p.mName, p.mExpectedSalesAmount, String.valueOf(p.mExpectedDealTime), "", "", ServiceObjectType.Opportunity.value, 0);
        }
        if (o instanceof CustomerOrderInfo) {
            CustomerOrderInfo c = (CustomerOrderInfo) o;
            return SelectObjectBean.createBean(c.customerTradeID, c.tradeCode, c.tradeMoney, String.valueOf(c.tradeTime), "", "", ServiceObjectType.Order.value, 0);
        }
        if (o instanceof ProductInfo) {
            ProductInfo p = (ProductInfo) o;
            return SelectObjectBean.createBean(p.productID, p.name, p.price, p.unit, "", "", ServiceObjectType.Product.value, 0);
        }
        if (o instanceof SaleActionInfo) {
            SaleActionInfo s = (SaleActionInfo) o;
            return SelectObjectBean.createBean(s.mSaleActionID, s.mSaleActionName, "", "", "", "", ServiceObjectType.SaleAction.value, 0);
        }
        if (o instanceof TradeBillInfo) {
            TradeBillInfo t = (TradeBillInfo) o;
            return SelectObjectBean.createBean(t.tradeBillID, t.creatorName, String.valueOf(t.billTime), t.billMoney, "", "", ServiceObjectType.Bill.value, 0);
        }
        if (o instanceof MarketingEventInfo) {
            MarketingEventInfo m = (MarketingEventInfo) o;
            return SelectObjectBean.createBean(m.getMarketingEventID(), m.getName(), "", "", "", "", ServiceObjectType.MarketingEvent.value, 0);
        }
        return null;
    }

    /** Short picker beans (id and type) of records described by ICrmBizDesc. */
    public static ArrayList<SelectObjectBean> toBeanList(List<? extends ICrmBizDesc> objects, CoreObjType type) {
        ArrayList<SelectObjectBean> beans = new ArrayList<>();
        if (objects == null) return beans;
        for (ICrmBizDesc o : objects) {
            if (o != null && !TextUtils.isEmpty(o.id())) beans.add(SelectObjectBean.createShortBean(o.id(), type.value));
        }
        return beans;
    }

    /** A record of the short bean's type holding its id and name; null for types without a record here. */
    public static Object toObject(SelectObjShortBean b) {
        if (b == null || b.type == null) return null;
        SelectObjectBean bean = SelectObjectBean.createBean(b.result, b.content, null, null, null, null, b.type.value, 0);
        switch (b.type) {
            case Customer: return toCustomer(bean);
            case Contact: return toContact(bean);
            case Product: return toProduct(bean);
            case SaleAction: return toSaleAction(bean);
            case Opportunity: return toOpportunity(bean);
            case MarketingEvent: return toMarketingEvent(bean);
            case SalesClue: return toLeads(bean);
            default: return null;
        }
    }
}
