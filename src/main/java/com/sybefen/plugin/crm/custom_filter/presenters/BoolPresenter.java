/*
 * Turns a field of type 5 into a single-choice picker and back into filter conditions. createView
 * looks up any stored value through the base class's findFilterValue and preselects the matching
 * index. getConditionInfos reads the picker's status and fills a two-slot condition array, which
 * buildResultArg hands to createResultArg.
 */
package com.sybefen.plugin.crm.custom_filter.presenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.SingleChoiceModel2;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.custom_filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelViewArg;

import java.util.List;

public class BoolPresenter extends BaseFilterPresenter {

    @Override
    public boolean isApplicable(Object arg) {
        // The cast means arg must be a FilterModelViewArg or null, or a ClassCastException is
        // thrown; isBoolFilter then handles the null case.
        return isBoolFilter((FilterModelViewArg) arg);
    }

    @Override
    protected Object buildResult(ModelView view, Object arg) {
        return buildResultArg(view, (FilterModelViewArg) arg);
    }

    @Override
    protected void initView(ModelView view, FilterModelViewArg arg) {

    }

    @Override
    protected ModelView createView(Context context, FilterModelViewArg arg) {
        SingleChoiceModel2 bool = new SingleChoiceModel2(context, true);

        String filterValue = findFilterValue(arg.itemInfo, arg.conditions);
        // Stays -1 when there is no stored value, or when the value is neither "true" nor "false";
        // index 0 stands for "true" and index 1 for "false".
        int i = -1;

        if (filterValue != null) {
            if (filterValue.equals("true"))
                i = 0;
            else if (filterValue.equals("false"))
                i = 1;
        }

        bool.selectIndex(i);

        return bool;
    }

    protected FilterModelResultArg buildResultArg(ModelView view, FilterModelViewArg arg) {
        return super.createResultArg(getConditionInfos(view));
    }

    @Override
    protected FilterConditionInfo[] getConditionInfos(ModelView view) {
        // Two slots are always returned, and the second keeps a null field name, so only the first
        // one carries a condition for this field type.
        FilterConditionInfo[] infos = {new FilterConditionInfo(), new FilterConditionInfo()};
        FilterItemInfo itemInfo = (FilterItemInfo) view.getFieldData();

        infos[0].fieldName = itemInfo.fieldName;
        infos[0].filterValue = null;

        infos[1].fieldName = null;

        SingleChoiceModel2 model = (SingleChoiceModel2) view;

        // Only the three statuses below set a value; any other status leaves the first slot with a
        // null value and its comparison untouched. In the text case the selected index is compared
        // to the default key, and a match gives "true".
        if (model.getStatus() == SingleChoiceModel2.Status.TEXT) {
            infos[0].filterValue = model.getSelectedIndex() == model.getDefaultKey() ? "true" : "false";
            infos[0].comparison = 1;
        } else if (model.getStatus() == SingleChoiceModel2.Status.EMPTY) {
            infos[0].filterValue = "";
            // The two emptiness checks both send an empty string and differ only in comparison, 9
            // versus 10.
            infos[0].comparison = 9;
        } else if (model.getStatus() == SingleChoiceModel2.Status.NOT_EMPTY) {
            infos[0].filterValue = "";
            infos[0].comparison = 10;
        }

        return infos;
    }

    @Override
    protected String findFilterValue(FilterItemInfo itemInfo, List<FilterConditionInfo> conditions) {
        return super.findFilterValue(itemInfo, conditions);
    }

    public boolean isBoolFilter(FilterModelViewArg arg) {
        return arg != null && arg.itemInfo != null && arg.itemInfo.fieldType == 5;
    }
}
