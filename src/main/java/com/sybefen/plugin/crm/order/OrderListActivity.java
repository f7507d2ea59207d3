/*
 * Lists orders inside the shared CRM list screen, supplying the order filter type, search hint and
 * list fragment. The base class calls loadFragment with a filter result to place OrderListFragment
 * in its frame. The search tap opens a separate search screen. The add permission is registered
 * first, and the add button in the title bar is offered only when that permission comes back
 * granted.
 */
package com.sybefen.plugin.crm.order;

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
import com.sybefen.plugin.crm.metadata.orderproduct.activity.AddOrderController;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends CrmBaseListActivity {
    private OrderListFragment mFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, OrderListActivity.class);
    }

    private String mOrderRecordType;

    @Override
    protected CrmListConfig getCrmListConfig(Bundle savedInstanceState) {
        // A null config is returned, so any list configuration falls to the base class's handling
        // of null.
        return null;
    }

    @Override
    protected String getSearchHint() {
        return "搜索" + ServiceObjectType.Order.description;
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult filterResult) {
        // The filter result is not forwarded, so search always starts from a fresh search screen.
        Intent intent = OrderSearchActivity.getIntent(this);
        startActivity(intent);//连接搜索
    }

    @Override
    protected CustomFilterType getListType() {
        return CustomFilterType.ORDER;
    }

    @Override
    protected CrmBaseListFragment loadFragment(int frameLayoutId, GetFiltersByTableNameResult filterResult) {
        // The created fragment is kept in mFragment as well as returned to the caller.
        mFragment = OrderListFragment.newInstance(filterResult, false);
        // commitAllowingStateLoss lets the replace go ahead even after the activity has saved its
        // state, instead of throwing, at the cost of losing this transaction if the activity is
        // later restored.
        getSupportFragmentManager().beginTransaction().replace(frameLayoutId, mFragment).commitAllowingStateLoss();
        return mFragment;
    }

    @Override
    protected void registerAuthsForAdd() {
        // Trade_Add is requested here so that it can appear in the list passed to
        // specifyTitleRightOpsViews.
        mWantAuthsForAdd.add(AllAuthEnum.Trade_Add);
    }

    //标题栏button添加
    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> authEnums) {
        // Without Trade_Add the returned list stays empty, so no add button is shown.
        List<TitleButtonDesc> viewList = new ArrayList<>();
        // add
        if (authEnums.contains(AllAuthEnum.Trade_Add)) {//添加
            viewList.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //monitor
                    BizHelper.trackListAction(getObjType(), BizAction.Add);
                    // The add is tracked before the add flow is started, and this activity is
                    // passed as both of the first two arguments.
                    AddOrderController.startAdd(OrderListActivity.this, OrderListActivity.this, true);
                }
            }));
        }
        return viewList;
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.Order;
    }
}
