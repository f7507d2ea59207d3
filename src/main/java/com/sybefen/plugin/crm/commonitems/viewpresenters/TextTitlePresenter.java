/*
 * Presents TEXT_TITLE items with a TextModel1 styled larger than TextPresenter's: title and
 * content are 15dp and share one fixed dark color, with the same span and padding handling.
 * bindView only reloads the subtitle and text on a reused view.
 */
package com.sybefen.plugin.crm.commonitems.viewpresenters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel1;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;

public class TextTitlePresenter extends BaseObjItemViewPresenter {
    @Override
    public boolean accepts(ObjItemData originData) {
        return matches(originData);
    }

    public boolean matches(ObjItemData oid) {
        return oid != null && oid.type != null && oid.type == (ObjItemType.TEXT_TITLE);
    }

    @Override
    protected void bindView(CrmModelView modelView, ObjItemData itemData) {
        if (modelView instanceof TextModel1) {
            ((TextModel1) modelView).loadData(itemData.subtitle);
            modelView.setTitle(itemData.text);
        }
    }

    @Override
    protected CrmModelView createViewInstance(Context context, ObjItemData itemData) {
        TextModel1 m = new TextModel1(context);
        m.loadData(itemData.subtitle);
        m.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        m.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // These fixed colors are set before the optional item colors, so a nonzero getColor or
        // getTextColor applied later overrides them.
        m.getContentView().setTextColor(Color.parseColor("#3b4047"));
        m.getTitleView().setTextColor(Color.parseColor("#3b4047"));
        m.setTitle(itemData.text);
        // A span above 1 caps the title at span lines and adds 2dp of line spacing.
        if (itemData.span > 1) {
            m.getTitleView().setMaxLines(itemData.span);
            m.getTitleView().setLineSpacing(FSScreen.dip2px(context, 2), 1);
        }
        if (itemData.hasPadding()) {
            CrmModelView v = m;
            v.getView().setPadding(0, itemData.getPaddingLeft(), 0, itemData.getPaddingTop());
        }
        // bindView does not reapply colors, so a reused view keeps the colors of the item it was
        // created for.
        if (itemData.getColor() != 0) {
            m.getTitleView().setTextColor(itemData.getColor());
        }
        if (itemData.getTextColor() != 0) {
            m.getContentView().setTextColor(itemData.getTextColor());
        }
        return m;
    }
}
