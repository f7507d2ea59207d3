/*
 * Static launchers for CRM screens. Each takes the calling BaseActivity and, for the menu entries,
 * the clicked view. Most start an activity through the target's getIntent factory or an explicit
 * Intent. The feed, the BI board and the BI home go through Shell or the host interface instead.
 * openMetaDataList serves dynamically configured menus by turning a menu's extra info into an
 * ObjectDescribe for the generic metadata list.
 */
package com.sybefen.plugin.crm.crm_home.menu;

import android.content.Intent;
import android.view.View;

import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.list.MetaDataListAct;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.crm.config.CrmFeedConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.bill.BillListAct;
import com.sybefen.plugin.crm.checkrepeat.checkarg.CheckArgAct;
import com.sybefen.plugin.crm.contact.ContactListActivity;
import com.sybefen.plugin.crm.contract.ContractListActivity;
import com.sybefen.plugin.crm.crmremind.CrmRemindAct;
import com.sybefen.plugin.crm.customer.CustomerListActivity;
import com.sybefen.plugin.crm.customer.highsea.HighSeaListActivity;
import com.sybefen.plugin.crm.leads.LeadsListAct;
import com.sybefen.plugin.crm.leads.LeadsPoolAct;
import com.sybefen.plugin.crm.map.NearCustomerActivity;
import com.sybefen.plugin.crm.opportunity.OpportunityListAct;
import com.sybefen.plugin.crm.payment.PaymentListActivity;
import com.sybefen.plugin.crm.product.ProductListActivity;

public class CrmMenuService {
    public static void openCrmRemind(final BaseActivity context, final View view) {
        context.startActivity(CrmRemindAct
                .getCrmRemindIntent(context, null, 0, null));
    }

    public static void openCrmFeed(final BaseActivity context, final View v) {
        // The feed opens through Shell with a config that enables filtering, not through
        // startActivity.
        Shell.goCrmInfo(context,new CrmFeedConfig.Builder().setCanFilter(true).build());
    }

    public static void openCustomerList(final BaseActivity context, final View v) {
        context.startActivity(CustomerListActivity.getIntent(context));
    }

    public static void openLeadsList(final BaseActivity context, final View v) {
        context.startActivity(LeadsListAct.getIntent(context));
    }

    public static void openContactList(final BaseActivity context, final View v) {
        // The contact and opportunity lists start from explicit Intents with no extras, unlike the
        // others, which use getIntent factories.
        context.startActivity(new Intent(context, ContactListActivity.class));
    }

    public static void openNearCustomer(final BaseActivity context, final View v) {
        context.startActivity(NearCustomerActivity.getIntent(context));
    }

    @Deprecated
    public static void doNothing(final BaseActivity context, final View v) {

    }

    public static void openBIDataBoard(final BaseActivity context, final View v) {
        // The BI data board opens through the host's BI page interface rather than startActivity.
        HostInterfaceManager.getBIGoPage().go2BIDataBoard(context);
    }

    public static void openHighSeaList(final BaseActivity context, final View v) {
        context.startActivity(HighSeaListActivity.getIntent(context));
    }

    public static void openLeadsPool(final BaseActivity context, final View v) {
        context.startActivity(LeadsPoolAct.getIntent(context));
    }

    public static void openProductList(final BaseActivity context, final View v) {
        context.startActivity(ProductListActivity.getIntent(context));
    }

    public static void openOpportunityList(final BaseActivity context, final View v) {
        context.startActivity(new Intent(context, OpportunityListAct.class));
    }

    public static void openPaymentList(final BaseActivity context, final View v) {
        context.startActivity(PaymentListActivity.getIntent(context));
    }

    public static void openContractList(final BaseActivity context, final View v) {
        context.startActivity(ContractListActivity.getIntent(context));
    }

    public static void openBillList(final BaseActivity context, final View v) {
        context.startActivity(BillListAct.getIntent(context));

    }

    /**
     * Unlike the menu launchers, this one takes no view; it goes to the BI home through Shell.
     */
    public static void openCrmShell(final BaseActivity context) {
        Shell.goBIHome(context);
    }

    public static void openCheckArg(final BaseActivity context, final View v) {
        context.startActivity(CheckArgAct.getIntent(context));
    }


    /**
     * Requires a non-null menu. It reads the API name from the extra info, which is the same value
     * that setExtraInfoAndId copies into the menu's id.
     */
    public static void openMetaDataList(final BaseActivity context, final CrmMenu menu) {
        String apiName = "";
        String displayName = "";
        // Without extra info, both names keep their initial values, and the describe is still
        // built and launched.
        if (menu.getExtraInfo() != null) {
            apiName = menu.getExtraInfo().getApiName();
            displayName = menu.getExtraInfo().getDisplayName();
        }
        final ObjectDescribe describe = new ObjectDescribe();
        describe.setApiName(apiName);
        describe.setDisplayName(displayName);

        context.startActivity(MetaDataListAct.getIntent(context, describe));
    }

}
