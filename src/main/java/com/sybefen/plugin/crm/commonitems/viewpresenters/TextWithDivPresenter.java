/*
 * Presents TEXT_WITH_DIV items with a TextModelWithDiv whose title is drawn fake-bold. Creation
 * loads the subtitle and text separately and sets no colors. bindView sets both strings in one
 * setTitleAndValue call, then applies the item's colors when they are nonzero.
 */
package com.sybefen.plugin.crm.commonitems.viewpresenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModelWithDiv;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;

public class TextWithDivPresenter extends BaseObjItemViewPresenter {
    @Override
    public boolean accepts(ObjItemData originData) {
        return matches(originData);
    }

    public boolean matches(ObjItemData oid) {
        return oid != null && oid.type != null && oid.type == ObjItemType.TEXT_WITH_DIV;
    }

    @Override
    protected void bindView(CrmModelView modelView, ObjItemData itemData) {
        if (modelView instanceof TextModelWithDiv) {
            TextModelWithDiv textModelWithDiv = ((TextModelWithDiv) modelView);
            // The text becomes the title and the subtitle the value, matching what
            // createViewInstance shows.
            textModelWithDiv.setTitleAndValue(itemData.text, itemData.subtitle);
            // A color of 0 leaves the current content or title color in place.
            if (itemData.getTextColor() != 0) {
                ((TextModelWithDiv) modelView).getContentView().setTextColor(itemData.getTextColor());
            }
            if (itemData.getColor() != 0) {
                ((TextModelWithDiv) modelView).getTitleView().setTextColor(itemData.getColor());
            }
        }
    }

    @Override
    protected CrmModelView createViewInstance(Context context, ObjItemData itemData) {
        TextModelWithDiv m = new TextModelWithDiv(context);
        // Bolding happens only at creation and persists when the view is reused.
        m.getTitleView().getPaint().setFakeBoldText(true);
        m.loadData(itemData.subtitle);
        m.setTitle(itemData.text);
        return m;
    }
}
