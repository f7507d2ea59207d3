/*
 * Base for filter presenters that build a model view for one filter field and turn the conditions
 * entered in that view back into a result. createModelView casts its untyped argument to
 * FilterModelViewArg. Once the parent presenter has built a view, it fills that view with the
 * field info, uses the field caption as the hint and uses a placeholder chosen by field type as
 * the subtitle. Subclasses supply getConditionInfos. buildResultArg expects a two-element array,
 * with index 0 holding the value condition and index 1 the field condition.
 */
package com.sybefen.plugin.crm.custom_filter.presenters.base;

import android.content.Context;
import android.text.TextUtils;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.custom_filter.FilterUtils;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterItemInfo;

import java.util.List;

public abstract class BaseFilterPresenter extends ModelViewPresenter {

    @Override
    public ModelView createModelView(Context context, Object arg) {
        return createFilterView(context, (FilterModelViewArg) arg);
    }

    public ModelView createFilterView(Context context, FilterModelViewArg arg) {
        ModelView modelView = super.createModelView(context, arg);
        if (modelView != null && arg != null) {
            modelView.setFieldData(arg.itemInfo);
            modelView.setHint(arg.itemInfo.fieldCaption);
            modelView.setSubtitle(FilterUtils.placeholderFor(arg.itemInfo.fieldType));
        }
        return modelView;
    }

    protected abstract FilterConditionInfo[] getConditionInfos(ModelView view);

    //add value component,field component if not empty
    protected FilterModelResultArg buildResultArg(FilterConditionInfo[] result) {
        FilterModelResultArg res = new FilterModelResultArg();
        // The value condition is kept when it has a value, or when its comparison is 9 or 10 even
        // with an empty value. The field condition is kept only when its field name is non-empty.
        if (!TextUtils.isEmpty(result[0].filterValue) || isEmptyComparison(result[0])) {
            res.valueCondition = result[0];
        }
        if (!TextUtils.isEmpty(result[1].fieldName)) {
            res.fieldCondition = result[1];
        }
        return res;
    }

    protected boolean isEmptyComparison(FilterConditionInfo info) {
        return info.comparison == 9
                || info.comparison == 10;
    }

    /**
     * Returns the value of the first condition whose field name equals the item's field name. It
     * returns null when the list is null, empty or has no match.
     */
    protected String findFilterValue(FilterItemInfo itemInfo, List<FilterConditionInfo> conditions) {
        if (conditions == null || conditions.size() == 0) {
            return null;
        }
        for (int i = 0; i < conditions.size(); i++) {
            if (TextUtils.equals(itemInfo.fieldName, conditions.get(i).fieldName)) {
                return conditions.get(i).filterValue;
            }
        }
        return null;
    }
}
