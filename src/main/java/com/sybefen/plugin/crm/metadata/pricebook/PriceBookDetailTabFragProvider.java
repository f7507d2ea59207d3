/*
 * Chooses the fragment for each detail tab of a price book screen. createTabFragment builds one
 * tab argument, then maps tab type 1 to a plain detail tab and tab type 2 to a master-detail tab.
 * PriceBookDetailMDTabFrag is used only when the tab lists price book products and the current
 * object is itself a price book. Any other tab type returns null.
 */
package com.sybefen.plugin.crm.metadata.pricebook;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.GroupComponent;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFragArg;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFragProvider;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

import java.util.List;

public class PriceBookDetailTabFragProvider extends DetailTabFragProvider {

    @Override
    protected Fragment createTabFragment(Layout layout, GroupComponent component, ObjectDescribe objectDescribe, ObjectData objectData, List<RefTabObject> refTabObjects) {

        Fragment fragment = null;
        DetailTabFragArg tabFragArg = null;

        int tabType = getTabType(component);
        // The argument is built once before the switch and is shared by every branch.
        tabFragArg = createTabArg(layout, component, objectDescribe, objectData, refTabObjects);
        switch (tabType) {
            case 1:
                fragment = DetailTabFrag.newInstance(tabFragArg);
                break;
            case 2:
                String objectApiName_Detail = getRefObjectApiName(component);
                // Both names must match; a product tab on another object, or another detail tab on
                // a price book, falls back to the generic DetailMDTabFrag.
                if (TextUtils.equals(objectApiName_Detail, CoreObjType.PriceBookProduct.apiName)
                        && TextUtils.equals(objectDescribe.getApiName(), CoreObjType.PriceBook.apiName)) {
                    // Passes true as the show-all flag; the break keeps the generic fragment below
                    // from replacing this one.
                    fragment = PriceBookDetailMDTabFrag.newInstance(tabFragArg, refTabObjects, true);
                    break;
                }
                fragment = DetailMDTabFrag.newInstance(tabFragArg);
                break;
        }
        // Null when tabType is neither 1 nor 2.
        return fragment;
    }


}
