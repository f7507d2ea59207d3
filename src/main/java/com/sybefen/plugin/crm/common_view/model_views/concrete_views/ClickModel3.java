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
    public int getModelTag() {
        return R.layout.item_crm_model_click3;
    }

    /**
     * super.inflateView may return an existing view, so divider is looked up again on every call.
     * It is set during construction through initView.
     */
    @Override
    public View inflateView(View convertView) {
        convertView = super.inflateView(convertView);
        divider = convertView.findViewById(R.id.divider);
        return convertView;
    }

    public void setDividerVisible(boolean visible) {
        setViewVisible(divider, visible);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden divider takes up no space.
     */
    private void setViewVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
