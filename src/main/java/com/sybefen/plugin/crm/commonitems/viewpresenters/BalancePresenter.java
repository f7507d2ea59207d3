/*
 * Presents items of type BALANCE as a BalanceModel. accepts filters by type, and
 * createViewInstance builds a view that shows the subtitle as the balance. bindView later writes
 * both the subtitle and the text into a BalanceModel it is given.
 */
package com.sybefen.plugin.crm.commonitems.viewpresenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.BalanceModel;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;

public class BalancePresenter extends BaseObjItemViewPresenter {
    @Override
    public boolean accepts(ObjItemData originData) {
        // Null data and every other type are rejected.
        return matches(originData);
    }

    public boolean matches(ObjItemData oid) {
        return oid != null && oid.type == ObjItemType.BALANCE;
    }

    @Override
    protected void bindView(CrmModelView modelView, ObjItemData itemData) {
        // Views of any other class are left untouched.
        if (modelView instanceof BalanceModel) {
            ((BalanceModel) modelView).setBalance(itemData.subtitle);
            ((BalanceModel) modelView).setTitle(itemData.text);
        }
    }

    @Override
    protected CrmModelView createViewInstance(Context context, ObjItemData itemData) {
        BalanceModel balanceModel = new BalanceModel(context);
        balanceModel.setBalance(itemData.subtitle);
        return balanceModel;
    }
}
