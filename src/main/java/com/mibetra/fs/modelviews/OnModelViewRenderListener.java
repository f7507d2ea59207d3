package com.mibetra.fs.modelviews;

import java.util.Collection;

/**
 * Told when a {@link ModelViewGroup} starts rendering its children, after each child and at the end.
 */
public interface OnModelViewRenderListener {
    void onStart(ModelViewGroup modelViewGroup, Collection<ModelView> modelViews);

    void onModelViewRender(ModelViewGroup modelViewGroup, ModelView modelView, int index);

    void onEnd(ModelViewGroup modelViewGroup, Collection<ModelView> modelViews);
}
