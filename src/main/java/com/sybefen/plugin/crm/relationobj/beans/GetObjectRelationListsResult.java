/*
 * Holds the reply to the relation-list request. fastjson fills one public list per related object
 * type, using keys M1 to M29, either through the annotated fields or through the @JSONCreator
 * constructor. getObjListMap then indexes those lists by ServiceObjectType, so a caller such as
 * RelationObjsFragment can pick the list for its target type. getRelationCountMap does the same
 * for the per-type counts in M15. The class is Serializable, so an instance can also be passed as
 * one object, with its cached map included.
 */
package com.sybefen.plugin.crm.relationobj.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ContactShortInfo;
import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderCardInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerTradeCardInfo;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.mibetra.fs.pluginapi.crm.beans.LeadsPoolEntity;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachInfo;
import com.sybefen.plugin.crm.customer.beans.CostContentInfo;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfo;
import com.sybefen.plugin.crm.customer.beans.SaleRecordInfo;
import com.sybefen.plugin.crm.customer.beans.SaleTeamInfo;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;
import com.sybefen.plugin.crm.customer.saleaction.beans.SaleActionStageSimpleInfo;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberInfo;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.payment.beans.PaymentDetailsInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetObjectRelationListsResult implements Serializable {
    /**
     * A fixed serial id keeps Java-serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 6124332695368986066L;
    /**
     * Each list stays null when its key is absent from the response, so readers must handle null
     * as well as empty.
     */
    @JSONField(name = "M1")
    public List<LeadsEntity> salesClueList;
    @JSONField(name = "M2")
    public List<LeadsPoolEntity> salesCluePoolInfoList;
    @JSONField(name = "M3")
    public List<CustomerInfo> customerList;
    @JSONField(name = "M4")
    public List<HighSeasInfo> highSeasList;
    @JSONField(name = "M5")
    public List<SaleActionStageSimpleInfo> saleActionStageList;
    @JSONField(name = "M6")
    public List<ContactShortInfo> contactList;
    @JSONField(name = "M7")
    public List<OpportunityInfo> opportunityList;
    @JSONField(name = "M8")
    public List<CustomerTradeCardInfo> customerTradeList;
    @JSONField(name = "M10")
    public List<TradePaymentInfo> paymentList;
    @JSONField(name = "M11")
    public List<TradeRefundInfo> refundList;
    @JSONField(name = "M12")
    public List<TradeBillInfo> billList;
    @JSONField(name = "M13")
    public List<ContractInfo> contractList;
    @JSONField(name = "M14")
    public List<SaleRecordInfo> saleRecordList;
    /**
     * Holds counts per type rather than rows. getRelationCountMap indexes them, and getObjListMap
     * leaves them out.
     */
    @JSONField(name = "M15")
    public List<ObjectRelationCount> objectCountList;
    @JSONField(name = "M16")
    public List<AttachInfo> attachList;
    @JSONField(name = "M17")
    public List<ProductInfo> productList;
    @JSONField(name = "M18")
    public List<VisitFormRelationInfo> visitActionList;
    /**
     * Same element type as visitActionList under M18; only the key tells the two lists apart.
     */
    @JSONField(name = "M19")
    public List<VisitFormRelationInfo> inventoryActionList;
    @JSONField(name = "M20")
    public List<VisitInfo> visitList;
    @JSONField(name = "M21")
    public List<CustomerOrderCardInfo> customerOrderList;
    @JSONField(name = "M22")
    public List<ReturnOrderInfo> returnOrderList;
    @JSONField(name = "M23")
    public List<SaleTeamInfo> saleTeamList;
    @JSONField(name = "M24")
    public List<CostContentInfo> costList;
    @JSONField(name = "M25")
    public List<InvoiceInfo> invoiceList;
    @JSONField(name = "M26")
    public List<CustomerLocationInfo> addressList;
    @JSONField(name = "M28")
    public List<TeamMemberInfo> teamMemberList;
    @JSONField(name = "M29")
    public List<PaymentDetailsInfo> paymentDetailsInfos;

    /**
     * Cache for getObjListMap. It stores references to the lists, so a field reassigned after the
     * map is built is not seen by it.
     */
    private Map<ServiceObjectType, List> mObjMap;

    /**
     * Leaves every list null. Used when an instance is built without the creator.
     */
    public GetObjectRelationListsResult() {

    }

    /**
     * fastjson builds the object through this constructor and binds each parameter by its M-key. A
     * new field therefore needs both a field annotation and a matching parameter here.
     */
    @JSONCreator
    public GetObjectRelationListsResult(@JSONField(name = "M1") List<LeadsEntity> salesClueList,
                                        @JSONField(name = "M2") List<LeadsPoolEntity> salesCluePoolInfoList,
                                        @JSONField(name = "M3") List<CustomerInfo> customerList,
                                        @JSONField(name = "M4") List<HighSeasInfo> highSeasList,
                                        @JSONField(name = "M5") List<SaleActionStageSimpleInfo> saleActionStageList,
                                        @JSONField(name = "M6") List<ContactShortInfo> contactList,
                                        @JSONField(name = "M7") List<OpportunityInfo> opportunityList,
                                        @JSONField(name = "M8") List<CustomerTradeCardInfo> customerTradeList,
                                        @JSONField(name = "M10") List<TradePaymentInfo> paymentList,
                                        @JSONField(name = "M11") List<TradeRefundInfo> refundList,
                                        @JSONField(name = "M12") List<TradeBillInfo> billList,
                                        @JSONField(name = "M13") List<ContractInfo> contractList,
                                        @JSONField(name = "M14") List<SaleRecordInfo> saleRecordList,
                                        @JSONField(name = "M15") List<ObjectRelationCount> objectCountList,
                                        @JSONField(name = "M16") List<AttachInfo> attachList,
                                        @JSONField(name = "M17") List<ProductInfo> productList,
                                        @JSONField(name = "M18") List<VisitFormRelationInfo> visitActionList,
                                        @JSONField(name = "M19") List<VisitFormRelationInfo> inventoryActionList,
                                        @JSONField(name = "M20") List<VisitInfo> visitList,
                                        @JSONField(name = "M21") List<CustomerOrderCardInfo> customerOrderList,
                                        @JSONField(name = "M22") List<ReturnOrderInfo> returnOrderList,
                                        @JSONField(name = "M23") List<SaleTeamInfo> saleTeamList,
                                        @JSONField(name = "M24") List<CostContentInfo> costList,
                                        @JSONField(name = "M25") List<InvoiceInfo> invoiceList,
                                        @JSONField(name = "M26") List<CustomerLocationInfo> addressList,
                                        @JSONField(name = "M28") List<TeamMemberInfo> teamMemberList,
                                        @JSONField(name = "M29") List<PaymentDetailsInfo> paymentDetailsInfos) {
        // Plain assignment: each list is kept exactly as parsed, null included.
        this.salesClueList = salesClueList;
        this.salesCluePoolInfoList = salesCluePoolInfoList;
        this.customerList = customerList;
        this.highSeasList = highSeasList;
        this.saleActionStageList = saleActionStageList;
        this.contactList = contactList;
        this.opportunityList = opportunityList;
        this.customerTradeList = customerTradeList;
        this.paymentList = paymentList;
        this.refundList = refundList;
        this.billList = billList;
        this.contractList = contractList;
        this.saleRecordList = saleRecordList;
        this.objectCountList = objectCountList;
        this.attachList = attachList;
        this.productList = productList;
        this.visitActionList = visitActionList;
        this.inventoryActionList = inventoryActionList;
        this.visitList = visitList;
        this.customerOrderList = customerOrderList;
        this.returnOrderList = returnOrderList;
        this.saleTeamList = saleTeamList;
        this.costList = costList;
        this.invoiceList = invoiceList;
        this.addressList = addressList;
        this.teamMemberList = teamMemberList;
        this.paymentDetailsInfos = paymentDetailsInfos;
    }

    /**
     * Rebuilt only when the cache is null or empty. After one build it holds 24 entries, even when
     * some values are null, so later calls return that same map unless a caller empties it.
     */
    public Map<ServiceObjectType, List> getObjListMap() {
        if (this.mObjMap == null || this.mObjMap.isEmpty()) {
            this.mObjMap = new HashMap<ServiceObjectType, List>();
            // A type whose list was absent maps to null. RelationObjsFragment's toListBeans turns
            // that into an empty list.
            this.mObjMap.put(ServiceObjectType.SalesClue, salesClueList);
            this.mObjMap.put(ServiceObjectType.SalesCluePool, salesCluePoolInfoList);
            this.mObjMap.put(ServiceObjectType.Customer, customerList);
            this.mObjMap.put(ServiceObjectType.HighSeas, highSeasList);
            this.mObjMap.put(ServiceObjectType.SaleAction, saleActionStageList);
            this.mObjMap.put(ServiceObjectType.Contact, contactList);
            this.mObjMap.put(ServiceObjectType.Opportunity, opportunityList);
            this.mObjMap.put(ServiceObjectType.Payment, paymentList);
            this.mObjMap.put(ServiceObjectType.Refund, refundList);
            this.mObjMap.put(ServiceObjectType.Bill, billList);
            this.mObjMap.put(ServiceObjectType.Contract, contractList);
            this.mObjMap.put(ServiceObjectType.SaleRecord, saleRecordList);
            this.mObjMap.put(ServiceObjectType.Product, productList);
            this.mObjMap.put(ServiceObjectType.InventoryAction, inventoryActionList);
            this.mObjMap.put(ServiceObjectType.VisitAction, visitActionList);
            // SaleTeam reads teamMemberList from M28. saleTeamList, customerTradeList and
            // objectCountList have no key in this map, and get returns null for any type not put
            // here.
            this.mObjMap.put(ServiceObjectType.SaleTeam, teamMemberList);
            this.mObjMap.put(ServiceObjectType.Attach, attachList);
            this.mObjMap.put(ServiceObjectType.Visit, visitList);
            this.mObjMap.put(ServiceObjectType.Cost, costList);
            this.mObjMap.put(ServiceObjectType.ReturnOrder, returnOrderList);
            // The key and field names differ here: Order reads customerOrderList, and
            // CustomerLocation below reads addressList.
            this.mObjMap.put(ServiceObjectType.Order, customerOrderList);
            this.mObjMap.put(ServiceObjectType.Invoice, invoiceList);
            this.mObjMap.put(ServiceObjectType.CustomerLocation, addressList);
            this.mObjMap.put(ServiceObjectType.PaymentDetails, paymentDetailsInfos);
        }
        // Returns the cache itself, so a caller's put or remove changes what later calls see;
        // clearing it makes the next call rebuild it.
        return this.mObjMap;
    }

    /**
     * Built fresh on every call from M15. A null list gives an empty map, and when two counts
     * share a type the later one wins. For example, counts for Customer of 3 and then 5 leave
     * Customer mapped to 5.
     */
    public Map<ServiceObjectType, ObjectRelationCount> getRelationCountMap(){
        Map<ServiceObjectType, ObjectRelationCount> map = new HashMap<>();
        if (this.objectCountList != null) {
            for (ObjectRelationCount objectRelationCount : objectCountList) {
                // If objType is null, the count is stored under the null key, which HashMap
                // allows.
                map.put(objectRelationCount.objType, objectRelationCount);
            }
        }
        return map;
    }
}
