/*
 * Offers select-one and select-many fields as a single-choice list built from the field's metadata
 * options, so even a multi-select field is filtered on one option at a time. renderView fills the
 * list and reselects the option stored in the previous result by its value; buildResult maps the
 * selected position back to that option, emits an EQ condition on its value and keeps the option
 * as the result value for the next render.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.beans.fields.SelectOneField;
import com.mibetra.fs.metadata.list.filter.bean.FilterModelResult;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.SingleChoiceFilterModel;
import com.mibetra.fs.metadata.list.filter.presenter.base.BaseFilterPresenter;
import com.mibetra.fs.metadata.list.filter.utils.FilterUtils;
import com.mibetra.fs.modelviews.ModelView;

import java.util.ArrayList;
import java.util.List;

public class SingleChooseFilterPresenter extends BaseFilterPresenter {
    @Override
    public boolean accept(Object src) {
        return isSingleChooseType((FilterViewArg) src);
    }

    @Override
    protected ModelView onCreateView(Context context, Object src) {
        return createFilterView(context, (FilterViewArg) src);
    }

    @Override
    protected Object onDealResult(ModelView view, Object src, boolean isClear) {
        return buildResult(view, (FilterViewArg) src, isClear);
    }

    @Override
    protected void onUpdateView(ModelView view, Object src) {
        renderView(view, (FilterViewArg) src);
    }

    public boolean isSingleChooseType(FilterViewArg arg) {
        // Select-many fields are accepted too and later viewed as SelectOneField, so both types
        // share the option list and the single-option EQ filter.
        return arg != null && arg.field != null && (FieldType.SELECT_ONE.key.equals(arg.field.getType()) || FieldType.SELECT_MANY.key.equals(arg.field.getType()));
    }

    @Override
    protected void renderView(ModelView view, FilterViewArg arg) {
        super.renderView(view, arg);
        if (view instanceof SingleChoiceFilterModel) {
            SingleChoiceFilterModel singleChoiceFilterModel = (SingleChoiceFilterModel) view;
            SelectOneField selectOneField = arg.field.to(SelectOneField.class);
            List options = selectOneField.getOptionsOfMetaData();
            singleChoiceFilterModel.setItems(FilterUtils.getOptionItems(options));
            // The stored Option is located by its value; with no stored Option, null is looked up.
            singleChoiceFilterModel.selectPosition(FilterUtils.indexOfOption(options, (arg.modelResult != null && arg.modelResult.value != null && arg.modelResult.value instanceof Option ? ((Option) arg.modelResult.value).getValue() : null)));
        }
    }

    protected ModelView createFilterView(Context context, FilterViewArg arg) {
        return new SingleChoiceFilterModel(context);
    }

    @Override
    protected FilterModelResult buildResult(ModelView filterModelView, FilterViewArg arg, boolean isClear) {
        SingleChoiceFilterModel singleChoiceFilterModel = (SingleChoiceFilterModel) filterModelView;
        FilterModelResult result = null;
        // Nothing selected yields a null result instead of an empty one.
        if (!singleChoiceFilterModel.isEmpty()) {
            result = new FilterModelResult();
            String apiName = arg.field.getApiName();
            SelectOneField field = arg.field.to(SelectOneField.class);
            if (!singleChoiceFilterModel.isEmpty() && field.getOptions() != null) {
                result.filterInfos = new ArrayList<FilterInfo>(1);
                // Position and list come from the same getOptionsOfMetaData call used in
                // renderView; for example position 0 picks the first option and its value becomes
                // the only EQ operand.
                Option option = field.getOptionsOfMetaData().get(singleChoiceFilterModel.getSelectedPosition());
                Object valueObject = option.getValue();
                result.filterInfos.add(new FilterInfo(apiName, "EQ", new Object[]{valueObject}));
                result.value = option;
            }
            // The name is set even when getOptions is null and filterInfos stays unset.
            result.name = apiName;
        }
        return result;
    }
}
