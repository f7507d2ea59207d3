/*
 * Assembles five presenter sets: one for object detail, one for relation objects, and three list
 * controllers for main lists, object pickers and relation list items. Each method builds a new
 * controller and new presenter instances on every call, so no presenter object is shared between
 * controllers or between calls. Supporting another object type in one of these sets means adding
 * its presenter to the matching method here. Only the relation-object set takes a contract view,
 * which is handed to each of its presenters.
 */
package com.sybefen.plugin.crm;

import com.sybefen.plugin.crm.attach.views.AttachRelationListViewPresenter;
import com.sybefen.plugin.crm.bill.view.BillListViewPresenter;
import com.sybefen.plugin.crm.bill.view.BillObjViewPresenter;
import com.sybefen.plugin.crm.bill.view.BillRelationListViewPresenter;
import com.sybefen.plugin.crm.commondetail.ObjDetailViewController;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.commonlist.viewpresenters.ContactListViewPresenter;
import com.sybefen.plugin.crm.commonlist.viewpresenters.SaleRecordListViewPresenter;
import com.sybefen.plugin.crm.contact.views.ContactDOViewPresenter;
import com.sybefen.plugin.crm.contact.views.ContactRelationViewPresenter;
import com.sybefen.plugin.crm.contract.views.ContractDOViewPresenter;
import com.sybefen.plugin.crm.contract.views.ContractListViewPresenter;
import com.sybefen.plugin.crm.contract.views.ContractRelationListViewPresenter;
import com.sybefen.plugin.crm.customer.highsea.presenter.HighSeaListViewPresenter;
import com.sybefen.plugin.crm.customer.presenter.CustomerListViewPresenter;
import com.sybefen.plugin.crm.customer.presenter.FeeROViewPresenter;
import com.sybefen.plugin.crm.customer.presenter.FeeRelationListViewPresenter;
import com.sybefen.plugin.crm.customer.presenter.InvoiceInfoROViewPresenter;
import com.sybefen.plugin.crm.customer.presenter.InvoiceRelationListViewPresenter;
import com.sybefen.plugin.crm.customer.presenter.SalesTeamListViewPresenter;
import com.sybefen.plugin.crm.inventory.presenter.InventoryListViewPresenter;
import com.sybefen.plugin.crm.leads.view.LeadsDOViewPresenter;
import com.sybefen.plugin.crm.leads.view.LeadsListViewPresenter;
import com.sybefen.plugin.crm.leads.view.LeadsRelationListViewPresenter;
import com.sybefen.plugin.crm.marketingevent.views.MarketingEventDoViewPresenter;
import com.sybefen.plugin.crm.marketingevent.views.MarketingEventListViewPresenter;
import com.sybefen.plugin.crm.marketingevent.views.MarketingEventRelationListViewPresenter;
import com.sybefen.plugin.crm.opportunity.presenters.OpportunityDOViewPresenter;
import com.sybefen.plugin.crm.opportunity.views.OpportunityListViewPresenter;
import com.sybefen.plugin.crm.opportunity.views.OpportunityRelationListViewPresenter;
import com.sybefen.plugin.crm.order.views.OrderDOViewPresenter;
import com.sybefen.plugin.crm.order.views.OrderListViewPresenter;
import com.sybefen.plugin.crm.order.views.OrderRelationListViewPresenter;
import com.sybefen.plugin.crm.payment.presenters.PaymentDetailsRelationListViewPresenter;
import com.sybefen.plugin.crm.payment.views.PaymentDOViewPresenter;
import com.sybefen.plugin.crm.payment.views.PaymentListViewPresenter;
import com.sybefen.plugin.crm.payment.views.PaymentRelationListViewPresenter;
import com.sybefen.plugin.crm.product.views.ProductDOViewPresenter;
import com.sybefen.plugin.crm.product.views.ProductListViewPresenter;
import com.sybefen.plugin.crm.refund.views.RefundListViewPresenter;
import com.sybefen.plugin.crm.refund.views.RefundObjViewPresenter;
import com.sybefen.plugin.crm.refund.views.RefundRelationListViewPresenter;
import com.sybefen.plugin.crm.relationobj.RelationObjController;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.relationobj.viewpresenters.AttachROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.BillROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.ContactROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.ContractROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.CustomerLocationROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.CustomerLocationRelationViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.LeadsROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.OpportunityROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.OrderROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.PaymentDetailsROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.PaymentROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.ProductROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.RefundROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.ReturnOrderROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.SaleGroupROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.SaleRecordROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.VisitActionROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.VisitROViewPresenter;
import com.sybefen.plugin.crm.remind.adapter.SaleActionListPresenter;
import com.sybefen.plugin.crm.remind.presenter.ApprovalRemindListViewPresenter;
import com.sybefen.plugin.crm.remind.presenter.BpmRemindListViewPresenter;
import com.sybefen.plugin.crm.remind.presenter.PushRemindListViewPresenter;
import com.sybefen.plugin.crm.returnorder.views.ReturnOrderDOViewPresenter;
import com.sybefen.plugin.crm.returnorder.views.ReturnOrderListViewPresenter;
import com.sybefen.plugin.crm.returnorder.views.ReturnOrderRelationListViewPresenter;
import com.sybefen.plugin.crm.selectobject.customer.controller.CustomerPickPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectBeanViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectBillViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectContactViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectContractViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectCustomerViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectInventoryViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectLeadsViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectLocCustomerViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectOpportunityViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectOrderViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectPaymentViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectRefundViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectReturnOrderViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectSalesActionViewPresenter;
import com.sybefen.plugin.crm.selectobject.views.SelectVisitOpenViewPst;
import com.sybefen.plugin.crm.visit.views.CustomerDOViewPresenter;
import com.sybefen.plugin.crm.visit.views.VisitActionListViewPresenter;
import com.sybefen.plugin.crm.visit.views.VisitBatchSelectPresenter;
import com.sybefen.plugin.crm.visit.views.VisitDOViewPresenter;
import com.sybefen.plugin.crm.visit.views.VisitListViewPresenter;
import com.sybefen.plugin.crm.visit.views.VisitRelationListViewPresenter;

/**
 * Holds no fields, so what each method returns depends only on its arguments.
 */
public class DefaultViewControllerProvider implements IViewControllerProvider {

    /**
     * Registers thirteen detail presenters on a freshly created ObjDetailViewController and
     * returns it. They cover visits, orders, products, return orders, leads, customers, bills,
     * contacts, opportunities, payments, refunds, contracts and marketing events. Bill and refund
     * use the ObjViewPresenter classes rather than DO-named ones, and marketing events use
     * MarketingEventDoViewPresenter.
     */
    @Override
    public ObjDetailViewController getDetailObjViewController() {
        ObjDetailViewController controller = new ObjDetailViewController();
        controller.addViewPresenter(new VisitDOViewPresenter());
        controller.addViewPresenter(new OrderDOViewPresenter());
        controller.addViewPresenter(new ProductDOViewPresenter());
        controller.addViewPresenter(new ReturnOrderDOViewPresenter());
        controller.addViewPresenter(new LeadsDOViewPresenter());
        // The customer detail presenter is imported from the visit views package, not from a
        // customer package, so that is where its code lives.
        controller.addViewPresenter(new CustomerDOViewPresenter());
        controller.addViewPresenter(new BillObjViewPresenter());
        controller.addViewPresenter(new ContactDOViewPresenter());
        controller.addViewPresenter(new OpportunityDOViewPresenter());
        controller.addViewPresenter(new PaymentDOViewPresenter());
        controller.addViewPresenter(new RefundObjViewPresenter());
        controller.addViewPresenter(new ContractDOViewPresenter());
        controller.addViewPresenter(new MarketingEventDoViewPresenter());
        return controller;
    }

    /**
     * Builds nineteen relation-object presenters on a new RelationObjController, and every one is
     * constructed with the same contractView argument. All presenters in the returned controller
     * therefore hold the same view object. A caller that needs a different view gets a separate
     * controller and separate presenters by calling this method again.
     */
    @Override
    public RelationObjController getRelationObjViewController(RelationObjContract.View contractView) {
        RelationObjController controller = new RelationObjController();
        controller.addViewPresenter(new ContactROViewPresenter(contractView));
        controller.addViewPresenter(new ProductROViewPresenter(contractView));
        controller.addViewPresenter(new SaleRecordROViewPresenter(contractView));
        controller.addViewPresenter(new PaymentROViewPresenter(contractView));
        controller.addViewPresenter(new ContractROViewPresenter(contractView));
        controller.addViewPresenter(new RefundROViewPresenter(contractView));
        controller.addViewPresenter(new VisitActionROViewPresenter(contractView));
        controller.addViewPresenter(new ReturnOrderROViewPresenter(contractView));
        controller.addViewPresenter(new LeadsROViewPresenter(contractView));
        controller.addViewPresenter(new OpportunityROViewPresenter(contractView));
        controller.addViewPresenter(new SaleGroupROViewPresenter(contractView));
        controller.addViewPresenter(new BillROViewPresenter(contractView));
        controller.addViewPresenter(new AttachROViewPresenter(contractView));
        controller.addViewPresenter(new OrderROViewPresenter(contractView));
        // The fee and invoice-info presenters come from the customer presenter package, not from
        // relationobj.viewpresenters like most of the others in this method.
        controller.addViewPresenter(new FeeROViewPresenter(contractView));
        controller.addViewPresenter(new VisitROViewPresenter(contractView));
        // The customer-location and payment-details presenters here are RO variants. Their list
        // counterparts, CustomerLocationRelationViewPresenter and
        // PaymentDetailsRelationListViewPresenter, are registered in
        // getRelationListItemViewController.
        controller.addViewPresenter(new CustomerLocationROViewPresenter(contractView));
        controller.addViewPresenter(new InvoiceInfoROViewPresenter(contractView));
        controller.addViewPresenter(new PaymentDetailsROViewPresenter(contractView));
        return controller;
    }

    /**
     * Registers twenty-two presenters for the main object lists. Besides one list presenter per
     * object type, it includes the batch visit selector, the high-sea list, the customer picker
     * and three reminder lists (approval, push and BPM). Changing which presenters those lists get
     * therefore goes through this method.
     */
    @Override
    public ObjListViewController getObjListViewController() {
        ObjListViewController controller = new ObjListViewController();
        controller.addViewPresenter(new ContactListViewPresenter());
        // ProductListViewPresenter is also registered in getRelationListItemViewController, which
        // has no separate product relation presenter. Each method creates its own instance.
        controller.addViewPresenter(new ProductListViewPresenter());
        controller.addViewPresenter(new OrderListViewPresenter());
        controller.addViewPresenter(new ReturnOrderListViewPresenter());
        controller.addViewPresenter(new RefundListViewPresenter());
        controller.addViewPresenter(new LeadsListViewPresenter());
        controller.addViewPresenter(new BillListViewPresenter());
        controller.addViewPresenter(new ContractListViewPresenter());
        controller.addViewPresenter(new PaymentListViewPresenter());
        controller.addViewPresenter(new VisitListViewPresenter());
        // The batch visit selector comes from the visit views package and sits in this main list
        // controller, not in getSelectObjectViewController.
        controller.addViewPresenter(new VisitBatchSelectPresenter());
        controller.addViewPresenter(new OpportunityListViewPresenter());
        // AttachRelationListViewPresenter is added here and again in
        // getRelationListItemViewController. Since each method creates its own instance, the two
        // controllers never share it.
        controller.addViewPresenter(new AttachRelationListViewPresenter());
        controller.addViewPresenter(new SaleActionListPresenter());
        controller.addViewPresenter(new InventoryListViewPresenter());
        controller.addViewPresenter(new CustomerListViewPresenter());
        controller.addViewPresenter(new HighSeaListViewPresenter());
        controller.addViewPresenter(new MarketingEventListViewPresenter());
        // CustomerPickPresenter from the select-object package is registered with the main lists
        // rather than in getSelectObjectViewController.
        controller.addViewPresenter(new CustomerPickPresenter());
        // The three reminder presenters come from the remind package. SaleActionListPresenter
        // above also comes from that package, though from its adapter subpackage.
        controller.addViewPresenter(new ApprovalRemindListViewPresenter());
        controller.addViewPresenter(new PushRemindListViewPresenter());
        controller.addViewPresenter(new BpmRemindListViewPresenter());
        return controller;
    }

    /**
     * Builds a separate ObjListViewController holding fifteen picker presenters: one per
     * selectable object type, plus SelectLocCustomerViewPresenter and SelectBeanViewPresenter. It
     * reuses the same controller class as the main lists, so within this method the two kinds
     * differ only in which presenters are added.
     */
    @Override
    public ObjListViewController getSelectObjectViewController() {
        ObjListViewController controller = new ObjListViewController();
        // Customers have two pickers in this set: this one and the location-based
        // SelectLocCustomerViewPresenter further down.
        controller.addViewPresenter(new SelectCustomerViewPresenter());
        controller.addViewPresenter(new SelectBillViewPresenter());
        controller.addViewPresenter(new SelectContactViewPresenter());
        controller.addViewPresenter(new SelectContractViewPresenter());
        controller.addViewPresenter(new SelectInventoryViewPresenter());
        controller.addViewPresenter(new SelectLeadsViewPresenter());
        controller.addViewPresenter(new SelectOpportunityViewPresenter());
        controller.addViewPresenter(new SelectOrderViewPresenter());
        controller.addViewPresenter(new SelectPaymentViewPresenter());
        controller.addViewPresenter(new SelectRefundViewPresenter());
        controller.addViewPresenter(new SelectReturnOrderViewPresenter());
        controller.addViewPresenter(new SelectSalesActionViewPresenter());
        controller.addViewPresenter(new SelectVisitOpenViewPst());
        controller.addViewPresenter(new SelectLocCustomerViewPresenter());
        controller.addViewPresenter(new SelectBeanViewPresenter());
        return controller;
    }

    /**
     * Registers twenty presenters for list items shown inside relation sections. Most are the
     * RelationList variants of types found in getObjListViewController. Sale records instead use
     * SaleRecordListViewPresenter, products reuse ProductListViewPresenter, and contacts use
     * ContactRelationViewPresenter.
     */
    @Override
    public ObjListViewController getRelationListItemViewController() {
        ObjListViewController controller = new ObjListViewController();
        controller.addViewPresenter(new SaleRecordListViewPresenter());
        controller.addViewPresenter(new ContactRelationViewPresenter());
        controller.addViewPresenter(new ProductListViewPresenter());
        controller.addViewPresenter(new OrderRelationListViewPresenter());
        controller.addViewPresenter(new ReturnOrderRelationListViewPresenter());
        controller.addViewPresenter(new RefundRelationListViewPresenter());
        controller.addViewPresenter(new LeadsRelationListViewPresenter());
        controller.addViewPresenter(new BillRelationListViewPresenter());
        controller.addViewPresenter(new ContractRelationListViewPresenter());
        controller.addViewPresenter(new PaymentRelationListViewPresenter());
        // Visit actions, sales teams, fees, invoices, customer locations and payment details have
        // list presenters only in this controller, not in getObjListViewController.
        controller.addViewPresenter(new VisitActionListViewPresenter());
        controller.addViewPresenter(new SalesTeamListViewPresenter());
        controller.addViewPresenter(new OpportunityRelationListViewPresenter());
        controller.addViewPresenter(new FeeRelationListViewPresenter());
        controller.addViewPresenter(new AttachRelationListViewPresenter());
        // The visit, marketing event, invoice, customer location and payment details types each
        // also have an RO presenter in getRelationObjViewController. A change to how one of them
        // appears in relation sections may need edits in both methods.
        controller.addViewPresenter(new VisitRelationListViewPresenter());
        controller.addViewPresenter(new MarketingEventRelationListViewPresenter());
        controller.addViewPresenter(new InvoiceRelationListViewPresenter());
        controller.addViewPresenter(new CustomerLocationRelationViewPresenter());
        controller.addViewPresenter(new PaymentDetailsRelationListViewPresenter());
        return controller;
    }
}
