/*
 * Variant of ClickModel that also finds a divider in its own layout so callers can show or hide
 * it. Call onCreateView first, because the divider reference stays null until it has run.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.content.Context;
import android.view.View;

import com.sybefen.plugin.crm.R;

public class ClickModel3 extends ClickModel {
    private View dividerView;

    public ClickModel3(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_crm_model_click3;
    }

    @Override
    public View onCreateView(Context context) {
        View view = super.onCreateView(context);
        // The divider is looked up in the view the parent builds, so this id must exist in that
        // layout.
        dividerView = view.findViewById(R.id.divider);
        return view;
    }

    public void setDividerVisible(boolean isVisible){
        applyVisibility(dividerView,isVisible);
    }

    private void applyVisibility(View view, boolean isVisible) {
        if(isVisible){
            view.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so a hidden divider takes no space.
            view.setVisibility(View.GONE);
        }
    }
}
