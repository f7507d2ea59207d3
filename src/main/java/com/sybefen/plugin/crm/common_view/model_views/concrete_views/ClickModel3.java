/*
 * A click-type field that uses its own layout and can show or hide a divider inside it.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.view.View;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;

public class ClickModel3 extends ClickModel {
    private View divider;

    public ClickModel3(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_crm_model_click3;
    }

    /**
     * Looks up the divider in the view the base class builds.
     */
    @Override
    public View onCreateView(Context context) {
        // The base builds the view from getLayoutId, so R.id.divider must exist in that layout.
        View convertView = super.onCreateView(context);
        divider = convertView.findViewById(R.id.divider);
        return convertView;
    }

    /**
     * Call only after onCreateView has run, because divider is null before then. Hiding uses GONE,
     * so the divider also gives up its space.
     */
    public void setDividerVisible(boolean visible) {
        setViewVisible(divider, visible);
    }

    private void setViewVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
