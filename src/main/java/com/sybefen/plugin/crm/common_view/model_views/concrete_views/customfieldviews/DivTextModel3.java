/*
 * A section header variant with a colored tag bar next to its title and an inner container for
 * callers' views. The bar's color is set in code each time the view is created. It holds no value:
 * isEmpty is always false, and hint and reset do nothing.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.RelationObjLeftBar;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;

public class DivTextModel3 extends CustomFieldModelView {
    private TextView titleView;
    private RelationObjLeftBar tagBar;
    private ViewGroup rightActionContainer, viewContainer;
    private View textLayout;

    public DivTextModel3(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_div_text3, null);
        tagBar = (RelationObjLeftBar) view.findViewById(R.id.tag_text);
        // Set after inflation, so this color replaces any background the layout gives the bar.
        tagBar.setBackgroundColor(Color.parseColor("#FFAC38"));
        titleView = (TextView) view.findViewById(R.id.div_text);
        rightActionContainer = (ViewGroup) view.findViewById(R.id.right_action_container);
        viewContainer = (ViewGroup) view.findViewById(R.id.view_container);
        textLayout = view.findViewById(R.id.div_text_layout);
        return view;
    }

    /**
     * Callers add child views here; this class never fills it.
     */
    public ViewGroup getViewContainer() {
        return viewContainer;
    }

    @Override
    public boolean isEmpty() {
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
