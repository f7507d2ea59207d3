/*
 * Hosts the refund list screen on top of the shared CRM list activity. It supplies the refund
 * filter type and creates a RefundListFragment inside the container the base class gives it.
 * Search taps go to RefundSearchActivity. An add button is described only when the user holds
 * Trade_AddRefund, the permission registered in registerAuthsForAdd.
 */
package com.sybefen.plugin.crm.refund;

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

public class RefundListActivity extends CrmBaseListActivity {
    public static Intent getIntent(Context context) {
        return new Intent(context, RefundListActivity.class);
    }

    @Override
    protected CrmListConfig getCrmListConfig(Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected String getSearchHint() {
        return getResources().getString(R.string.search_refund);
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult getFiltersByTableNameResult) {
        // Search opens a separate search activity; the filter result passed in is not forwarded to
        // it.
        startActivity(RefundSearchActivity.getIntent(this));
    }

    @Override
    protected CustomFilterType getListType() {
        return CustomFilterType.REFUND;
    }

    @Override
    protected CrmBaseListFragment loadFragment(int layoutId, GetFiltersByTableNameResult getFiltersByTableNameResult) {
        // needRefresh is false here. commitAllowingStateLoss lets the replace go through even
        // after the activity's state has been saved, instead of throwing. The transaction can then
        // be lost if that state is restored.
        RefundListFragment refundListFragment = RefundListFragment.newInstance(getFiltersByTableNameResult, false);
        getSupportFragmentManager().beginTransaction().replace(layoutId, refundListFragment).commitAllowingStateLoss();
        return refundListFragment;
    }

    @Override
    protected void registerAuthsForAdd() {
        // Declares Trade_AddRefund as the permission this screen wants for adding refunds.
        mWantAuthsForAdd.add(AllAuthEnum.Trade_AddRefund);
    }

    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> allAuthEnums) {
        List<TitleButtonDesc> result = new ArrayList<>();
        // Without Trade_AddRefund the returned list is empty, so no add button is described.
        if (allAuthEnums.contains(AllAuthEnum.Trade_AddRefund))
            result.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the add action for the refund type before opening the add screen.
                    BizHelper.trackListAction(getObjType(), BizAction.Add);
                    startActivity(AddOrEditRefundAct.getAddedToDetailIntent(mContext));
                }
            }));
        return result;
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.Refund;
    }
}
