/*
 * Presents TEXT_WITH_STAT items with a TextWithStatModel: the text becomes the title, and the
 * item's sortOrder together with extraText are handed to setStat. createViewInstance and bindView
 * write the same fields, so a new view and a rebound one show the same content.
 */
package com.sybefen.plugin.crm.commonitems.viewpresenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.TextWithStatModel;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;

public class TextWithStatPresenter extends BaseObjItemViewPresenter {
    @Override
    public boolean accepts(ObjItemData originData) {
        return matches(originData);
    }

    public boolean matches(ObjItemData oid) {
        // Null items and items with a null type fail this check.
        return oid != null && oid.type != null && oid.type == ObjItemType.TEXT_WITH_STAT;
    }

    @Override
    protected void bindView(CrmModelView modelView, ObjItemData itemData) {
        // Only a TextWithStatModel is updated; other views are skipped.
        if (modelView instanceof TextWithStatModel) {
            modelView.setTitle(itemData.text);
            ((TextWithStatModel) modelView).setStat(itemData.sortOrder, itemData.extraText);
        }
    }

    @Override
    protected CrmModelView createViewInstance(Context context, ObjItemData itemData) {
        TextWithStatModel statModel = new TextWithStatModel(context);
        statModel.setTitle(itemData.text);
        statModel.setStat(itemData.sortOrder, itemData.extraText);
        return statModel;
    }
}
