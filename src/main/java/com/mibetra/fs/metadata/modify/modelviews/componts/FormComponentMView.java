/*
 * Renders a form section card: a header row with a tag bar, a name and right-side action icons,
 * then a container of child section views that a section controller creates from SectionViewArg
 * values. Children get a 12dp gap between them but none after the last. setEditable forwards the
 * flag to each child that implements IFieldEditableContainer, and getSecShowViews picks out the
 * children of type SecShowMViewGroup. onCreateView must run before setName, setFirstLayoutVisible
 * or the action methods, because they use the views it caches in fields.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.ModelViewControllerProvider;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.modify.IFieldEditableContainer;
import com.mibetra.fs.metadata.modify.modelviews.section.SecShowMViewGroup;
import com.mibetra.fs.metadata.modify.modelviews.section.beans.SectionViewArg;
import com.mibetra.fs.metadata.modify.modelviews.section.beans.SectionViewResult;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.modelviews.AutoModelViewGroup;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.ModelViewGroup;
import com.mibetra.fs.modelviews.controller.ModelViewController;
import com.sybefen.plugin.crm.common_view.RelationObjLeftBar;

import java.util.ArrayList;
import java.util.List;

public class FormComponentMView extends AutoModelViewGroup<SectionViewArg, SectionViewResult> implements IFieldEditableContainer {

    private RelationObjLeftBar tagText;
    private TextView nameText;
    private LinearLayout container;
    private LinearLayout rightActionContainer;
    private LinearLayout firstLayout;
    public FormComponentMView(Context context) {
        super(context);
    }

    protected View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_form_component, null);
        firstLayout = (LinearLayout) view.findViewById(R.id.first_layout);
        container = (LinearLayout) view.findViewById(R.id.container);
        tagText = (RelationObjLeftBar) view.findViewById(R.id.tag_text);
        tagText.setBackgroundColor(Color.parseColor("#ffac38"));
        nameText = (TextView) view.findViewById(R.id.name_text);
        rightActionContainer = (LinearLayout) view.findViewById(R.id.right_action_container);
        return view;
    }

    /**
     * Child section views are placed in container, under the header row.
     */
    public ViewGroup getViewContainer(View view) {
        return container;
    }

    /**
     * Runs for each child after the base rendering. It adds a 12dp bottom margin to every child
     * except the one at the last index: with three children, indexes 0 and 1 get the margin and
     * index 2 does not. This relies on getModelViewCount already counting all children when each
     * one renders.
     */
    protected void onModelViewRender(ModelViewGroup viewGroup, ModelView modelView, int index) {
        super.onModelViewRender(viewGroup, modelView, index);
        if (index != getModelViewCount() - 1) {
            ModelViewUtils.setBottomMarginDp(modelView.getView(), 12);
        }
    }

    /**
     * GONE takes the header row out of layout entirely instead of only hiding it.
     */
    public void setFirstLayoutVisible(boolean visible) {
        this.firstLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setName(CharSequence name) {
        nameText.setText(name);
    }


    public void addAction(int icon, View.OnClickListener listener) {
        ImageView action = createActionIcon(icon);
        addActionView(action, listener);
    }

    /**
     * Accepts any view, not only icons. ImageViews are resized to an 18dp square and centred,
     * while other views keep their own layout params. A null view is ignored, and a null listener
     * leaves the view without a click listener set here.
     */
    public void addActionView(View action, View.OnClickListener listener) {
        if (action == null) return;
        if (action instanceof ImageView) {
            // styleIcon replaces the layout params, so an icon from createActionIcon is styled
            // twice with the same result.
            styleIcon((ImageView) action);
        }

        if (listener != null) {
            action.setOnClickListener(listener);
        }

        LinearLayout.LayoutParams params;
        View v;
        // Spacing is a 15dp right margin on the action that was last until now, so gaps appear
        // only between actions and not after the rightmost one.
        if (rightActionContainer.getChildCount() > 0) {
            v = rightActionContainer.getChildAt(rightActionContainer.getChildCount() - 1);
            params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.rightMargin = FSScreen.dip2px(getContext(), 15.0F);
            v.setLayoutParams(params);
        }
        rightActionContainer.addView(action);
    }

    private ImageView createActionIcon(int resId) {
        ImageView iv = new ImageView(getContext());
        styleIcon(iv);
        iv.setImageResource(resId);
        return iv;
    }

    /**
     * Shared by both paths that add icons, so every ImageView action ends up the same 18dp size
     * with no scaling.
     */
    private void styleIcon(ImageView iv) {
        int width = FSScreen.dip2px(18.0F);
        iv.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        iv.setScaleType(ImageView.ScaleType.CENTER);
    }

    /**
     * A section controller turns each SectionViewArg into a child view.
     */
    @Override
    public ModelViewController<SectionViewArg, SectionViewResult> createModelViewController() {
        return ModelViewControllerProvider.newSectionModelViewController();
    }

    /**
     * Only direct children that implement the interface receive the flag; other children are left
     * unchanged.
     */
    @Override
    public void setEditable(boolean editable) {
        for (ModelView modelView : getModelViews()) {
            if (modelView instanceof IFieldEditableContainer) {
                ((IFieldEditableContainer) modelView).setEditable(editable);
            }
        }
    }

    /**
     * Never returns null. The list is empty when there are no model views or none match, and its
     * order follows getModelViews.
     */
    @NonNull
    public List<SecShowMViewGroup> getSecShowViews() {
        List<SecShowMViewGroup> secShowMViewGroups = new ArrayList<>();
        if (getModelViews() != null) {
            for (ModelView m : getModelViews()) {
                if (m instanceof SecShowMViewGroup) {
                    secShowMViewGroups.add((SecShowMViewGroup) m);
                }
            }
        }
        return secShowMViewGroups;
    }
}
