/*
 * Hosts the payment list. It supplies the list type, search hint and object type to the shared
 * list activity, loads the filtered list fragment, and shows an add button only when the
 * add-payment permission is granted. Tapping search opens a separate search screen, and the add
 * button records the action before it opens the add form.
 */
package com.sybefen.plugin.crm.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.filter.beans.CrmListConfig;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;

import java.util.ArrayList;
import java.util.List;

public class PaymentListActivity extends CrmBaseListActivity {
    private PaymentListFragment mFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, PaymentListActivity.class);
    }

    @Override
    protected CrmListConfig getCrmListConfig(Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected String getSearchHint() {
        return "搜索回款";
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult result) {
        // The filter result is not passed on; the search screen opens with no arguments.
        startActivity(PaymentSearchActivity.getIntent(this));
    }

    @Override
    protected CustomFilterType getListType() {
        return CustomFilterType.TRADE_PAYMENT;
    }

    @Override
    protected CrmBaseListFragment loadFragment(int container, GetFiltersByTableNameResult result) {
        // The fragment is kept in mFragment and also returned to the base.
        mFragment = PaymentListFragment.newInstanceWithFilters(result, false);
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, where a plain commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(container, mFragment)
                .commitAllowingStateLoss();
        return mFragment;
    }

    @Override
    protected void registerAuthsForAdd() {
        // Requests the add-payment permission. specifyTitleRightOpsViews later looks for the same
        // value in the granted list.
        mWantAuthsForAdd.add(AllAuthEnum.Trade_AddPayment);
    }

    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> permission) {
        // If the permission is missing, an empty list is returned and no title button appears.
        List<TitleButtonDesc> rightOpDescList = new ArrayList<>();
        if (permission.contains(AllAuthEnum.Trade_AddPayment)) {
            rightOpDescList.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add action is tracked before the screen is opened.
                    BizHelper.trackListAction(getObjType(), BizAction.Add);
                    startActivity(AddOrEditPaymentAct.getAddedToDetailIntent(mContext));
                }
            }));
        }
        return rightOpDescList;
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.Payment;
    }
}
