/*
 * Shows a one-line text input for items whose fieldType is 1, prefilled with the stored value
 * found for the field. buildResult reads the input back through getConditionInfos into a two-slot
 * condition array whose second slot is left unused. The comparison set on the first slot follows
 * the input's status.
 */
package com.sybefen.plugin.crm.custom_filter.presenters;

import android.content.Context;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.EditTextModel2;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.custom_filter.presenters.base.BaseFilterPresenter;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelResultArg;
import com.sybefen.plugin.crm.custom_filter.presenters.base.FilterModelViewArg;

import java.util.List;

/**
 * 文本筛选
 */
public class TextFilterPresenter extends BaseFilterPresenter{
    @Override
    public boolean accept(Object modelViewArg) {
        // Non-FilterModelViewArg input throws ClassCastException; null is handled by
        // isTextFilterArg.
        FilterModelViewArg arg = (FilterModelViewArg) modelViewArg;
        return isTextFilterArg(arg);
    }

    @Override
    protected Object buildResult(ModelView modelView, Object arg) {
        return buildTextFilterResultArg(modelView, (FilterModelViewArg) arg);
    }

    public boolean isTextFilterArg(FilterModelViewArg arg){
        return arg != null && arg.itemInfo != null && arg.itemInfo.fieldType == 1;
    }

    @Override
    protected void updateModelView(ModelView modelView, FilterModelViewArg arg) {

    }

    @Override
    public ModelView createFilterView(Context context, FilterModelViewArg arg){
        EditTextModel2 model = new EditTextModel2(context);
        model.setSingleLine(true);
        // Input is capped at 1000 characters.
        EditInputUtils.setMaxLength(model.getEditText(), 1000);

        // This is null when no condition carries this field name, and setValue then receives null.
        String filterValue = findFilterValue(arg.itemInfo, arg.conditions);
        //设置内容
        model.setValue(filterValue);

        return model;
    }

    /**
     * 通过FilterItemInfo的fieldName在集合中找到筛选的值
     * @return 返回找到的值,没有找到返回null
     */
    @Override
    protected String findFilterValue(FilterItemInfo filterItemInfo, List<FilterConditionInfo> conditions){
        return super.findFilterValue(filterItemInfo, conditions);
    }


    protected FilterModelResultArg buildTextFilterResultArg(ModelView modelView, FilterModelViewArg arg) {
        return super.buildResultArg(getConditionInfos(modelView));
    }

    @Override
    protected FilterConditionInfo[] getConditionInfos(ModelView modelView) {
        FilterConditionInfo[] result = new FilterConditionInfo[2];
        result[0] = new FilterConditionInfo();
        result[1] = new FilterConditionInfo();
        // Field data on the view must be the FilterItemInfo, or this cast throws.
        FilterItemInfo filterItemInfo = (FilterItemInfo) modelView.getFieldData();
        result[0].fieldName = filterItemInfo.fieldName;
        result[0].filterValue = null;

        result[1].fieldName = null;//表示这个元素为空

        EditTextModel2 model = (EditTextModel2) modelView;

        // An empty view leaves the value null, giving a condition with only the field name.
        if (!model.isEmpty()) {
            if (model.getStatus() == EditTextModel2.Status.EMPTY) {
                // All three statuses send the combined value; only the comparison differs: 9 for
                // EMPTY, 10 for NOT_EMPTY and 7 for TEXT.
                result[0].filterValue = model.getCombinedValue();
                result[0].comparison = 9;
            } else if (model.getStatus() == EditTextModel2.Status.NOT_EMPTY) {
                result[0].filterValue = model.getCombinedValue();
                result[0].comparison = 10;
            } else if (model.getStatus() == EditTextModel2.Status.TEXT) {

                result[0].filterValue = model.getCombinedValue();
                result[0].comparison = 7;
            }
        }

        return result;
    }
}
