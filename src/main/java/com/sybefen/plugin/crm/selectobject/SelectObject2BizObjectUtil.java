/*
 * Converts between the generic SelectObjectBean (an id, a type code and positional string slots
 * mP1 to mP4) and typed CRM records, in both directions. Each toX method builds a record only when
 * the bean's mType matches that record's ServiceObjectType and otherwise returns null. Each
 * xToBean method returns null for null input and fills unused slots with empty strings.
 * objectToBean picks the right xToBean by runtime class, toSelectObjectBeans reduces records to
 * id-only short beans, and shortBeanToObject rebuilds minimal records from short beans.
 */
package com.sybefen.plugin.crm.selectobject;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bill.beans.TradeBillInfo;
import com.sybefen.plugin.crm.contact.beans.ContactShortInfo;
import com.sybefen.plugin.crm.customer.saleaction.beans.SaleActionInfo;
import com.sybefen.plugin.crm.order.beans.CustomerOrderCardInfo;
import com.sybefen.plugin.crm.order.beans.CustomerTradeCardInfo;
import com.sybefen.plugin.crm.payment.beans.TradePaymentInfo;
import com.sybefen.plugin.crm.product.beans.ProductInfo;
import com.sybefen.plugin.crm.refund.beans.TradeRefundInfo;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjShortBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so calls share no state.
 */
public class SelectObject2BizObjectUtil {

    /**
     * Copies id into customerID and mP1 into name; a bean of any other type, or null, yields null
     * rather than a partly filled record.
     */
    public static CustomerInfo toCustomerInfo(SelectObjectBean bean){
        CustomerInfo customerInfo = null;
        if(bean != null && bean.mType == ServiceObjectType.Customer){
            customerInfo = new CustomerInfo();
            customerInfo.customerID = bean.mId;
            customerInfo.name = bean.mP1;

            // The owner is attached only when mP3 holds text; a non-empty mP3 must be numeric,
            // because Integer.valueOf throws NumberFormatException to the caller otherwise.
            if (!TextUtils.isEmpty(bean.mP3)) {
                customerInfo.ownerID = Integer.valueOf(bean.mP3);
                customerInfo.owner = new AEmpShortEntity();
                customerInfo.owner.employeeID =customerInfo.ownerID;
                customerInfo.owner.name = bean.mP4;
            }
        }
        return customerInfo;
    }

    /**
     * An ownerID of 0 or below is written as an empty string, and a null owner gives an empty
     * owner name; for example ownerID 42 with owner name "Li" passes "42" and "Li".
     */
    public static SelectObjectBean customerToBean(CustomerInfo customerInfo){
        return customerInfo != null ? SelectObjectBean.createBean(customerInfo.customerID, customerInfo.name,"", customerInfo.ownerID>0? String.valueOf(customerInfo.ownerID):"", customerInfo.owner != null ? customerInfo.owner.name: "", "", ServiceObjectType.Customer.value,0):null;
    }

    /**
     * Fills id, name and expected sales amount directly from mP1 and mP2; only the deal time in
     * mP3 is parsed.
     */
    public static OpportunityInfo toOpportunityInfo(SelectObjectBean bean){
        OpportunityInfo opportunityInfo = null;
        if(bean != null && bean.mType == ServiceObjectType.Opportunity){
            opportunityInfo = new OpportunityInfo();
            opportunityInfo.mOpportunityID = bean.mId;
            opportunityInfo.mName = bean.mP1;
            opportunityInfo.mExpectedSalesAmount = bean.mP2;
            // A null or non-numeric mP3 makes Long.valueOf throw, so the deal time falls back to
            // -1; for example "1700000000000" parses to 1700000000000L while "" gives -1.
            try {
                opportunityInfo.mExpectedDealTime = Long.valueOf(bean.mP3);
            }catch (NumberFormatException e){
                opportunityInfo.mExpectedDealTime = -1l;
            }

        }
        return opportunityInfo;
    }

    /**
     * The deal time is written as its decimal string, so a fallback -1 becomes "-1" and
     * toOpportunityInfo reads it back as -1.
     */
    public static SelectObjectBean opportunityToBean(OpportunityInfo opportunityInfo){
        return opportunityInfo != null ? SelectObjectBean.createBean(opportunityInfo.mOpportunityID, opportunityInfo.mName,opportunityInfo.mExpectedSalesAmount, String.valueOf(opportunityInfo.mExpectedDealTime), "", "", ServiceObjectType.Opportunity.value,0):null;
    }

    /**
     * Mirrors toOpportunityInfo: id and mP1 and mP2 are copied, and mP3 is parsed as the trade
     * time with -1 on null or non-numeric text.
     */
    public static CustomerOrderInfo toCustomerOrderInfo(SelectObjectBean bean){
        CustomerOrderInfo customerOrderInfo = null;
        if(bean !=null && bean.mType == ServiceObjectType.Order){
            customerOrderInfo = new CustomerOrderInfo();
            customerOrderInfo.customerTradeID = bean.mId;
            customerOrderInfo.tradeCode = bean.mP1;
            customerOrderInfo.tradeMoney = bean.mP2;
            try {
                customerOrderInfo.tradeTime = Long.valueOf(bean.mP3);
            }catch (NumberFormatException e){
                customerOrderInfo.tradeTime = -1l;
            }
        }
        return customerOrderInfo;

    }

    /**
     * Writes tradeTime through String.valueOf, so the value round-trips through
     * toCustomerOrderInfo unchanged.
     */
    public static SelectObjectBean customerOrderToBean(CustomerOrderInfo customerOrderInfo){
        return customerOrderInfo != null ? SelectObjectBean.createBean(customerOrderInfo.customerTradeID, customerOrderInfo.tradeCode,customerOrderInfo.tradeMoney, String.valueOf(customerOrderInfo.tradeTime), "", "", ServiceObjectType.Order.value,0):null;
    }

    /**
     * Only the id and the name in mP1 are carried over; other slots are ignored.
     */
    public static SaleActionInfo toSaleActionInfo(SelectObjectBean bean){
        SaleActionInfo saleActionInfo = null;
        if(bean!=null && bean.mType == ServiceObjectType.SaleAction){
            saleActionInfo = new SaleActionInfo();
            saleActionInfo.mSaleActionName = bean.mP1;
            saleActionInfo.mSaleActionID = bean.mId;
        }
        return saleActionInfo;
    }

    public static SelectObjectBean saleActionToBean(SaleActionInfo saleActionInfo){
        return saleActionInfo != null ? SelectObjectBean.createBean(saleActionInfo.mSaleActionID, saleActionInfo.mSaleActionName,"", "", "", "", ServiceObjectType.SaleAction.value,0):null;
    }

    /**
     * Maps the four text slots in order: mP1 name, mP2 post, mP3 mobile, mP4 address.
     */
    public static ContactInfo toContactInfo(SelectObjectBean bean){
        ContactInfo contactInfo = null;
        if(bean != null && bean.mType == ServiceObjectType.Contact){
            contactInfo = new ContactInfo();
            contactInfo.mContactID = bean.mId;
            contactInfo.mName = bean.mP1;
            contactInfo.mPost = bean.mP2;
            contactInfo.mMobile = bean.mP3;
            contactInfo.mAddress = bean.mP4;
        }
        return contactInfo;
    }

    /**
     * Passes the four contact fields in the same order toContactInfo reads them, so a contact
     * survives a round trip.
     */
    public static SelectObjectBean contactToBean(ContactInfo contactInfo){
        return contactInfo != null ? SelectObjectBean.createBean(contactInfo.mContactID, contactInfo.mName,contactInfo.mPost, contactInfo.mMobile, contactInfo.mAddress, "", ServiceObjectType.Contact.value,0):null;
    }

    /**
     * Only id and name (mP1) are carried; a bean of another type gives null.
     */
    public static ProductInfo toProductInfo(SelectObjectBean bean){
        ProductInfo productInfo = null;
        if(bean != null && bean.mType == ServiceObjectType.Product){
            productInfo = new ProductInfo();
            productInfo.productID = bean.mId;
            productInfo.name = bean.mP1;
        }
        return productInfo;
    }

    public static SelectObjectBean productToBean(ProductInfo productInfo){
        return productInfo != null ? SelectObjectBean.createBean(productInfo.productID, productInfo.name, "","","", "", ServiceObjectType.Product.value,0):null;
    }

    /**
     * No toX method reads this back; the bill time is stringified and placed after the creator
     * name, followed by the bill money.
     */
    public static SelectObjectBean tradeBillToBean(TradeBillInfo tradeBillInfo){
        return tradeBillInfo != null ? SelectObjectBean.createBean(tradeBillInfo.tradeBillID, tradeBillInfo.creatorName, String.valueOf(tradeBillInfo.billTime),tradeBillInfo.billMoney, "", "", ServiceObjectType.Bill.value,0):null;
    }

    /**
     * Uses the record's setters instead of public fields; only id and name are set.
     */
    public static MarketingEventInfo toMarketingEventInfo(SelectObjectBean bean){
        MarketingEventInfo marketingEventInfo = null;
        if(bean != null && bean.mType == ServiceObjectType.MarketingEvent){
            marketingEventInfo = new MarketingEventInfo();
            marketingEventInfo.setMarketingEventID(bean.mId);
            marketingEventInfo.setName(bean.mP1);
        }
        return marketingEventInfo;
    }

    public static SelectObjectBean marketingEventToBean(MarketingEventInfo marketingEventInfo){
        return marketingEventInfo != null ? SelectObjectBean.createBean(marketingEventInfo.getMarketingEventID(), marketingEventInfo.getName(), "", "", "", "", ServiceObjectType.MarketingEvent.value,0):null;
    }

    /**
     * Builds one short bean per element whose id can be found, tagging every bean with the given
     * type rather than one derived from the element. Elements of classes not listed below, or with
     * a null or empty id, are skipped, so the result can be shorter than the input; a null list
     * gives an empty list.
     */
    public static ArrayList<SelectObjectBean> toSelectObjectBeans(List objects,ServiceObjectType type){
        ArrayList<SelectObjectBean> beans = new ArrayList<>();
        if(objects != null){
            for (Object obj : objects){
                     // Reset for every element so a non-matching element leaves it null and is
                     // dropped below.
                     String id = null;
                    if(obj instanceof CustomerInfo){
                        id = ((CustomerInfo) obj).customerID;
                    }else if(obj instanceof ContactInfo){
                        id =  ((ContactInfo)obj).mContactID;
                    }else if(obj instanceof CustomerOrderInfo){
                        id = ((CustomerOrderInfo)obj).customerTradeID;
                    }else if(obj instanceof LeadsEntity){
                        id = ((LeadsEntity)obj).salesClueID;
                    }else if(obj instanceof ContactShortInfo){
                        id = ((ContactShortInfo)obj).contactID;
                    }else if(obj instanceof OpportunityInfo){
                        id = ((OpportunityInfo)obj).mOpportunityID;
                    }else if(obj instanceof CustomerTradeCardInfo){
                        id = ((CustomerTradeCardInfo)obj).mCustomerTradeID;
                    }else if(obj instanceof TradePaymentInfo){
                        id = ((TradePaymentInfo)obj).tradePaymentID;
                    }else if(obj instanceof TradeRefundInfo){
                        id = ((TradeRefundInfo)obj).tradeRefundID;
                    }else if(obj instanceof TradeBillInfo){
                        id = ((TradeBillInfo)obj).tradeBillID;
                    }else if(obj instanceof ContractInfo){
                        id = ((ContractInfo)obj).contractID;
                    }else if(obj instanceof ProductInfo){
                        id = ((ProductInfo)obj).productID;
                    }else if(obj instanceof CustomerOrderCardInfo){
                        id = ((CustomerOrderCardInfo)obj).customerTradeID;
                    }else if(obj instanceof ReturnOrderInfo){
                        id = ((ReturnOrderInfo)obj).returnOrderID;
                    }else if(obj instanceof VisitInfo){
                        id = ((VisitInfo)obj).visitId;
                    }else if(obj instanceof MarketingEventInfo){
                        id = ((MarketingEventInfo)obj).getMarketingEventID();
                    }
                    // Guards against elements whose id field was never set.
                    if(!TextUtils.isEmpty(id)){
                        beans.add(SelectObjectBean.createShortBean(id,type.value));
                    }
            }
        }
        return beans;
    }

    /**
     * Only the short bean's result (used as id) and content (used as name) are copied, so the
     * returned record carries nothing else. Types without a case here, and a null bean, return
     * null.
     */
    public static Object shortBeanToObject(SelectObjShortBean bean){
        Object ret = null;
        if(bean != null){
            // bean.type must not be null, since switching on a null enum throws
            // NullPointerException.
            switch (bean.type){
                case Customer:
                    CustomerInfo ci = new CustomerInfo();
                    ci.customerID = bean.result;
                    ci.name = bean.content;
                    ret = ci;
                    break;
                case Contact:
                    ContactInfo coi = new ContactInfo();
                    coi.mContactID = bean.result;
                    coi.mName = bean.content;
                    ret = coi;
                    break;
                case Product:
                    ProductInfo pi = new ProductInfo();
                    pi.productID = bean.result;
                    pi.name = bean.content;
                    ret = pi;
                    break;
                case SaleAction:
                    SaleActionInfo sai = new SaleActionInfo();
                    sai.mSaleActionID = bean.result;
                    sai.mSaleActionName = bean.content;
                    ret = sai;
                    break;
                case Opportunity:
                    OpportunityInfo oi = new OpportunityInfo();
                    oi.mOpportunityID = bean.result;
                    oi.mName = bean.content;
                    ret = oi;
                    break;
                case MarketingEvent:
                    MarketingEventInfo mei = new MarketingEventInfo();
                    mei.setMarketingEventID(bean.result);
                    mei.setName(bean.content);
                    ret = mei;
                    break;
            }
        }
        return ret;
    }

    /**
     * Dispatches to the matching xToBean by runtime class; classes with no branch, and null, give
     * null.
     */
    public static SelectObjectBean objectToBean(Object obj){
        SelectObjectBean bean = null;
        if(obj != null){
            // The first matching instanceof branch wins, so an object that is an instance of
            // several listed classes is converted by the earliest one.
            if(obj instanceof CustomerInfo){
                bean = customerToBean((CustomerInfo) obj);
            }else if(obj instanceof ContactInfo){
                bean =  contactToBean(((ContactInfo)obj));
            }else if(obj instanceof OpportunityInfo){
                bean = opportunityToBean(((OpportunityInfo)obj));
            }else if(obj instanceof CustomerOrderInfo){
                bean = customerOrderToBean(((CustomerOrderInfo)obj));
            }else if(obj instanceof ProductInfo){
                bean = productToBean(((ProductInfo)obj));
            }else if(obj instanceof SaleActionInfo){
                bean = saleActionToBean(((SaleActionInfo)obj));
            }else if(obj instanceof TradeBillInfo){
                bean = tradeBillToBean(((TradeBillInfo)obj));
            }else if(obj instanceof MarketingEventInfo){
                bean = marketingEventToBean(((MarketingEventInfo)obj));
            }
        }
        return bean;
    }


}
