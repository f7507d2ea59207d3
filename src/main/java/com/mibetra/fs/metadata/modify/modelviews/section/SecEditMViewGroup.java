/*
 * Editable section that lays out form fields with dividers between them and can show or hide its
 * optional fields. While the fields are rendered, each divider is recorded against the field that
 * follows it. Showing or hiding a field later also shows or hides the line above it.
 * setEditable(true) reveals non-required fields and setEditable(false) hides them. After a render,
 * or a toggle that leaves no field visible, the whole section is hidden, so a title is never left
 * on screen alone.
 */
package com.mibetra.fs.metadata.modify.modelviews.section;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.modify.IFieldEditableContainer;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.ModelViewGroup;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 编辑态布局（可隐藏选填的那种）
 */

public class SecEditMViewGroup extends SecShowMViewGroup implements IFieldEditableContainer {

    /**
     * Divider added after the most recently rendered field; the next field to be rendered is
     * mapped to it.
     */
    private View lastDivider;

    public SecEditMViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onModelViewsRenderStart(Collection<ModelView> modelViews) {
        super.onModelViewsRenderStart(modelViews);
        // Mappings from an earlier render point at views of that layout, so they are dropped
        // before the fields are laid out again.
        viewDividers.clear();
    }

    @Override
    protected void onModelViewRender(ModelViewGroup viewGroup, ModelView modelView, int index) {
        // The divider added after the previous field is stored against this field, so hiding this
        // field later also removes the line above it; for fields A, B and C, B maps to the A–B
        // divider and C maps to the B–C divider.
        if (lastDivider != null) {
            viewDividers.put(modelView, lastDivider);
        }
        // Uses the same 12dp padding as the read-only group, except for 16dp on the right.
        int padding = FSScreen.dip2px(12);
        modelView.getView().setPadding(padding, padding, FSScreen.dip2px(16), padding);
        // No divider is added after the last field, so two fields get exactly one divider between
        // them.
        if (index != getModelViewCount() - 1) {
            View divider = createDivider();
            viewGroup.getViewContainer().addView(divider);
            lastDivider = divider;
        }

    }

    @Override
    protected void onModelViewsRenderEnd(Collection<ModelView> modelViews) {
        //如果一个字段都不展示，一定是把这个section隐藏，不然会留下title滴
        List<ModelView> allModelViews = getModelViews();
        if (allModelViews != null) {
            // An empty list leaves this true and hides the section; a null list skips the block
            // and leaves the visibility as it was.
            boolean isAllHide = true;
            for (ModelView modelView : allModelViews) {
                if (modelView.getView().getVisibility() == View.VISIBLE) {
                    isAllHide = false;
                    break;
                }
            }
            if (isAllHide) {
                getView().setVisibility(View.GONE);
            } else {
                getView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setEditable(boolean editable) {
        if (editable) {
            showOptionalFields();
        } else {
            hideOptionalFields();
        }
    }

    /**
     * Maps each field view to the divider just above it; filled in during rendering and read by
     * both visibility toggles.
     */
    private Map<ModelView, View> viewDividers = new ArrayMap<>();

    private boolean isFieldRequired(ModelView modelView) {
        // A missing view, arg or form field counts as optional, so such fields are hidden when
        // editing is turned off.
        if (modelView == null) {
            return false;
        }
        FormFieldViewArg formFieldViewArg = (FormFieldViewArg) modelView.getArg();
        if (formFieldViewArg == null || formFieldViewArg.formField == null) {
            return false;
        }
        return formFieldViewArg.formField.isRequired();
    }

    private void showOptionalFields() {
        // The section is made visible first so it can reappear after an earlier hide; it is hidden
        // again below if no field ends up visible.
        getView().setVisibility(View.VISIBLE);
        List<ModelView> cache = getModelViews();
        if (cache != null && !cache.isEmpty()) {
            boolean hasModelViewVisible = false;
            for (ModelView modelView : cache) {
                boolean isRequired = isFieldRequired(modelView);
                // Only optional fields are forced visible. Required fields keep whatever
                // visibility they already had, but a visible one still keeps the section shown.
                if (!isRequired) {
                    modelView.getView().setVisibility(View.VISIBLE);
                    View divider = viewDividers.get(modelView);
                    if (divider != null) {
                        divider.setVisibility(View.VISIBLE);
                    }
                }
                if (modelView.getView().getVisibility() == View.VISIBLE) {
                    hasModelViewVisible = true;
                }
            }
            if (!hasModelViewVisible) {
                getView().setVisibility(View.GONE);
            }
        } else {
            getView().setVisibility(View.GONE);
        }
    }

    /**
     * Hides optional fields together with their dividers. The section is hidden only when every
     * field is optional; otherwise its visibility is left as it was. A null or empty list changes
     * nothing.
     */
    private void hideOptionalFields() {
        List<ModelView> cache = getModelViews();
        if (cache != null && !cache.isEmpty()) {
            boolean hideAllFieldView = true;
            for (ModelView modelView : cache) {
                boolean isRequired = isFieldRequired(modelView);
                if (!isRequired) {
                    modelView.getView().setVisibility(View.GONE);
                    View divider = viewDividers.get(modelView);
                    if (divider != null) {
                        divider.setVisibility(View.GONE);
                    }
                } else {
                    hideAllFieldView = false;
                }
            }
            if (hideAllFieldView) {
                getView().setVisibility(View.GONE);
            }
        }
    }

}
