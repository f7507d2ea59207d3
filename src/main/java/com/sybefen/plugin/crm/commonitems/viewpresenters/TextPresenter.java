/*
 * Presents TEXT items with a TextModel1 that shows the text as its title and the subtitle as its
 * content. createViewInstance applies one-time styling (12dp sizes, an optional bold title, a line
 * limit, padding) plus optional colors. bindView refreshes only the strings and the colors, so a
 * reused view keeps the styling it got at creation.
 */
package com.sybefen.plugin.crm.commonitems.viewpresenters;

import android.content.Context;
import android.util.TypedValue;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel1;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;

public class TextPresenter extends BaseObjItemViewPresenter {
    @Override
    public boolean accepts(ObjItemData originData) {
        return matches(originData);
    }

    public boolean matches(ObjItemData oid) {
        return oid != null && oid.type != null && oid.type == ObjItemType.TEXT;
    }

    @Override
    protected void bindView(CrmModelView modelView, ObjItemData itemData) {
        if (modelView instanceof TextModel1) {
            ((TextModel1) modelView).loadData(itemData.subtitle);
            modelView.setTitle(itemData.text);
            // A color of 0 counts as unset and keeps the view's current color, so a fully
            // transparent color cannot be requested.
            if (itemData.getColor() != 0) {
                ((TextModel1) modelView).getTitleView().setTextColor(itemData.getColor());
            }
            if (itemData.getTextColor() != 0) {
                ((TextModel1) modelView).getContentView().setTextColor(itemData.getTextColor());
            }
        }
    }

    @Override
    protected CrmModelView createViewInstance(Context context, ObjItemData itemData) {
        TextModel1 m = new TextModel1(context);
        m.setTitle(itemData.text);
        m.loadData(itemData.subtitle);
        // Here showDivider only makes the title fake-bold; no divider is touched.
        if (itemData.showDivider) {
            m.getTitleView().getPaint().setFakeBoldText(true);
        }
        m.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        m.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        if (itemData.getColor() != 0) {
            m.getTitleView().setTextColor(itemData.getColor());
        }
        if (itemData.getTextColor() != 0) {
            m.getContentView().setTextColor(itemData.getTextColor());
        }
        // With span 3, for example, the title may wrap to three lines with 2dp of extra spacing; a
        // span of 0 or 1 leaves the line limit unchanged.
        if (itemData.span > 1) {
            m.getTitleView().setMaxLines(itemData.span);
            m.getTitleView().setLineSpacing(FSScreen.dip2px(context, 2), 1);
        }
        if (itemData.hasPadding()) {
            CrmModelView v = m;
            v.getView().setPadding(0, itemData.getPaddingLeft(), 0, itemData.getPaddingTop());
        }
        return m;
    }
}
