/*
 * A header row whose only bound text is its title; it reports itself as never empty.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

public class DivTextModel2 extends CrmModelView {
    private TextView divTextView;
    private ViewGroup rightActionContainer, viewContainer;

    public DivTextModel2(Context context) {
        super(context);
    }

    public View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_div_text2, null);
        // A view inflated without a parent loses its root layout params, so fresh LinearLayout
        // params are set here. They carry a 12dp top margin, converted with dip2px, which takes
        // effect when the parent is a LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = FSScreen.dip2px(mContext, 12);
        view.setLayoutParams(lp);
        divTextView = (TextView) view.findViewById(R.id.div_text);
        rightActionContainer = (ViewGroup) view.findViewById(R.id.right_action_container);
        viewContainer = (ViewGroup) view.findViewById(R.id.view_container);
        return view;
    }

    @Override
    public void setTitle(String title) {
        divTextView.setText(title);
    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public void reset() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
