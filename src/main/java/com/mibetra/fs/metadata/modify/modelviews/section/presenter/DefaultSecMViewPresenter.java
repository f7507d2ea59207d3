/*
 * Default section presenter that builds a SecShowMViewGroup for the first section and a
 * SecEditMViewGroup for every other section. It fills either group with form-field args derived
 * from the SectionViewArg and uses the section header as the title. It also collects the edited
 * values. Results come only from edit groups, as a list of per-field results plus a map from field
 * name to value.
 */
package com.mibetra.fs.metadata.modify.modelviews.section.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.FormFieldViewResult;
import com.mibetra.fs.metadata.modify.modelviews.section.SecEditMViewGroup;
import com.mibetra.fs.metadata.modify.modelviews.section.SecShowMViewGroup;
import com.mibetra.fs.metadata.modify.modelviews.section.beans.SectionViewArg;
import com.mibetra.fs.metadata.modify.modelviews.section.beans.SectionViewResult;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultSecMViewPresenter extends BaseSecMViewPresenter {

    @Override
    public boolean accept(Object argObj) {
        // Any non-null arg is accepted; an argument of any other type fails the cast with a
        // ClassCastException.
        return isValidArg((SectionViewArg) argObj);
    }

    @Override
    protected Object onDealResult(ModelView view, Object argObj, boolean isAll) {
        return buildResult(view, (SectionViewArg) argObj, isAll);
    }

    public boolean isValidArg(SectionViewArg arg) {
        return arg != null;
    }


    @Override
    protected void updateEditView(ModelView modelView, SectionViewArg argObj) {
        if (modelView instanceof SecEditMViewGroup) {
            ((SecEditMViewGroup) modelView).setArgs(MetaDataUtils.buildSectionFormFieldViewArgs(argObj));
            ((SecEditMViewGroup) modelView).setTitle(argObj.section.getHeader());
        }
    }

    @Override
    protected ModelView createShowView(Context context, SectionViewArg sectionViewArg) {
        return new SecShowMViewGroup(context);
    }

    @Override
    protected void updateShowView(ModelView modelView, SectionViewArg sectionViewArg) {
        // SecEditMViewGroup is a subclass of SecShowMViewGroup, so this check also passes for an
        // edit group.
        if (modelView instanceof SecShowMViewGroup) {
            ((SecShowMViewGroup) modelView).setArgs(MetaDataUtils.buildSectionFormFieldViewArgs(sectionViewArg));
            ((SecShowMViewGroup) modelView).setTitle(sectionViewArg.section.getHeader());
        }

    }

    @Override
    protected ModelView createEditView(Context context, SectionViewArg sectionViewArg) {
        return new SecEditMViewGroup(context);
    }


    /**
     * For the first, read-only section no field values are gathered: data is an empty map and
     * results stays null.
     */
    protected SectionViewResult buildResult(ModelView modelView, SectionViewArg arg, boolean isAll) {
        SectionViewResult result = new SectionViewResult();
        Map<String, Object> dataMap = new HashMap<>();
        List<FormFieldViewResult> fieldViewResultList = null;

        if (modelView instanceof SecEditMViewGroup) {
            // isAll selects getResultList over all field views; otherwise the controller's
            // getResultListNotEmpty variant is used.
            if (isAll) {
                fieldViewResultList = ((SecEditMViewGroup) modelView).createModelViewController().getResultList(((SecEditMViewGroup) modelView).getModelViews());
            } else {
                fieldViewResultList = ((SecEditMViewGroup) modelView).createModelViewController().getResultListNotEmpty(((SecEditMViewGroup) modelView).getModelViews());
            }
            for (FormFieldViewResult field : fieldViewResultList) {
                // If two results share a field name, the later value replaces the earlier one in
                // the map.
                dataMap.put(field.fieldName, field.value);
            }
        }

        result.data = dataMap;
        result.results = fieldViewResultList;

        return result;
    }


}
