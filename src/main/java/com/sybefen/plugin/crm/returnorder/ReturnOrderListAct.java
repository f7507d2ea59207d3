/*
 * List screen for return orders on CrmBaseListActivity. It names the filter and object types,
 * loads a ReturnOrderListFrag into the given container, and sends the title bar search to
 * ReturnOrderSearchAct with the current filter result. registerAuthsForAdd requests the
 * ReturnOrder_Add authority, and specifyTitleRightOpsViews shows an add button only when that
 * authority is in the list it is given.
 */
package com.sybefen.plugin.crm.returnorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.R;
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

public class ReturnOrderListAct extends CrmBaseListActivity {
    public static Intent getIntent(Context context) {
        return new Intent(context, ReturnOrderListAct.class);
    }

    @Override
    protected CrmListConfig getCrmListConfig(Bundle savedInstanceState) {
        // No list configuration is supplied here; null is returned as is.
        return null;
    }

    @Override
    protected String getSearchHint() {
        return getResources().getString(R.string.search_return_order);
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult filterResult) {
        startActivity(ReturnOrderSearchAct.getIntent(mContext, filterResult));
    }

    @Override
    protected CustomFilterType getListType() {
        return CustomFilterType.RETURN_ORDER;
    }

    @Override
    protected CrmBaseListFragment loadFragment(int contentRes, GetFiltersByTableNameResult filterResult) {
        // false marks the normal list state, as opposed to the full-search state that
        // ReturnOrderSearchAct requests with true.
        ReturnOrderListFrag fragment = ReturnOrderListFrag.newInstance(filterResult, false);
        // commitAllowingStateLoss lets the replace go through even after state is saved, at the
        // cost of losing it if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(contentRes, fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    protected void registerAuthsForAdd() {
        mWantAuthsForAdd.add(AllAuthEnum.ReturnOrder_Add);
    }

    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(final List<AllAuthEnum> authEnums) {
        // Stays empty when the authority is missing, so no add button is shown.
        final List<TitleButtonDesc> descs = new ArrayList<>();
        if (authEnums.contains(AllAuthEnum.ReturnOrder_Add)) {
            descs.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The add tap is tracked under this list's object type before the add screen
                    // opens.
                    BizHelper.trackListAction(getObjType(), BizAction.Add);
                    startActivity(AddOrEditReturnOrderTabAct.getAddedToDetailIntent(mContext));
                }
            }));
        }
        return descs;
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.ReturnOrder;
    }
}
