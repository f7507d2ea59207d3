/*
 * Read-only section group that inflates a section layout with a title row and an inner container.
 * Each form field is rendered through a form-field controller into that container, and thin
 * dividers separate the fields. onCreateView must run before setTitle or getViewContainer, because
 * it assigns the view fields they use. Subclasses reuse createDivider and override
 * onModelViewRender to change the padding and divider handling.
 */
package com.mibetra.fs.metadata.modify.modelviews.section;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.ModelViewControllerProvider;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.FormFieldViewResult;
import com.mibetra.fs.modelviews.AutoModelViewGroup;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.ModelViewGroup;
import com.mibetra.fs.modelviews.controller.ModelViewController;
import com.sybefen.plugin.crm.common_view.RelationObjLeftBar;

/**
 * 由多个表单字段组成的section
 */

public class SecShowMViewGroup extends AutoModelViewGroup<FormFieldViewArg, FormFieldViewResult> {

    protected LinearLayout container;
    protected LinearLayout firstLayout;
    protected RelationObjLeftBar tagText;
    protected TextView nameText;
    protected LinearLayout rightActionContainer;

    public SecShowMViewGroup(Context context) {
        super(context);
    }

    @Override
    public ModelViewController<FormFieldViewArg, FormFieldViewResult> createModelViewController() {
        return ModelViewControllerProvider.newFormFieldPresenterCtrl();
    }

    @Override
    public ViewGroup getViewContainer(View view) {
        // Field views go into the inner container rather than the inflated root, so the title row
        // stays above them.
        return container;
    }

    public void setTitle(CharSequence title) {
        // TextUtils.isEmpty also treats null as empty, so a null or blank title hides the whole
        // title row.
        firstLayout.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        nameText.setText(title);
    }

    @Override
    public View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_section, null);
        container = (LinearLayout) view.findViewById(R.id.container);
        firstLayout = (LinearLayout) view.findViewById(R.id.first_layout);
        tagText = (RelationObjLeftBar) view.findViewById(R.id.tag_text);
        tagText.setBackgroundColor(Color.parseColor("#ffac38"));
        nameText = (TextView) view.findViewById(R.id.name_text);
        rightActionContainer = (LinearLayout) view.findViewById(R.id.right_action_container);
        return view;
    }

    @Override
    protected void onModelViewRender(ModelViewGroup viewGroup, ModelView modelView, int index) {
        int padding = FSScreen.dip2px(12);
        modelView.getView().setPadding(padding, padding, padding, padding);
        // A divider follows every field except the last, so three fields give two dividers.
        if (index != getModelViewCount() - 1) {
            viewGroup.getViewContainer().addView(createDivider());
        }
    }

    protected View createDivider() {
        View divider = new View(getContext());
        // Width -1 is MATCH_PARENT and the height is 1 pixel; the line is inset 12dp from the left
        // to match the field padding.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, 1);
        lineParams.leftMargin = FSScreen.dip2px(12);
        divider.setLayoutParams(lineParams);
        divider.setBackgroundResource(R.color.divider_gray_1);
        return divider;
    }

}
