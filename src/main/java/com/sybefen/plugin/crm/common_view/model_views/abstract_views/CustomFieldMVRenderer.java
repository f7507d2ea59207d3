/*
 * Lays custom-field model views out into a container and later hides or shows them.
 * renderModelViews walks the top-level list and each view's chain of clones. It adds group headers
 * (DivTextModel, DivTextModel1, DivTextModel3) to the container and places the fields that follow
 * inside the latest header's content layout, with dividers between fields. Filtered renders record
 * each divider in rootView by field caption, and applyFieldVisibility uses those entries to hide a
 * divider together with its field. When a field clones itself, cloneListener clears everything,
 * renders again and reapplies visibility unless that is suppressed.
 */
package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel1;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel3;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomFieldMVRenderer extends ModelViewsRenderer {
    private final static String TAG = CustomFieldMVRenderer.class.getSimpleName();
    /**
     * When true, a re-render after a clone keeps the visibility that rendering set, without
     * reapplying field visibility.
     */
    private boolean suppressRefresh;
    /**
     * Last mode passed to applyFieldVisibility, reused by refreshFields after a clone re-render.
     */
    private boolean showAllFields;

    public CustomFieldMVRenderer(Context context) {
        super(context);
    }

    public CustomFieldMVRenderer(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }


    public void setSuppressRefresh(boolean suppressRefresh) {
        this.suppressRefresh = suppressRefresh;
    }

    public void setShowAllFields(boolean showAllFields) {
        this.showAllFields = showAllFields;
    }

    private void refreshFields() {
        applyFieldVisibility(showAllFields);
    }
    /**
     * In hide mode, fields are grouped between headers. Required fields stay visible and optional
     * ones are hidden, and each header's text layout ends up visible only if its group kept a
     * required field. For example, take [DivTextModel A, optional f1, required f2, DivTextModel B,
     * optional f3]. A starts the first group and f1 is hidden. f2 stays and sets the flag. B
     * closes A with true, so A's text shows. f3 is hidden, and the final close passes false to B.
     */
    public void applyFieldVisibility(boolean showAllFields) {
        if (modelViews != null) {
            this.showAllFields = showAllFields;
            // 当前分组的标题（或首个字段），分组结束时据此设置其文本区域是否显示
            IFieldModelView parentModel = null;
            // Becomes true once a required field in the current group is kept visible. When the
            // group closes, it is passed as the header's text-layout visibility.
            boolean isAllGone = false;
            for (int i = 0; i < modelViews.size(); i++) {
                final ICrmModelView modelView1 = modelViews.get(i);
                if (modelView1 != null) {
                    if (modelView1 instanceof IFieldModelView) {
                        IFieldModelView modelView = (IFieldModelView) modelView1;
                        // Follows the clone chain. Each break ends the chain for this top-level
                        // entry, and so does a missing view or a missing field info.
                        while (modelView != null) {
                            final UserDefinedFieldInfo fieldInfo = modelView.getTag();
                            final View view = modelView.getView();
                            if (view == null) {
                                break;
                            }
                            if (fieldInfo == null) {
                                break;
                            }
                            // The divider that renderModelViews registered under this caption, or
                            // null if it registered none.
                            final View divider = rootView.get(fieldInfo.findFieldCaption());
                            if (showAllFields) {
                                // Show mode: DivTextModel and DivTextModel1 headers show their
                                // text layout and their clone chain is not followed. Every other
                                // view, DivTextModel3 included, is made visible together with its
                                // divider.
                                if (modelView instanceof DivTextModel){
                                    ((DivTextModel)modelView).setTextLayoutVisible(true);
                                    break;
                                }else if (modelView instanceof DivTextModel1){
                                    ((DivTextModel1)modelView).setTextLayoutVisible(true);
                                    break;
                                } else {
                                    view.setVisibility(View.VISIBLE);
                                    if (divider != null) {
                                        divider.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // The first field view of the list starts the first group and is
                                // neither shown nor hidden, whatever its type.
                                if (parentModel == null) {
                                    isAllGone = false;
                                    parentModel = modelView;
                                    break;
                                }
                                // A header closes the previous group with its flag and then starts
                                // a new one.
                                if (modelView instanceof DivTextModel){
                                    applyDivState(parentModel, isAllGone);
                                    isAllGone = false;
                                    parentModel = modelView;
                                    break;
                                }else if (modelView instanceof DivTextModel1 || modelView instanceof DivTextModel3){
                                    applyDivState(parentModel, isAllGone);
                                    isAllGone = false;
                                    parentModel = modelView;
                                    break;
                                } else {
                                    // A required field stays visible and marks its group. An
                                    // optional field is hidden together with its divider.
                                    if (fieldInfo.mIsnotnull) {
                                        view.setVisibility(View.VISIBLE);
                                        isAllGone = true;
                                    } else {
                                        view.setVisibility(View.GONE);
                                        if (divider != null) {
                                            divider.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }

                            modelView = modelView.getCloneModel();
                        }
                    }
                }
            }
            // Closes the last group, which no later header has closed.
            if (!showAllFields){
                applyDivState(parentModel, isAllGone);
            }
        }
    }

    /**
     * Only DivTextModel and DivTextModel1 respond; a group started by DivTextModel3 or by a plain
     * field is left untouched.
     */
    void applyDivState(ICrmModelView parentModel ,boolean isAllGone){
        if (parentModel instanceof DivTextModel) {
            ((DivTextModel) parentModel).setTextLayoutVisible(isAllGone);
        }
        if (parentModel instanceof DivTextModel1) {
            ((DivTextModel1) parentModel).setTextLayoutVisible(isAllGone);
        }
    }

    @Override
    public void clearRenderedViews() {
        // A header first drops the children of its content layout (the fields rendered into it)
        // and then removes itself. Any other field is removed along its clone chain.
        for (ICrmModelView modelView : modelViews) {
            if (modelView.getView() != null) {
                if (modelView instanceof IFieldModelView) {
                    if (modelView instanceof DivTextModel) {
                        ((DivTextModel) modelView).getViewContainer().removeAllViews();
                        viewContainer.removeView(modelView.getView());
                    } else if (modelView instanceof DivTextModel1) {
                        ((DivTextModel1) modelView).getViewContainer().removeAllViews();
                        viewContainer.removeView(modelView.getView());
                    } else {
                        IFieldModelView vm = (IFieldModelView) modelView;
                        while (vm != null) {
                            viewContainer.removeView(vm.getView());
                            vm = vm.getCloneModel();
                        }
                    }
                }
            }
        }
        // A final sweep removes whatever is left, including views of entries skipped above because
        // their getView was null.
        viewContainer.removeAllViews();
    }

    /**
     * Runs when a field adds a clone. Clones are laid out inline after their source, so the whole
     * list is rebuilt. Clearing must come first, because adding a view that still has a parent
     * throws.
     */
    protected IFieldModelView.OnCloneListener cloneListener = new IFieldModelView.OnCloneListener() {

        @Override
        public void onClone() {
            if (modelViews != null) {
                clearRenderedViews();
                renderModelViews(modelViews);
                if (!suppressRefresh) {
                    refreshFields();
                }
            }
        }
    };

    @Override
    public View renderModelViews(final List<ICrmModelView> modelViews
            , boolean isShallowDivider, boolean ignorInvalidField, List<String> accountField) {
        this.compact = isShallowDivider;
        if (modelViews == null) {
            return container;
        }
        this.modelViews = modelViews;
        int margin;
        View divider = null;
        // Target for plain fields: the container itself until the first visible header, then that
        // header's content layout.
        ViewGroup llDiv = viewContainer;
        for (int i = 0; i < modelViews.size(); i++) {
            ICrmModelView tmp = modelViews.get(i);
            if (tmp instanceof IFieldModelView) {
                IFieldModelView vm = (IFieldModelView) tmp;
                // Filtering applies to top-level entries only; a skipped entry's clones are
                // skipped with it.
                if (ignorInvalidField) {
                    UserDefinedFieldInfo fieldInfo = vm.getTag();
                    // 跳过 accountField 中列出的字段
                    if (accountField != null && fieldInfo != null && accountField.contains(fieldInfo.mFieldname)) {
                        continue;
                    }
                    // 跳过 fieldAuth 为 0 的字段
                    if (fieldInfo != null && fieldInfo.fieldAuth == 0) {
                        continue;
                    }
                }
                if (!vm.isVisible()) {
                    continue;
                }
                while (vm != null) {
                    final View view = vm.getView();
                    if (vm instanceof DivTextModel) {
                        DivTextModel textModel = (DivTextModel) vm;
                        ViewGroup contentLayout = textModel.getViewContainer();
                        // Emptied first so a re-render does not stack the previous pass's
                        // children.
                        contentLayout.removeAllViews();
                        if (vm.isVisible()) {
                            viewContainer.addView(view);
                            llDiv = contentLayout;
                        }
                    } else if (vm instanceof DivTextModel1) {
                        DivTextModel1 textModel = (DivTextModel1) vm;
                        ViewGroup contentLayout = textModel.getViewContainer();
                        contentLayout.removeAllViews();
                        if (vm.isVisible()) {
                            viewContainer.addView(view);
                            llDiv = contentLayout;
                        }
                    } else if (vm instanceof DivTextModel3) {
                        DivTextModel3 textModel = (DivTextModel3) vm;
                        ViewGroup contentLayout = textModel.getViewContainer();
                        contentLayout.removeAllViews();
                        if (vm.isVisible()) {
                            viewContainer.addView(view);
                            llDiv = contentLayout;
                        }
                    } else {
                        // Padding is dip2px of 15 at the sides, or 12 in shallow mode, and dip2px
                        // of 12 at top and bottom.
                        if (!isShallowDivider) {
                            margin = FSScreen.dip2px(context, 15);
                        } else {
                            margin = FSScreen.dip2px(context, 12);
                        }
                        int marginTop = FSScreen.dip2px(context, 12);
                        view.setPadding(margin, marginTop, margin, marginTop);
                        // Reset so that a field which is not visible reports no divider to
                        // notifyModelViewDisplayed.
                        divider = null;
                        vm.setOnCloneListener(cloneListener);
                        if (vm.isVisible()) {
                            llDiv.addView(view);
                            // The test uses the top-level index i, so every clone in a chain gets
                            // the same decision. No divider follows the list's last entry or comes
                            // before a DivTextModel or DivTextModel1 entry.
                            if (i != modelViews.size() - 1 && !(modelViews.get(i + 1) instanceof DivTextModel)
                                    && !(modelViews.get(i + 1) instanceof DivTextModel1)) {

                                if (isShallowDivider) {
                                    margin = 12;
                                } else {
                                    margin = 15;
                                }
                                divider = createDivider(margin);
                                llDiv.addView(divider);
                                // Only filtered renders of CustomFieldModelView register their
                                // divider, so applyFieldVisibility can hide dividers only for
                                // those fields.
                                if (ignorInvalidField && vm instanceof CustomFieldModelView) {
                                    final UserDefinedFieldInfo udf = vm.getTag();
                                    if (udf != null) {
                                        rootView.put(udf.findFieldCaption(), divider);
                                    }
                                }
                            }
                        }
                        notifyModelViewDisplayed(vm, divider);
                    }
                    // A TextModel clone copies the icons of the view it was cloned from before it
                    // is rendered.
                    IFieldModelView cloneModel = vm.getCloneModel();
                    if (cloneModel != null && vm instanceof TextModel) {
                        ((TextModel) cloneModel).copyIconsFrom(((TextModel) vm));
                    }
                    vm = cloneModel;
                }

            }
        }
        notifyAllModelViewDisplayed(modelViews);
        return container;
    }

    /**
     * Checks top-level required fields only. If any of them is an EditTextModel, the activity's
     * input is shown once.
     */
    public void focusRequiredInput(BaseActivity activity) {
        if (modelViews != null && !modelViews.isEmpty() && activity != null) {
            List<ICrmModelView> requiredModels = new ArrayList<>();
            for (ICrmModelView model : modelViews) {
                if (model != null && model instanceof CustomFieldModelView) {
                    UserDefinedFieldInfo field = ((CustomFieldModelView) model).getTag();
                    if (field != null && field.mIsnotnull) {
                        requiredModels.add(model);
                    }
                }
            }

            for (ICrmModelView model : requiredModels) {
                if (model instanceof EditTextModel) {
                    activity.showInput();
                    break;
                }
            }
        }
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // A custom field receives a result only while it is marked pending, and the mark is
        // cleared right after, so it handles one result per pending request. Every other model
        // view receives every result.
        for (ICrmModelView modelView : modelViews) {
            if (modelView instanceof CustomFieldModelView) {
                CustomFieldModelView fm = (CustomFieldModelView) modelView;
                if (fm.isPending()) {
                    modelView.onActivityResult(requestCode, resultCode, data);
                    fm.setPending(false);
                }
            } else {
                modelView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
