/*
 * Presents BALANCE_VERTICAL items with a BalanceVerticalModel, whose balance comes from the
 * subtitle and whose title comes from the text. createViewInstance sets both when it builds the
 * view, and bindView sets them again on a reused view.
 */
package com.sybefen.plugin.crm.commonitems.viewpresenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.BalanceVerticalModel;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;

public class BalanceVerticalPresenter extends BaseObjItemViewPresenter {
    @Override
    public boolean accepts(ObjItemData originData) {
        return matches(originData);
    }

    public boolean matches(ObjItemData oid) {
        // Returns false for null data, so accepts never reads the type of a null item.
        return oid != null && oid.type == ObjItemType.BALANCE_VERTICAL;
    }

    @Override
    protected void bindView(CrmModelView modelView, ObjItemData itemData) {
        // Any other view class is ignored rather than cast.
        if (modelView instanceof BalanceVerticalModel) {
            ((BalanceVerticalModel) modelView).setBalance(itemData.subtitle);
            modelView.setTitle(itemData.text);
        }
    }

    @Override
    protected CrmModelView createViewInstance(Context context, ObjItemData itemData) {
        BalanceVerticalModel balanceModel = new BalanceVerticalModel(context);
        balanceModel.setBalance(itemData.subtitle);
        balanceModel.setTitle(itemData.text);
        return balanceModel;
    }
}
