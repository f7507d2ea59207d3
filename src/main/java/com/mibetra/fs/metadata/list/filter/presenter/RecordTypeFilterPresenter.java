/*
 * Offers record type fields as a single-choice list built from the field's metadata options.
 * renderView fills the list and reselects the option stored in the previous result, and
 * buildResult turns the selected position back into that option, producing an EQ condition on its
 * API name and keeping the option as the result value for the next render. Both steps index the
 * same getOptionsOfMetaData list, so list positions and options stay aligned.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.beans.fields.RecordTypeField;
import com.mibetra.fs.metadata.beans.fields.RecordTypeOption;
import com.mibetra.fs.metadata.list.filter.bean.FilterModelResult;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.SingleChoiceFilterModel;
import com.mibetra.fs.metadata.list.filter.presenter.base.BaseFilterPresenter;
import com.mibetra.fs.metadata.list.filter.utils.FilterUtils;
import com.mibetra.fs.modelviews.ModelView;

import java.util.ArrayList;
import java.util.List;

public class RecordTypeFilterPresenter extends BaseFilterPresenter {
    @Override
    public boolean accept(Object src) {
        return isRecordType((FilterViewArg) src);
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

    public boolean isRecordType(FilterViewArg arg) {
        return arg != null && arg.field != null && FieldType.RECORD_TYPE.key.equals(arg.field.getType());
    }

    @Override
    protected void renderView(ModelView view, FilterViewArg arg) {
        super.renderView(view, arg);
        if (view instanceof SingleChoiceFilterModel) {
            SingleChoiceFilterModel singleChoiceFilterModel = (SingleChoiceFilterModel) view;
            RecordTypeField recordTypeField = arg.field.to(RecordTypeField.class);
            List options = recordTypeField.getOptionsOfMetaData();
            singleChoiceFilterModel.setItems(FilterUtils.getRecordTypeItems(options));
            // The stored option is found by its API name rather than by object identity; with no
            // stored RecordTypeOption, null is passed as the name to look up.
            singleChoiceFilterModel.selectPosition(FilterUtils.indexOfRecordType(options, (arg.modelResult != null && arg.modelResult.value != null && arg.modelResult.value instanceof RecordTypeOption ? ((RecordTypeOption) arg.modelResult.value).getApiName() : null)));
        }
    }

    protected ModelView createFilterView(Context context, FilterViewArg arg) {
        return new SingleChoiceFilterModel(context);
    }

    @Override
    protected FilterModelResult buildResult(ModelView filterModelView, FilterViewArg arg, boolean isClear) {
        SingleChoiceFilterModel singleChoiceFilterModel = (SingleChoiceFilterModel) filterModelView;
        FilterModelResult result = null;
        // With nothing selected the method returns null rather than an empty result.
        if (!singleChoiceFilterModel.isEmpty()) {
            result = new FilterModelResult();
            String apiName = arg.field.getApiName();
            RecordTypeField field = arg.field.to(RecordTypeField.class);
            if (!singleChoiceFilterModel.isEmpty() && field.getOptions() != null) {
                result.filterInfos = new ArrayList<FilterInfo>(1);
                // The selected position indexes the same metadata option list renderView used for
                // the items, so position 2 picks the third option, whose API name becomes the
                // single EQ value.
                RecordTypeOption option = field.getOptionsOfMetaData().get(singleChoiceFilterModel.getSelectedPosition());
                Object valueObject = option.getApiName();
                result.filterInfos.add(new FilterInfo(apiName, "EQ", new Object[]{valueObject}));
                result.value = option;
            }
            // The name is set even when getOptions is null and no filterInfos were built.
            result.name = apiName;
        }
        return result;
    }

}
