/*
 * Filter view that, after the base class binds each filter item, reworks single-choice items: it
 * fills their options from the item's enum details, turns option flags off and enables the
 * not-limit choice.
 */
package com.sybefen.plugin.crm.customer.views;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.filter.FilterUtils;
import com.sybefen.plugin.crm.filter.modelviews.SingleChoiceModel2;
import com.sybefen.plugin.crm.filter.presenters.base.FilterModelViewArg;
import com.sybefen.plugin.crm.selectobject.views.CommonSelectFilterView;

import java.util.List;

public class HighSeaRecordFilterView extends CommonSelectFilterView {
    public HighSeaRecordFilterView(Context context) {
        super(context);
    }

    @Override
    protected void onItemViewBound(CrmModelView modelView, FilterModelViewArg item) {
        // The base binding runs first, so the settings below override whatever it applied to the
        // single-choice view.
        super.onItemViewBound(modelView, item);
        if (modelView instanceof SingleChoiceModel2){
            SingleChoiceModel2 singleChoiceView = (SingleChoiceModel2) modelView;
            List<String> optionList = FilterUtils.toOptions(item.filterItem.enumDetails);
            singleChoiceView.setOptionFlags(false);
            singleChoiceView.setNotLimitEnabled(true);
            singleChoiceView.setOptions(optionList);
        }
    }
}
