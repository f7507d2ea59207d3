/*
 * Routes each argument to one presenter from an ordered list, and uses that presenter to create
 * views, rebind them and collect results. Every operation first finds the presenter through
 * getModelViewPresenter. That method scans the list in order and caches the first presenter that
 * accepts, keyed by the id idProvider gives for the argument. The presenter list and this cache
 * are shared state: replacing or removing presenters clears the cache, but adding them does not.
 * Each view keeps its own argument, so results are read back from the views alone.
 */
package com.sybefen.plugin.crm.common_view.model_views.basic;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomModelViewController<Arg, Result> implements IModelViewController<Arg, Result> {
    /**
     * Ordered list of candidates, where earlier entries win when several accept the same argument.
     * It stays null under the one-argument constructor until a presenter is added or set.
     */
    protected List<ModelViewPresenter<Arg, Result>> presenters;
    /**
     * Maps an argument id to the presenter chosen for it, so accepts runs only on the first lookup
     * of each id.
     */
    protected Map<String, ModelViewPresenter<Arg, Result>> presenterCache = new HashMap<>();
    protected IArgIdProvider<Arg> idProvider;

    public CustomModelViewController(IArgIdProvider<Arg> provider) {
        idProvider = provider;
    }

    public CustomModelViewController(List<ModelViewPresenter<Arg, Result>> presenters, IArgIdProvider<Arg> provider) {
        this.presenters = presenters;
        idProvider = provider;
    }

    /**
     * Matches views to arguments by id, not by position: each argument looks up the view whose
     * stored argument has the same id. Arguments with no matching view or no presenter are
     * skipped, and updateIfAccepted checks accepts again before rebinding.
     */
    @Override
    public void updateModelViews(List<CrmModelView> views, List<Arg> args) {
        if (args == null || views == null) return;
        Map<String, CrmModelView> viewMap = buildViewMap(views);
        for (Arg arg : args) {
            CrmModelView view = viewMap.get(idProvider.getId(arg));
            ModelViewPresenter<Arg, Result> presenter = getModelViewPresenter(arg);
            if (view != null && presenter != null) {
                presenter.updateIfAccepted(view, arg);
            }
        }
    }

    /**
     * Rebinds the given view directly, without comparing the id of the argument it already holds.
     */
    @Override
    public void updateModelView(CrmModelView view, Arg arg) {
        if (arg == null || view == null) return;
        ModelViewPresenter<Arg, Result> presenter = getModelViewPresenter(arg);
        if (presenter != null) {
            presenter.updateIfAccepted(view, arg);
        }
    }

    /**
     * Returns null rather than an empty list when args is null. Arguments without a presenter, or
     * whose presenter creates no view, add no entry, so the result can be shorter than args.
     */
    @Override
    public List<CrmModelView> createModelViews(Context context, List<Arg> args) {
        if (args == null) return null;
        List<CrmModelView> views = new ArrayList<>();
        for (Arg arg : args) {
            ModelViewPresenter<Arg, Result> presenter = getModelViewPresenter(arg);
            if (presenter != null) {
                CrmModelView view = presenter.createView(context, arg);
                if (view != null) {
                    views.add(view);
                }
            }
        }
        return views;
    }

    @Override
    public CrmModelView createModelView(Context context, Arg arg) {
        ModelViewPresenter<Arg, Result> presenter = getModelViewPresenter(arg);
        if (presenter != null) {
            return presenter.createView(context, arg);
        }
        return null;
    }

    /**
     * The four convert helpers pass a null converter, so each result is exactly what the presenter
     * extracts.
     */
    public List<Result> convertAll(List<CrmModelView> views) {
        return convertAllFiltered(views, null);
    }

    public List<Result> convertNonEmpty(List<CrmModelView> views) {
        return convertNonEmptyFiltered(views, null);
    }

    public List<Result> convertAllFiltered(List<CrmModelView> views, ResultFilter<Arg> filter) {
        return getResultList(views, filter, null);
    }

    public List<Result> convertNonEmptyFiltered(List<CrmModelView> views, ResultFilter<Arg> filter) {
        return getResultListNotEmpty(views, filter, null);
    }

    /**
     * For each view, reads its stored argument, applies the optional filter, then asks the
     * presenter for a result that the optional converter may replace. Null views, views with no
     * argument, arguments without a presenter and null results are all dropped. Example: views A
     * (empty), B and one with no argument give results for A and B, while getResultListNotEmpty
     * gives only B.
     */
    @Override
    public List<Result> getResultList(List<CrmModelView> views, ResultFilter<Arg> filter, ResultConverter<Arg, Result> converter) {
        List<Result> list = new ArrayList<>();
        if (views == null || views.isEmpty()) return list;
        for (CrmModelView view : views) {
            if (view == null || view.getArg() == null) continue;
            // Unchecked cast: the stored argument is taken to be of type Arg.
            Arg arg = (Arg) view.getArg();
            if(filter != null && !filter.accept(arg)){
                continue;
            }
            ModelViewPresenter<Arg, Result> presenter = getModelViewPresenter(arg);
            if (presenter != null) {
                Result r = presenter.getResult(view, arg);
                if (converter != null) {
                    r = converter.getResult(presenter, view, arg, r);
                }
                if (r != null) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /**
     * Keys every view by the id of the argument it holds. When two views share an id, the later
     * one in the list replaces the earlier. A null or empty list gives an empty map.
     */
    public Map<String, CrmModelView> buildViewMap(List<CrmModelView> views) {
        Map<String, CrmModelView> viewMap;
        if (views != null && !views.isEmpty()) {
            viewMap = new HashMap<>();
            for (CrmModelView view : views) {
                Arg arg = (Arg) view.getArg();
                viewMap.put(idProvider.getId(arg), view);
            }
        } else {
            viewMap = new HashMap<>();
        }
        return viewMap;
    }

    /**
     * Same steps as getResultList, except that views reporting isEmpty() are skipped before any
     * result is extracted.
     */
    @Override
    public List<Result> getResultListNotEmpty(List<CrmModelView> views, ResultFilter<Arg> filter, ResultConverter<Arg, Result> converter) {
        List<Result> list = new ArrayList<>();
        if (views == null || views.isEmpty()) return list;
        for (CrmModelView view : views) {
            if (view == null || view.getArg() == null) continue;
            Arg arg = (Arg) view.getArg();
            if (filter != null && !filter.accept(arg)) {
                continue;
            }
            ModelViewPresenter<Arg, Result> presenter = getModelViewPresenter(arg);
            if (presenter != null) {
                if (!view.isEmpty()) {
                    Result r = presenter.getResult(view, arg);
                    if (converter != null) {
                        r = converter.getResult(presenter, view, arg, r);
                    }
                    if (r != null) {
                        list.add(r);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Appends at the end, so the new presenter loses to any earlier one that accepts the same
     * argument. The cache is not cleared, so ids already resolved keep their cached presenter.
     */
    @Override
    public void addViewPresenter(ModelViewPresenter<Arg, Result> presenter) {
        if (presenters == null) {
            presenters = new ArrayList<>();
        }
        if (presenter != null) {
            presenters.add(presenter);
        }
    }

    /**
     * Same ordering and cache rule as addViewPresenter; a null list only makes sure the presenter
     * list exists.
     */
    @Override
    public void addViewPresenters(List<ModelViewPresenter<Arg, Result>> presenterList) {
        if (presenters == null) {
            presenters = new ArrayList<>();
        }
        if (presenterList != null) {
            presenters.addAll(presenterList);
        }
    }

    /**
     * Clears the cache first so that no id keeps a presenter from the old list.
     */
    @Override
    public void setViewPresenters(List<ModelViewPresenter<Arg, Result>> presenters) {
        presenterCache.clear();
        this.presenters = presenters;
    }
    @Override
    public List<ModelViewPresenter<Arg, Result>> getModelViewPresenters(){
        return presenters;
    }

    /**
     * Compares simple class names, not class identity, so same-named classes from different
     * packages match; only the first match is removed.
     */
    @Override
    public void removePresenter(Class<? extends ModelViewPresenter<Arg, Result>> presenter) {
        presenterCache.clear();
        if (presenters != null) {
            for (int i = 0; i < presenters.size(); i++) {
                if (presenters.get(i).getClass().getSimpleName().equals(presenter.getSimpleName())) {
                    presenters.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Empties only the id cache and leaves the presenter list as it is.
     */
    @Override
    public void clear() {
        presenterCache.clear();
    }

    /**
     * If no presenter accepts, it returns null and caches nothing, so the next call for that id
     * scans the list again.
     */
    @Override
    public ModelViewPresenter<Arg, Result> getModelViewPresenter(Arg arg) {
        ModelViewPresenter<Arg,Result> presenter = presenterCache.get(idProvider.getId(arg));
        if (presenter == null) {
            for (ModelViewPresenter<Arg, Result> temp : presenters) {
                if (temp.accepts(arg)) {
                    presenterCache.put(idProvider.getId(arg),temp);
                    presenter = temp;
                    break;
                }
            }
        }

        return presenter;
    }
}
