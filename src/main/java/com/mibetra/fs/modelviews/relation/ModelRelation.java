/*
 * Records, for one model view, the views it depends on and the views that depend on it. addParent
 * and addChild both skip null, the view itself and any view already listed (found by equals), so
 * each list stays free of duplicates and self-links.
 */
package com.mibetra.fs.modelviews.relation;

import com.mibetra.fs.modelviews.ModelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The parents a model view depends on and the children that depend on it; each view is held once.
 */
public class ModelRelation {
    private final ModelView modelView;
    private final List<ModelView> parentModelViews = new ArrayList<>();
    private final List<ModelView> childModelViews = new ArrayList<>();

    public ModelRelation(ModelView modelView) {
        this.modelView = modelView;
    }

    public ModelView getModelView() {
        return modelView;
    }

    public void addParent(ModelView parent) {
        if (parent != null && parent != modelView && !parentModelViews.contains(parent)) {
            parentModelViews.add(parent);
        }
    }

    public void addChild(ModelView child) {
        if (child != null && child != modelView && !childModelViews.contains(child)) {
            childModelViews.add(child);
        }
    }

    /**
     * The live list is returned, so adding to it directly bypasses those checks.
     */
    public List<ModelView> getParentModelViews() {
        return parentModelViews;
    }

    public List<ModelView> getChildModelViews() {
        return childModelViews;
    }
}
