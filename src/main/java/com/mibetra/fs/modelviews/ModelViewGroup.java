/*
 * Composite model view that keeps its children in render order, puts each child's view into the
 * container and takes views out again on detach. setModelViews replaces all children and runs the
 * full start, per-child and end cycle; addModelView renders a single child with only the per-child
 * hook. The MultiContext goes to existing children when it is set and to new children as they
 * render. Instance state is saved and restored by child position, so the same children must be in
 * place, in the same order, before restoring.
 */
package com.mibetra.fs.modelviews;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A model view holding child model views, whose views it puts into its container
 * ({@link #getViewContainer()}) in order. Render hooks and listeners run before the children, after
 * each child and at the end. Children get the group's MultiContext.
 */
public abstract class ModelViewGroup extends ModelView {
    private static final String KEY_CHILD_STATE = "KEY_SAVE_CHILD_STATE";
    private final List<ModelView> modelViews = new ArrayList<>();
    private final List<OnModelViewRenderListener> renderListeners = new ArrayList<>();

    public ModelViewGroup(Context context) {
        super(context);
    }

    public ViewGroup getViewContainer() {
        // getView builds the root view if needed, so asking for the container creates it.
        return getViewContainer(getView());
    }

    /**
     * The container for the children within the root view; the root itself unless overridden.
     */
    public ViewGroup getViewContainer(View rootView) {
        return (ViewGroup) rootView;
    }

    public List<ModelView> getModelViews() {
        // Returns a copy, so changing the returned list does not change the children.
        return new ArrayList<>(modelViews);
    }

    public int getModelViewCount() {
        return modelViews.size();
    }

    /**
     * Replaces the children: the old ones and anything else in the container go, the new ones are
     * rendered.
     */
    public void setModelViews(List<ModelView> views) {
        removeAllModelViews();
        ViewGroup container = getViewContainer();
        if (container != null) {
            // Clears the whole container, including views that do not belong to a child model
            // view.
            container.removeAllViews();
        }
        if (views != null) {
            for (ModelView view : views) {
                // Null entries are dropped, so a child's index is its position among the non-null
                // entries; e.g. [a, null, b] renders b at index 1.
                if (view != null) {
                    modelViews.add(view);
                }
            }
        }
        // One copy is taken and handed to every hook and listener, so they all see the same set of
        // children.
        Collection<ModelView> rendered = getModelViews();
        onModelViewsRenderStart(rendered);
        // Listeners are iterated over a copy so one can add or remove listeners from its callback
        // without ConcurrentModificationException.
        for (OnModelViewRenderListener listener : new ArrayList<>(renderListeners)) {
            listener.onStart(this, rendered);
        }
        for (int i = 0; i < modelViews.size(); i++) {
            renderModelView(modelViews.get(i), i);
        }
        onModelViewsRenderEnd(rendered);
        for (OnModelViewRenderListener listener : new ArrayList<>(renderListeners)) {
            listener.onEnd(this, rendered);
        }
    }

    public void addModelView(ModelView view) {
        if (view == null) {
            return;
        }
        modelViews.add(view);
        // Only the per-child hook and listeners run here; onStart and onEnd do not.
        renderModelView(view, modelViews.size() - 1);
    }

    public void removeModelView(ModelView view) {
        // Only a view that actually was a child gets detached.
        if (view != null && modelViews.remove(view)) {
            detach(view);
        }
    }

    public void removeAllModelViews() {
        // Each child is detached before the list is cleared; detach calls getView, which builds a
        // child's view if it was never built.
        for (ModelView view : modelViews) {
            detach(view);
        }
        modelViews.clear();
    }

    public void addRenderListener(OnModelViewRenderListener listener) {
        // Duplicates are ignored, so a listener hears each event once.
        if (listener != null && !renderListeners.contains(listener)) {
            renderListeners.add(listener);
        }
    }

    public void removeRenderListener(OnModelViewRenderListener listener) {
        renderListeners.remove(listener);
    }

    private void renderModelView(ModelView view, int index) {
        // The child is built before its view is read so that there is a view to add.
        view.init();
        view.setParentModelView(this);
        // Without a group MultiContext, the child keeps its own, or derives one from an Activity
        // context on demand.
        if (mMultiContext != null) {
            view.setMultiContext(mMultiContext);
        }
        View child = view.getView();
        if (child != null) {
            // Android rejects adding a view that already has a parent, so the view is taken from
            // its old parent first; this is also how a view moves between groups.
            ViewParent parent = child.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(child);
            }
            getViewContainer().addView(child);
        }
        onModelViewRender(this, view, index);
        for (OnModelViewRenderListener listener : new ArrayList<>(renderListeners)) {
            listener.onModelViewRender(this, view, index);
        }
    }

    private void detach(ModelView view) {
        // A child since rendered into another group keeps that group as its parent.
        if (view.getParentModelView() == this) {
            view.setParentModelView(null);
        }
        View child = view.getView();
        if (child != null && child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    protected void onModelViewsRenderStart(Collection<ModelView> modelViews) {
    }

    /**
     * Runs once the child's view is in the container.
     */
    protected void onModelViewRender(ModelViewGroup viewGroup, ModelView modelView, int index) {
    }

    protected void onModelViewsRenderEnd(Collection<ModelView> modelViews) {
    }

    @Override
    public void setMultiContext(@NonNull MultiContext multiContext) {
        super.setMultiContext(multiContext);
        for (ModelView view : modelViews) {
            view.setMultiContext(multiContext);
        }
    }

    /**
     * Saves each child's state, by position.
     */
    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        ArrayList<Bundle> childStates = new ArrayList<>();
        for (ModelView view : modelViews) {
            Bundle state = view.assembleInstanceState();
            // A null state is replaced by an empty Bundle so saved positions stay aligned with the
            // children.
            childStates.add(state == null ? new Bundle() : state);
        }
        bundle.putParcelableArrayList(KEY_CHILD_STATE, childStates);
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle instanceState) {
        super.restoreInstanceState(instanceState);
        if (instanceState == null) {
            return;
        }
        ArrayList<Bundle> childStates = instanceState.getParcelableArrayList(KEY_CHILD_STATE);
        if (childStates == null) {
            return;
        }
        // Stops at the shorter list; e.g. three saved states and two children restore only the
        // first two.
        for (int i = 0; i < childStates.size() && i < modelViews.size(); i++) {
            modelViews.get(i).restoreInstanceState(childStates.get(i));
        }
    }
}
