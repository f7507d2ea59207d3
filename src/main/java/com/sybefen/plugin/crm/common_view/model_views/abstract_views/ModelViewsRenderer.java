/*
 * Base for classes that lay out a list of ICrmModelView into a container and report each display
 * to listeners. It holds the container pair, the rendered list and a compact flag, and forwards
 * intents and activity results to every view in that list. The public renderModelViews overloads
 * fill in defaults and end in the abstract four-argument version that subclasses implement. clear
 * undoes a render through clearRenderedViews.
 */
package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.crmstyleviews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ModelViewsRenderer {

    protected Context        context;
    protected View           container;
    /**
     * container is the root returned to callers, and viewContainer is where views are added. Both are
     * the same object when a ViewGroup is supplied.
     */
    protected ViewGroup      viewContainer;
    protected List<OnModelViewDisplayListener> displayListeners;
    protected List<ICrmModelView> modelViews = new ArrayList<>();
    protected boolean compact;//是否紧凑模式
    protected Map<String, View> rootView = new HashMap<>();

    /**
     * A null context throws NullPointerException. Without a ViewGroup, the default layout is
     * inflated with no parent. Its view with id container, cast to LinearLayout, becomes
     * viewContainer, and the inflated root is what getRootView returns.
     */
    public ModelViewsRenderer(Context context,ViewGroup viewGroup) {
        super();
        if (context == null) {
            throw new NullPointerException("context can not be NULL");
        }
        this.context = context;
        if (viewGroup == null){
            container = LayoutInflater.from(context).inflate(R.layout.layout_model_views_default_parent, null);
            viewContainer = ((LinearLayout) container.findViewById(R.id.container));
        }else{
            viewContainer = viewGroup;
            container = viewGroup;
        }
    }

    public ModelViewsRenderer(Context context) {
        this(context, null);
    }

    public static class OnModelViewDisplayListenerAdapter implements OnModelViewDisplayListener {

        @Override
        public void onModelViewDisplayed(ICrmModelView modelView, View addedView) {

        }

        @Override
        public void onAllModelViewDisplayed(List<ICrmModelView> modelViews) {

        }
    }

    public interface OnModelViewDisplayListener {
        void onModelViewDisplayed(ICrmModelView modelView, View addedView);

        void onAllModelViewDisplayed(List<ICrmModelView> modelViews);
    }

    public void addDisplayListener(OnModelViewDisplayListener displayListener) {
        // The list is created lazily, and both notify methods do nothing while it is null. The
        // same listener may be added more than once.
        if (displayListeners == null) {
            displayListeners = new ArrayList<>();
        }
        displayListeners.add(displayListener);
    }

    public abstract View renderModelViews(List<ICrmModelView> modelViews, boolean isNarrowModel, boolean animationEnable, List<String> skipPolicies);

    public List<ICrmModelView> getModelViews() {
        return modelViews;
    }

    public void clear() {
        // Rendered views are removed before the list is emptied, because clearRenderedViews walks
        // modelViews to find them.
        clearRenderedViews();
        modelViews.clear();
        rootView.clear();
    }

    protected abstract void clearRenderedViews();

    public View renderModelViews(List<ICrmModelView> modelViews) {
        // Reuses the current compact flag; the next overloads then enable animation and pass null
        // skip policies.
        return renderModelViews(modelViews, compact);
    }

    public View renderModelViews(List<ICrmModelView> modelViews, boolean isNarrowModel) {
        return renderModelViews(modelViews, isNarrowModel, true);
    }

    private View renderModelViews(List<ICrmModelView> modelViews, boolean isNarrowModel, boolean animationEnable) {
        return renderModelViews(modelViews, isNarrowModel, animationEnable, null);
    }

    protected void notifyModelViewDisplayed(ICrmModelView modelView, View addedView) {
        if (displayListeners != null) {
            for (OnModelViewDisplayListener l : displayListeners) {
                l.onModelViewDisplayed(modelView, addedView);
            }
        }
    }

    protected void notifyAllModelViewDisplayed(final List<ICrmModelView> modelViews) {
        if (displayListeners != null) {
            for (OnModelViewDisplayListener l : displayListeners) {
                l.onAllModelViewDisplayed(modelViews);
            }
        }
    }

    public ViewGroup getContainer() {
        // This is where views are added. It differs from getRootView when the default layout was
        // inflated.
        return viewContainer;
    }

    public View getRootView(){
        return container;
    }

    /**
     * Builds a full-width divider exactly 1 pixel tall (not 1dp) whose left margin is given in dp;
     * for example, 15 becomes FSScreen.dip2px(context, 15) pixels. Its LinearLayout.LayoutParams
     * take effect in a LinearLayout parent.
     */
    protected View createDivider(int startMarginInDip) {
        View v = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.leftMargin = FSScreen.dip2px(context, startMarginInDip);
        v.setLayoutParams(lp);
        v.setBackgroundResource(R.color.divider_gray_1);
        return v;
    }

    public void dispatchNewIntent(Intent intent) {
        // Reaches only the views stored by the last render; views added through a subclass's
        // addModelView are not in this list.
        for (ICrmModelView modelView : modelViews) {
            modelView.onNewIntent(intent);
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Every stored view receives every result, so each view sees results meant for others and
        // has to filter by requestCode.
        for (ICrmModelView modelView : modelViews) {
            modelView.onActivityResult(requestCode, resultCode, data);
        }
    }

}
