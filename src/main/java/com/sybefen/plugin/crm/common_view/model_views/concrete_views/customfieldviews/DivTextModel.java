/*
 * A section header row that holds no input: it inflates a title layout, shows a title and exposes
 * an inner container where callers place other views. It holds no value of its own, so isEmpty is
 * always false and hints and reset do nothing.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;

public class DivTextModel extends CustomFieldModelView {
    private TextView titleView;
    private ViewGroup rightActionContainer, viewContainer;
    private View textLayout;

    public DivTextModel(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_div_text, null);
        // These params target a LinearLayout parent; the 12dp top and side margins and the 13dp
        // bottom padding, converted to pixels, space the header from the rows around it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int edge = FSScreen.dip2px(mContext, 12);
        layoutParams.topMargin = edge;
        layoutParams.leftMargin = edge;
        layoutParams.rightMargin = edge;
        view.setPadding(0,0,0, FSScreen.dip2px(mContext,13));
        view.setLayoutParams(layoutParams);
        titleView = (TextView) view.findViewById(R.id.div_text);
        rightActionContainer = (ViewGroup) view.findViewById(R.id.right_action_container);
        viewContainer = (ViewGroup) view.findViewById(R.id.view_container);
        textLayout = view.findViewById(R.id.div_text_layout);
        return view;
    }

    /**
     * GONE, so a hidden title row takes no space while the container remains.
     */
    public void setTextLayoutVisible(boolean isVisible){
        if(isVisible){
            textLayout.setVisibility(View.VISIBLE);
        }else{
            textLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callers add child views here; this class never fills it itself.
     */
    public ViewGroup getViewContainer() {
        return viewContainer;
    }

    @Override
    public boolean isEmpty() {
        // Always false, since a header carries no value.
        return false;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public void reset() {

    }

}
