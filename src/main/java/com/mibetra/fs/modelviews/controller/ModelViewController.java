/*
 * Turns args into model views and views back into results, using the configured presenters as a
 * first-match dispatch. With caching on, views are kept in a map by id and reused across calls;
 * within one createModelViews call a cached view is handed out at most once. Reading results
 * dispatches again on each view's current arg, so the presenter used is whichever accepts that arg
 * now.
 */
package com.mibetra.fs.modelviews.controller;

import android.content.Context;

import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.presenter.BaseModelViewPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds model views from args: each arg goes to the first presenter that accepts it. With the
 * cache on, the view last built for an arg id is filled with the new arg instead of built again.
 * Results are read back from views through the presenter that accepts their arg.
 */
public class ModelViewController<Arg, Result> {
    private final ControllerConfig config;
    private final Map<String, ModelView> cachedViews = new HashMap<>();

    public ModelViewController(ControllerConfig config) {
        this.config = config;
    }

    @SuppressWarnings("unchecked")
    public BaseModelViewPresenter<Arg, Result> getPresenter(Arg arg) {
        for (BaseModelViewPresenter presenter : config.getPresenters()) {
            // Order matters: the first presenter whose accept returns true wins, even if a later
            // one also accepts.
            if (presenter.accept(arg)) {
                return presenter;
            }
        }
        return null;
    }

    public ModelView createModelView(Context context, Arg arg) {
        // No used set is passed, so the cached view may be returned even if it is already shown in
        // another list.
        return createModelView(context, arg, null);
    }

    /**
     * Args that no presenter accepts give no view.
     */
    public List<ModelView> createModelViews(Context context, List<Arg> args) {
        List<ModelView> views = new ArrayList<>();
        if (args == null) {
            return views;
        }
        Set<ModelView> used = new HashSet<>();
        for (Arg arg : args) {
            // The used set keeps one call from returning the same cached view twice; e.g. args A
            // and B both with id "x": A gets the cached view, B finds it used and gets a new view,
            // and "x" then maps to B's view.
            ModelView view = createModelView(context, arg, used);
            if (view != null) {
                used.add(view);
                views.add(view);
            }
        }
        return views;
    }

    @SuppressWarnings("unchecked")
    private ModelView createModelView(Context context, Arg arg, Set<ModelView> used) {
        BaseModelViewPresenter<Arg, Result> presenter = getPresenter(arg);
        if (presenter == null) {
            return null;
        }
        String id = config.isCache() ? config.getIdProvider().getId(arg) : null;
        if (id != null) {
            ModelView cached = cachedViews.get(id);
            if (cached != null && (used == null || !used.contains(cached))
                    && presenter == getPresenter((Arg) cached.getArg())) {
                presenter.updateView(cached, arg);
                return cached;
            }
        }
        ModelView view = presenter.createModelView(context, arg);
        if (id != null && view != null) {
            // The newest view replaces any older cache entry for the id.
            cachedViews.put(id, view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    public void updateModelView(ModelView view, Arg arg) {
        if (view == null) {
            return;
        }
        BaseModelViewPresenter<Arg, Result> presenter = getPresenter(arg);
        // Args that no presenter accepts leave the view unchanged.
        if (presenter != null) {
            presenter.updateView(view, arg);
        }
    }

    public List<Result> getResultList(List<ModelView> views) {
        return collectResults(views, true);
    }

    /**
     * Leaves out empty views, and asks presenters for values only.
     */
    public List<Result> getResultListNotEmpty(List<ModelView> views) {
        return collectResults(views, false);
    }

    @SuppressWarnings("unchecked")
    private List<Result> collectResults(List<ModelView> views, boolean includeEmpty) {
        List<Result> results = new ArrayList<>();
        if (views == null) {
            return results;
        }
        for (ModelView view : views) {
            // Views without an arg are skipped, since the presenter is chosen from the arg.
            if (view == null || view.getArg() == null || (!includeEmpty && view.isEmpty())) {
                continue;
            }
            BaseModelViewPresenter<Arg, Result> presenter = getPresenter((Arg) view.getArg());
            if (presenter != null) {
                Result result = presenter.getResult(view, includeEmpty);
                // Null results are dropped, so the list can be shorter than the views; the order
                // follows the views.
                if (result != null) {
                    results.add(result);
                }
            }
        }
        return results;
    }
}
