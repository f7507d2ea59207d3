/*
 * Customer-specific detail fragment that takes the customer from its arguments and adds a
 * confirmation-flow area and a block of money totals to the base detail page. It hands actions and
 * refreshes to a presenter set from outside. Bus events delivered on the main thread trigger
 * partial reloads through refreshDetailInfos. The totals start masked and hidden, and
 * updateBalances later reveals them, with each value shown or masked depending on which related
 * object types the customer has. The presenter must be set before binding, events or button clicks
 * reach it, since each of those calls it directly.
 */
package com.sybefen.plugin.crm.customer.detail.frags;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOverviewInfo;
import com.mibetra.fs.workflow.HFlowComponent;
import com.mibetra.fs.workflow.factory.FlowFactory;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.BaseObjDetailFrag;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.detail.BalanceItemView;
import com.sybefen.plugin.crm.customer.detail.contracts.CustomerDetailContract;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailAssignToOthersEvent;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailReceiveEvent;
import com.sybefen.plugin.crm.customer.event.info.CustomerInfoUpdateEvent;
import com.sybefen.plugin.crm.customer.invoiceinfo.event.AddOrEditInvoiceSuccessEvent;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class CustomerDetailFrag extends BaseObjDetailFrag<CustomerOverviewInfo> {

    private CustomerOverviewInfo customerInfo;
    private HFlowComponent flowComponent;
    /**
     * Set only through setPresenter; while it is null, every subscriber, button listener and
     * onDetailBound throws a NullPointerException.
     */
    private CustomerDetailContract.Presenter presenter;
    /**
     * Switched to GONE by initBalanceViews and to VISIBLE by updateBalances.
     */
    private View balanceLayout;
    private BalanceItemView orderBalanceView;
    private BalanceItemView opportunityBalanceView;
    private BalanceItemView refundBalanceView;
    private BalanceItemView returnOrderBalanceView;
    private BalanceItemView toBePaidBalanceView;
    private BalanceItemView paymentBalanceView;

    /**
     * Stores the customer under the argument key that onCreate reads back; a fragment created any
     * other way has no arguments and fails in onCreate.
     */
    public static CustomerDetailFrag newInstance(CustomerOverviewInfo customerOverviewInfo) {
        CustomerDetailFrag frag = new CustomerDetailFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_customer_info", customerOverviewInfo);
        frag.setArguments(bundle);
        return frag;
    }


    @Override
    public String getCustomerId(CustomerOverviewInfo mainObject) {
        return null;
    }

    @Override
    public boolean hasCustomerName() {
        return false;
    }

    @Override
    public String getCustomerName(CustomerOverviewInfo mainObject) {
        return null;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Customer;
    }


    @Override
    public void refreshDetail(CustomerOverviewInfo newInfo) {
        // The base class updates first, then the cached copy is replaced.
        super.refreshDetail(newInfo);
        this.customerInfo = newInfo;
    }


    public void setPresenter(CustomerDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onDetailBound(CustomerOverviewInfo mainObject,
        List<UserDefinedFieldInfo> userDefinedFieldInfos,
        List<UserDefineFieldDataInfo> userDefineFieldDataInfos) {
        // The bound data is ignored; the presenter is only told to move to its info page.
        presenter.go2InfoPage();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the object newInstance stored; the two keys must stay identical or the cast
        // receives null.
        this.customerInfo = (CustomerOverviewInfo) getArguments().getSerializable("key_customer_info");

    }

    @Override
    public android.view.View createExtraView() {
        // Inflated without a parent so the base class can attach it; flowComponent must be found
        // here before updateConfirmFlow uses it.
        android.view.View v = LayoutInflater.from(activity).inflate(R.layout.layout_customer_approve_flow, null, false);
        flowComponent = (HFlowComponent) v.findViewById(R.id.confirm_flow_layout);
        return v;
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // The flags are components, related objects, other infos and error banner. An info update
        // reloads components and other infos, reassignment reloads only other infos, receiving
        // reloads all three, and an invoice change reloads only related objects; none shows an
        // error banner.
        List<ISubscriber> subscribers = super.createSubscribers();

        subscribers.add(new MainSubscriber<CustomerInfoUpdateEvent>() {
            @Override
            public void onEventMainThread(CustomerInfoUpdateEvent event) {
                presenter.refreshDetailInfos(true, false, true, false);
            }
        });
        subscribers.add(new MainSubscriber<CustomerDetailAssignToOthersEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailAssignToOthersEvent event) {
                presenter.refreshDetailInfos(false, false, true, false);
            }
        });

        subscribers.add(new MainSubscriber<CustomerDetailReceiveEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailReceiveEvent event) {
                presenter.refreshDetailInfos(true, true, true, false);
            }
        });

        subscribers.add(new MainSubscriber<AddOrEditInvoiceSuccessEvent>() {
            @Override
            public void onEventMainThread(AddOrEditInvoiceSuccessEvent event) {
                presenter.refreshDetailInfos(false, true, false, false);
            }
        });


        return subscribers;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base view must be created first, because it sets up middleLayout, which
        // initBalanceViews inflates the totals into.
        android.view.View view = super.onCreateView(inflater, container, savedInstanceState);

        //账户信息
        initBalanceViews(middleLayout);

        return view;
    }


    public void updateConfirmFlow(int confirmStatus, boolean showConfirmBtn, boolean showRejectBtn) {
        // For example, status 1 with showConfirmBtn true and showRejectBtn false passes true,
        // true, false. Any other status passes false, false and still the given reject flag, so
        // reject visibility never depends on the status.
        boolean showConfirmView = (confirmStatus == 1) && showConfirmBtn;
        FlowFactory.showWorkFlow((FragmentActivity) activity, flowComponent, null, showConfirmView, showConfirmView, showRejectBtn, new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                //确认
                presenter.confirm();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                //拒绝
                presenter.reject();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                //更换确认人
                presenter.changeConfirmPerson();
            }
        });
    }

    private void initBalanceViews(ViewGroup container) {
        // With attachToRoot true, inflate returns container itself, so balanceLayout refers to the
        // whole middle layout and its visibility changes act on all of it.
        this.balanceLayout = LayoutInflater.from(activity).inflate(R.layout.layout_customer_detail_balance, container, true);
        opportunityBalanceView = (BalanceItemView) balanceLayout.findViewById(R.id.opportunity_balance);
        paymentBalanceView = (BalanceItemView) balanceLayout.findViewById(R.id.payment_balance);
        orderBalanceView = (BalanceItemView) balanceLayout.findViewById(R.id.order_balance);
        refundBalanceView = (BalanceItemView) balanceLayout.findViewById(R.id.refund_balance);
        returnOrderBalanceView = (BalanceItemView) balanceLayout.findViewById(R.id.return_order_balance);
        toBePaidBalanceView = (BalanceItemView) balanceLayout.findViewById(R.id.to_be_payed_balance);

        // All six items start masked as *** 元 until updateBalances supplies real visibility.
        opportunityBalanceView.showBalance("商机总额", null, false);
        paymentBalanceView.showBalance("回款总额", null, false);
        orderBalanceView.showBalance("订单总额", null, false);
        refundBalanceView.showBalance("退款总额", null, false);
        returnOrderBalanceView.showBalance("退单总额", null, false);
        toBePaidBalanceView.showBalance("待回款总额", null, false);
        // Licence layout rights remove an item with GONE, and updateBalances never changes item
        // visibility, so an item without the right stays hidden after updateBalances too.
        opportunityBalanceView.setVisibility(CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_TotalOpportunityAmount) ? android.view.View.VISIBLE : android.view.View.GONE);
        paymentBalanceView.setVisibility(CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_TotalPaymentAmount) ? android.view.View.VISIBLE : android.view.View.GONE);
        orderBalanceView.setVisibility(CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_TotalOrderAmount) ? android.view.View.VISIBLE : android.view.View.GONE);
        refundBalanceView.setVisibility(CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_TotalRefundAmount) ? android.view.View.VISIBLE : android.view.View.GONE);
        returnOrderBalanceView.setVisibility(CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_ReturnOrderAmount) ? android.view.View.VISIBLE : android.view.View.GONE);
        toBePaidBalanceView.setVisibility(CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_TobePaymentAmount) ? android.view.View.VISIBLE : android.view.View.GONE);

        // Kept hidden until the first updateBalances call.
        balanceLayout.setVisibility(android.view.View.GONE);
    }

    public void updateBalances(CustomerOverviewInfo customerOverviewInfo, List<ObjectWithFunc> objectWithFuncs) {
        // Assumes both arguments are non-null; the loop and the field reads throw on null.
        this.balanceLayout.setVisibility(android.view.View.VISIBLE);

        boolean hasOpportunity = false;
        boolean hasOrder = false;
        boolean hasPayment = false;
        boolean hasRefund = false;
        boolean hasReturnOrder = false;
        for (ObjectWithFunc objectWithFunc : objectWithFuncs) {
            // The int type of each related object selects which totals are unmasked; types other
            // than these four change nothing.
            int apiName = objectWithFunc.type;
            if (apiName == ServiceObjectType.Opportunity.value) {
                hasOpportunity = true;
            } else if (apiName == ServiceObjectType.Order.value) {
                // An Order entry unmasks both the order total and the return order total; no
                // separate type is checked for returns.
                hasOrder = true;
                hasReturnOrder = true;
            } else if (apiName == ServiceObjectType.Payment.value) {
                hasPayment = true;
            } else if (apiName == ServiceObjectType.Refund.value) {
                hasRefund = true;
            }
        }

        // To-be-paid shows only when order, payment and refund are all present; for example, Order
        // and Payment alone give false, so it shows *** 元.
        boolean hasToBePaid = hasOrder && hasPayment && hasRefund;
        BalanceFormatHelper.BalanceEntity opporBalance = parseBalance(customerOverviewInfo.opportunityMoney);
        BalanceFormatHelper.BalanceEntity paymentBalance = parseBalance(customerOverviewInfo.paymentMoney);
        BalanceFormatHelper.BalanceEntity orderBalance = parseBalance(customerOverviewInfo.customerOrderMoney);
        BalanceFormatHelper.BalanceEntity refundBalance = parseBalance(customerOverviewInfo.refundMoney);
        BalanceFormatHelper.BalanceEntity returnOrderBalance = parseBalance(customerOverviewInfo.returnOrderMoney);
        BalanceFormatHelper.BalanceEntity toBePaidBalance = parseBalance(customerOverviewInfo.waitPaymentMoney);

        // Each entity may be null, which showBalance renders as 0 元 when its flag is true.
        opportunityBalanceView.showBalance("商机总额", opporBalance, hasOpportunity);
        paymentBalanceView.showBalance("回款总额", paymentBalance, hasPayment);
        orderBalanceView.showBalance("订单总额", orderBalance, hasOrder);
        refundBalanceView.showBalance("退款总额", refundBalance, hasRefund);
        returnOrderBalanceView.showBalance("退单总额", returnOrderBalance, hasReturnOrder);
        toBePaidBalanceView.showBalance("待回款总额", toBePaidBalance, hasToBePaid);
    }

    /**
     * Returns null for null or empty text, or when parsing throws NumberFormatException; for
     * example, an empty waitPaymentMoney yields null, and a visible item then shows 0 元.
     */
    private BalanceFormatHelper.BalanceEntity parseBalance(String money) {
        BalanceFormatHelper.BalanceEntity balanceEntity = null;
        if (!TextUtils.isEmpty(money)) {
            try {
                double value = SafeStrUtils.parseDoubleSafe(money);
                balanceEntity = BalanceFormatHelper.formatSigned(value);
            } catch (NumberFormatException e) {
                // The exception is only logged, so one bad amount does not stop the other totals
                // from showing.
                e.printStackTrace();
            }
        }
        return balanceEntity;
    }

}
