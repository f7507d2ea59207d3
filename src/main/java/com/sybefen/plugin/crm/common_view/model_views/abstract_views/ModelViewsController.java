/*
 * Lays a list of ModelView items into a vertical container and forwards intents and activity
 * results to them. The container is either inflated from a layout or supplied by the caller, and
 * addModelViews returns the root to attach. addModelViews walks each list entry and its
 * getNextView chain. It pads each view, optionally adds divider lines, and makes each DivTextModel
 * the parent of the views that follow it. The list and the last split flag are kept so the clone
 * listener can clear and rebuild the layout.
 */
package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DivTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.EditTextModel2;
import com.sybefen.plugin.crm.utils.FSScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelViewsController {
    /**
     * Holds the caller's list itself, not a copy. Only top-level entries are kept here; models
     * reached through getNextView are not added.
     */
    List<ModelView> modelViews = new ArrayList<>();
    private Context context;
    private ViewGroup container;
    private View rootView;
    private Map<String, View> viewCache = new HashMap<>();
    private ModelViewsController.OnModelViewCreateListener createListener;
    /**
     * The split flag from the last addModelViews call, reused when the layout is rebuilt after a
     * clone.
     */
    private boolean compact = false;
    /**
     * Attached to every non-div model so that a clone clears the container and lays out the same
     * list again.
     */
    private ModelView.OnCloneListener cloneListener = new ModelViewsCloneListener(this);

    public ModelViewsController(Context context) {
        this(context, (ViewGroup) null);
    }

    public ModelViewsController(Context context, ViewGroup container) {
        if (context == null) {
            throw new NullPointerException("context can not be NULL");
        } else {
            this.context = context;
            if (container == null) {
                // Without a given container, views go into the inflated layout's inner
                // LinearLayout, and the inflated root is returned to the caller.
                this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_model_views_controller, (ViewGroup) null);
                this.container = (LinearLayout) this.rootView.findViewById(R.id.container);
            } else {
                this.container = container;
                this.rootView = container;
            }

        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setOnModelViewCreateListener(ModelViewsController.OnModelViewCreateListener createListener) {
        this.createListener = createListener;
    }

    /**
     * The div children are removed first, so that the views nested inside each div are released as
     * well as the top-level views.
     */
    public void clearViews() {
        removeDivViews();
        container.removeAllViews();
        modelViews.clear();
        viewCache.clear();
    }

    /**
     * For each list entry that has a view and is a DivTextModel, this empties its inner container
     * and removes it from the main container. Other entries are left alone.
     */
    final void removeDivViews() {
        Iterator ite = modelViews.iterator();

        while (true) {
            ModelView modelView;
            do {
                if (!ite.hasNext()) {
                    return;
                }
                modelView = (ModelView) ite.next();
            } while (modelView.getView() == null);

            if (modelView instanceof DivTextModel) {
                DivTextModel divTextModel = (DivTextModel) modelView;
                divTextModel.getViewContainer().removeAllViews();
                container.removeView(modelView.getView());
            }

        }

    }

    public View addModelViews(List<ModelView> modelViews) {
        // Padding is always true on this path, including the rebuild started by the clone
        // listener.
        return addModelViews(modelViews, compact);
    }

    public View addModelViews(List<ModelView> modelViews, boolean isSplite) {
        return addModelViews(modelViews, isSplite, true);
    }

    public View addModelViews(List<ModelView> modelViews, boolean isSplite, boolean padding) {
        // The split flag is stored before the null check, so a null list still changes the setting
        // used by later rebuilds.
        this.compact = isSplite;
        if (modelViews == null) {
            return rootView;
        } else {
            this.modelViews = modelViews;
            // The target starts as the main container. After a DivTextModel, every following model
            // is added to that div's inner container until the next div.
            ViewGroup bindView = container;
            listEntries:

            for (int count = 0; count < modelViews.size(); ++count) {
                ModelView mmModelView = modelViews.get(count);

                while (true) {
                    while (true) {
                        ModelView nextModel;
                        do {
                            if (mmModelView instanceof DivTextModel) {
                                DivTextModel divTextModel = (DivTextModel) mmModelView;
                                bindView = divTextModel.getViewContainer();
                                container.addView(mmModelView.getView());
                            } else {
                                // Horizontal padding is 15 dp with padding on and 12 dp without.
                                // Vertical padding is 8 dp when split and 4 dp otherwise.
                                int hor = padding ? FSScreen.dip2px(context, 15) : FSScreen.dip2px(context, 12);
                                int ver = isSplite ? FSScreen.dip2px(context, 8) : FSScreen.dip2px(context, 4);
                                if (!padding) {
                                    // Without padding, an EditTextModel2 gets only horizontal
                                    // padding on its outer view. Its EditText gets vertical
                                    // padding of ver + 16 raw pixels; at density 2, unsplit, that
                                    // is 8 + 16 = 24 px.
                                    if (mmModelView instanceof EditTextModel2) {
                                        mmModelView.getView().setPadding(hor, 0, hor, 0);
                                        EditTextModel2 editTextModel = (EditTextModel2) mmModelView;
                                        editTextModel.getEditText().setPadding(0, ver + 16, 0, ver + 16);
                                    } else {
                                        mmModelView.getView().setPadding(hor, ver, hor, ver);
                                    }
                                } else {
                                    mmModelView.getView().setPadding(hor, ver, hor, ver);
                                }

                                mmModelView.setCloneListener(cloneListener);
                                bindView.addView(mmModelView.getView());
                                View div;
                                // A divider is added only when split, when the entry is not the
                                // last, and when the next list entry is not a div. The test uses
                                // the list index, so every model in one entry's chain makes the
                                // same choice.
                                if (isSplite && count != modelViews.size() - 1 && !(modelViews.get(count + 1) instanceof DivTextModel)) {
                                    // The divider's left inset follows the horizontal padding, 15
                                    // or 12 dp.
                                    div = createDivider(padding ? 15 : 12);
                                    bindView.addView(div);
                                } else {
                                    div = null;
                                }

                                if (createListener != null) {
                                    // Receives the created divider, or null when none was added.
                                    createListener.onModelViewCreated(mmModelView, div);
                                }
                            }

                            // Chained models are laid out directly after their predecessor, and
                            // each records that predecessor as parentView.
                            nextModel = mmModelView.getNextView();
                            if (nextModel != null) {
                                nextModel.parentView = mmModelView;
                            }

                            if (nextModel == null) {
                                // The nested loops end only here, when the chain runs out, and the
                                // next list entry follows.
                                continue listEntries;
                            }
                        } while (nextModel == null);

                        mmModelView = nextModel;
                    }
                }
            }

            return rootView;
        }
    }

    /**
     * Returns null when the list holds no DivTextModel.
     */
    public DivTextModel findFirstDivTextModel() {
        Iterator ite;
        ModelView view;
        if (modelViews != null) {
            ite = modelViews.iterator();

            while (ite.hasNext()) {
                view = (ModelView) ite.next();
                if (view instanceof DivTextModel) {
                    return (DivTextModel) view;
                }
            }
        }

        return null;
    }

    /**
     * Creates a 1-pixel-high, full-width line with a left margin of l dp, sized for a LinearLayout
     * parent.
     */
    private View createDivider(int l) {
        View div = new View(context);
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.leftMargin = FSScreen.dip2px(context, l);
        div.setLayoutParams(lp);
        div.setBackgroundResource(R.color.line_color);
        return div;
    }

    /**
     * Only top-level list entries receive the intent, not models reached through getNextView.
     */
    public void dispatchIntent(Intent intent) {
        Iterator ite = modelViews.iterator();

        while (ite.hasNext()) {
            ModelView view = (ModelView) ite.next();
            view.onNewIntent(intent);
        }

    }

    /**
     * Only top-level list entries receive the result, and each gets every result; filtering by
     * requestCode is up to the model.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        Iterator ite = modelViews.iterator();

        while (ite.hasNext()) {
            ModelView view = (ModelView) ite.next();
            view.onActivityResult(requestCode, resultCode, data);
        }

    }

    public interface OnModelViewCreateListener {
        void onModelViewCreated(ModelView modelView, View view);
    }
}
