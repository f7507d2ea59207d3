/*
 * Item controller for ObjItemData lists. It keys each item by its itemCode and registers six item
 * presenters in a fixed order at construction.
 */
package com.sybefen.plugin.crm.commonitems;

import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonitems.viewpresenters.BalancePresenter;
import com.sybefen.plugin.crm.commonitems.viewpresenters.BalanceVerticalPresenter;
import com.sybefen.plugin.crm.commonitems.viewpresenters.TextPresenter;
import com.sybefen.plugin.crm.commonitems.viewpresenters.TextTitlePresenter;
import com.sybefen.plugin.crm.commonitems.viewpresenters.TextWithDivPresenter;
import com.sybefen.plugin.crm.commonitems.viewpresenters.TextWithStatPresenter;

public class ObjItemModelViewController extends CustomModelViewController<ObjItemData, Object> {

    public  ObjItemModelViewController() {
        super(new IArgIdProvider() {
            @Override
            public String getId(Object objData) {
                // Any object that is not an ObjItemData throws ClassCastException here.
                return getItemId((ObjItemData) objData);
            }

            public String getItemId(ObjItemData objItemData) {
                // The id is the decimal itemCode, so 0 becomes "0" and two items with the same
                // code share one id.
                return objItemData.itemCode + "";
            }
        });
        // Registration happens in the constructor, so every controller instance starts with the
        // same six presenters.
        this.addViewPresenter(new TextPresenter());
        this.addViewPresenter(new TextTitlePresenter());
        this.addViewPresenter(new BalancePresenter());
        this.addViewPresenter(new BalanceVerticalPresenter());
        this.addViewPresenter(new TextWithStatPresenter());
        this.addViewPresenter(new TextWithDivPresenter());
    }

}
