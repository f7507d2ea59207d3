/*
 * Builds date range filters around a DateTimeFilterModel. Subclasses supply the picker's time type
 * and the display format. renderView restores a saved start and end pair, and buildExtra saves the
 * model's current start and end millis as that pair. buildFilterInfo turns the pair into an
 * operator and string values.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.DateTimeFilterModel;
import com.mibetra.fs.metadata.list.filter.presenter.base.BaseFilterPresenter;
import com.mibetra.fs.modelviews.ModelView;

/**
 * Date range filter. A value of -1 (or 0, read from an empty field) marks an unset start or end
 * time.
 */
public abstract class BaseTimeFilterPresenter extends BaseFilterPresenter {


    @Override
    protected ModelView onCreateView(Context context, Object data) {
        return createView(context, (FilterViewArg) data);
    }

    @Override
    protected void onUpdateView(ModelView modelView, Object o) {
        renderView(modelView, (FilterViewArg) o);
    }

    @Override
    protected void renderView(ModelView modelView, FilterViewArg object) {
        if (modelView instanceof DateTimeFilterModel) {
            DateTimeFilterModel filterModel = (DateTimeFilterModel) modelView;
            // With no saved pair, both ends show as unset.
            long[] data = {-1, -1};
            // Only a long[] is read back, such as the one from buildExtra, and it needs at least
            // two entries: start, then end.
            if (object.modelResult != null && object.modelResult.value != null && object.modelResult.value instanceof long[]) {
                data = (long[]) object.modelResult.value;
            }
            // The format comes from the subclass for this arg and is applied before the times are
            // set.
            filterModel.setFormat(getDateFormat(object));
            filterModel.setStartTime(data[0]);
            filterModel.setEndTime(data[1]);
        }
    }

    protected ModelView createView(Context context, FilterViewArg arg) {
        // The subclass chooses the time picker type for each arg.
        DateTimeFilterModel dateTimeFilterModel = new DateTimeFilterModel(context,getChoiceTimeType(arg));
        return dateTimeFilterModel;
    }

    abstract protected DateTimeFilterModel.ChoiceTimeType getChoiceTimeType(FilterViewArg arg);

    abstract protected String getDateFormat(FilterViewArg arg);

    /**
     * Index 0 is the start and index 1 the end. buildExtra and buildFilterInfo share this order,
     * and renderView reads it back the same way.
     */
    private long[] getTimes(ModelView modelView) {
        DateTimeFilterModel filterModel = (DateTimeFilterModel) modelView;
        return new long[]{filterModel.getStartMillis(), filterModel.getEndMillis()};
    }

    @Override
    protected FilterInfo buildFilterInfo(ModelView modelView, FilterViewArg arg) {
        FilterInfo info = super.buildFilterInfo(modelView, arg);
        long[] resultData = getTimes(modelView);
        // Both ends set gives BETWEEN. An unset start (0 or below) gives LTE with the end, whatever
        // the end is. Anything else gives GTE with the start. For example, {1000, -1} gives GTE "1000".
        if (resultData[0] > 0 && resultData[1] > 0) {
            info.operator = "BETWEEN";
            // Millis are sent as decimal strings, for example "1000".
            info.setValues(new Object[]{String.valueOf(resultData[0]), String.valueOf(resultData[1])});
        } else if (resultData[0] <= 0) {
            info.operator = "LTE";
            info.setValues(new Object[]{String.valueOf(resultData[1])});
        } else  {
            info.operator = "GTE";
            info.setValues(new Object[]{String.valueOf(resultData[0])});
        }
        return info;
    }

    @Override
    protected Object buildExtra(ModelView modelView, FilterViewArg arg) {
        return getTimes(modelView);
    }
}
