/*
 * Adapts the generic model-view presenter to filter views. Incoming view data is cast to
 * FilterViewArg and turned into a FilterModelResult, and view updates are routed to renderView.
 * buildResult names the result after the field's API name, stores buildExtra's output as the
 * value, and wraps one FilterInfo from buildFilterInfo. Subclasses override these hooks.
 */
package com.mibetra.fs.metadata.list.filter.presenter.base;

import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.list.filter.bean.FilterModelResult;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.presenter.BaseModelViewPresenter;

import java.util.ArrayList;

public abstract class BaseFilterPresenter extends BaseModelViewPresenter<FilterViewArg, FilterModelResult> {
    @Override
    protected Object onDealResult(ModelView mv, Object dataFromView, boolean fromModelView) {
        // If dataFromView is not a FilterViewArg, this cast throws ClassCastException.
        return buildResult(mv, (FilterViewArg) dataFromView, fromModelView);
    }

    @Override
    protected void onUpdateView(ModelView mv, Object arg) {
        renderView(mv, (FilterViewArg) arg);
    }

    protected void renderView(ModelView mv, FilterViewArg arg) {
    }

    /**
     * The result always holds exactly one FilterInfo. arg.field must be non-null, because its API
     * name is read both here and in buildFilterInfo.
     */
    protected FilterModelResult buildResult(ModelView mv, FilterViewArg arg, boolean fromModelView) {
        FilterModelResult fmr = new FilterModelResult();
        fmr.name = arg.field.getApiName();
        fmr.filterInfos = new ArrayList<>();
        fmr.value = buildExtra(mv, arg);
        fmr.filterInfos.add(buildFilterInfo(mv, arg));
        return fmr;
    }

    protected FilterInfo buildFilterInfo(ModelView mv, FilterViewArg arg) {
        FilterInfo info = new FilterInfo();
        info.fieldName = arg.field.getApiName();
        return info;
    }

    protected Object buildExtra(ModelView mv, FilterViewArg arg) {
        return null;
    }
}
