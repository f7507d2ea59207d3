/*
 * Presents a form component as a FormComponentMView whose content is split into sections. fillView
 * turns the argument into section view arguments with MetaDataUtils and sets the header as the
 * view name. buildResult passes the group's child views to a section controller and merges every
 * section's data map into one value map. Only FORM components are accepted.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts.presenters;

import android.content.Context;

import com.mibetra.fs.metadata.ModelViewControllerProvider;
import com.mibetra.fs.metadata.beans.components.ComponentType;
import com.mibetra.fs.metadata.modify.modelviews.componts.FormComponentMView;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewResult;
import com.mibetra.fs.metadata.modify.modelviews.section.beans.SectionViewResult;
import com.mibetra.fs.metadata.modify.modelviews.section.controller.SectionModelViewController;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.ModelViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormComMViewPresenter extends BaseComMViewPresenter {

    /**
     * Created once per presenter and reused for every result build.
     */
    private SectionModelViewController sectionController;

    public FormComMViewPresenter() {
        sectionController = ModelViewControllerProvider.newSectionModelViewController();
    }

    @Override
    protected ModelView createView(Context context, ComponentViewArg arg) {
        return new FormComponentMView(context);
    }

    @Override
    protected void fillView(ModelView modelView, ComponentViewArg arg) {
        // Views of any other class are left unbound without error.
        if (modelView instanceof FormComponentMView) {
            FormComponentMView formView = (FormComponentMView) modelView;
            formView.setArgs(MetaDataUtils.buildSectionViewArgs(arg));
            formView.setName(arg.component.getString("header"));
        }
    }

    protected Object onDealResult(ModelView modelView, Object args, boolean includeEmpty) {
        return buildResult(modelView, (ComponentViewArg) args, includeEmpty);
    }

    /**
     * When includeEmpty is false, the section controller's not-empty variant is used, so the
     * sections it treats as empty are left out of both the list and the map. Maps are merged with
     * putAll in section order, so the later section wins on a shared key: sections A {x=1} then B
     * {x=2} give x=2.
     */
    protected ComponentViewResult buildResult(ModelView modelView, ComponentViewArg arg, boolean includeEmpty) {
        ComponentViewResult result = new ComponentViewResult();
        List<SectionViewResult> sectionResultList = null;
        Map<String, Object> valMap = new HashMap<>();
        // A view that is not a ModelViewGroup yields a result with null sectionResults and an
        // empty, non-null valueMap.
        if (modelView instanceof ModelViewGroup) {
            if (includeEmpty) {
                sectionResultList = sectionController.getResultList(((ModelViewGroup) modelView).getModelViews());
            } else {
                sectionResultList = sectionController.getResultListNotEmpty(((ModelViewGroup) modelView).getModelViews());
            }
            if (sectionResultList != null) {
                for (SectionViewResult sectionViewResult : sectionResultList) {
                    if (sectionViewResult.data != null) {
                        valMap.putAll(sectionViewResult.data);
                    }
                }
            }
        }
        result.sectionResults = sectionResultList;
        result.valueMap = valMap;
        return result;
    }

    @Override
    public boolean accept(Object args) {
        return matches((ComponentViewArg) args);
    }

    public boolean matches(ComponentViewArg viewArg) {
        return viewArg != null && viewArg.component.getType() == ComponentType.FORM;
    }
}
