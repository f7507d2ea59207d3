/*
 * Renderer for filter lists that appends each model view directly into viewContainer with fixed
 * padding. It notifies display listeners once per view and once more at the end. Views added one
 * at a time through addModelView go into the container but are not tracked in modelViews.
 */
package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.common_utils.FSScreen;

import java.util.List;

public class FilterModelViewsRenderer extends ModelViewsRenderer {
    public FilterModelViewsRenderer(Context context) {
        super(context);
    }

    public FilterModelViewsRenderer(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    protected void clearRenderedViews() {
        for (ICrmModelView modelView : modelViews) {
            if (modelView.getView() != null) {
                viewContainer.removeView(modelView.getView());
            }
        }
        viewContainer.removeAllViews();
    }

    public View addModelView(ICrmModelView v) {
        // Adding a single view switches the renderer out of compact mode, so later
        // renderModelViews(list) calls use the normal layout.
        this.compact = false;
        if (v == null) {
            return container;
        }
        viewContainer.addView(v.getView());
        return container;
    }

    @Override
    public View renderModelViews(List<ICrmModelView> modelViews, boolean isNarrowModel, boolean animationEnable, List<String> skipPolicies) {
        this.compact = isNarrowModel;
        // A null list returns the container unchanged and keeps the previously stored list.
        if (modelViews == null) {
            return container;
        }
        this.modelViews = modelViews;
        ViewGroup parent = viewContainer;
        ICrmModelView modelView;
        for (int i = 0; i < modelViews.size(); i++) {
            modelView = modelViews.get(i);
            int paddingLR;
            int paddingT;
            // The narrow layout uses 12dp left and right padding and the normal layout 15dp; top
            // and bottom are 12dp either way, all converted to pixels.
            if (!isNarrowModel) {
                paddingLR = FSScreen.dip2px(context, 15);
            } else {
                paddingLR = FSScreen.dip2px(context, 12);
            }
            paddingT = FSScreen.dip2px(context, 12);
            modelView.getView().setPadding(paddingLR, paddingT, paddingLR, paddingT);
            parent.addView(modelView.getView());
            // No separate wrapper view is added, so null is passed as the added view.
            notifyModelViewDisplayed(modelView, null);
        }
        notifyAllModelViewDisplayed(modelViews);
        return container;
    }
}
