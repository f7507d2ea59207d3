/*
 * Lists trade bills in a plain list with no classify bar and no view switch. The list itself is a
 * non-search BillListFrag placed in the given container. Tapping search in the title bar opens
 * BillSearchAct. An add button appears only when the combined permissions include the add-bill
 * permission; tapping it records the add action and opens the screen for adding a bill.
 */
package com.sybefen.plugin.crm.bill;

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

public class BillListAct extends CrmBaseListActivity {


    /**
     * Holds the fragment created in loadFragment, replaced each time loadFragment runs.
     */
    private BillListFrag mFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, BillListAct.class);
    }

    @Override
    protected CrmListConfig getCrmListConfig(Bundle savedInstanceState) {
        return new CrmListConfig.Builder()
                .setPureList(true)
                .setShowClassify(false)
                .setShowViewSwitch(false)
                .build();
    }

    @Override
    protected String getSearchHint() {
        return getResources().getString(R.string.search_bill);
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult getFiltersByTableNameResult) {
        startActivity(BillSearchAct.getIntent(this));
    }

    @Override
    protected CustomFilterType getListType() {
        return CustomFilterType.TRADE_BILL;
    }


    @Override
    protected CrmBaseListFragment loadFragment(int containerId, GetFiltersByTableNameResult getFiltersByTableNameResult) {
        mFragment = BillListFrag.newInstance(getFiltersByTableNameResult,false);
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the risk that the change is not restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, mFragment).commitAllowingStateLoss();
        return mFragment;
    }

    @Override
    protected void registerAuthsForAdd() {
        // Adds the add-bill permission to the inherited list of permissions wanted for adding.
        mWantAuthsForAdd.add(AllAuthEnum.Trade_AddBill);
    }

    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> allCombinePermissions) {
        List<TitleButtonDesc> buttons = new ArrayList<>();

        // Without the add-bill permission the list stays empty and no right-side title button is
        // shown.
        if (allCombinePermissions.contains(AllAuthEnum.Trade_AddBill)) {
            buttons.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add action is recorded before the add screen starts.
                    BizHelper.trackListAction(getObjType(), BizAction.Add);
                    startActivity(AddOrEditBillActivity.getAddedToDetailIntent(mContext));
                }
            }));
        }

        return buttons;
    }


    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.Bill;
    }

}
