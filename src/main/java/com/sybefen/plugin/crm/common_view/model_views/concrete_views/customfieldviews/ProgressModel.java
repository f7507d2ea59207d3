/*
 * A read-only form field showing a title, a progress bar and a percent label. isEmpty always
 * returns false, so the field never counts as empty.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;

/**
 * 进度条组件
 */
public class ProgressModel extends CustomFieldModelView {

    private TextView titleView;
    private ProgressBar progressBar;
    private TextView descView;
    /**
     * Used only to turn the value into the percent text.
     */
    private int maxValue = 100;
    private float progressValue;

    public ProgressModel(Context mContext) {
        super(mContext);
        this.progressValue = 0;
    }

    public View onCreateView(Context parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_progress, null);
        titleView = (TextView) view.findViewById(R.id.title);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        descView = (TextView) view.findViewById(R.id.des_text);
        // Horizontal style with the title only; there is no content view to style.
        setStyle(true, titleView, null);
        return view;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * The value is stored even before the view exists, but the widgets update only after
     * onCreateView. Values 0 to 100 set the bar and text; for example, 37 gives (int)(100 * 37 /
     * 100) = 37%. Any other value resets the bar to 0 and masks the text.
     */
    public void setProgress(int value) {
        progressValue = value;
        if (progressBar != null) {
            if (0 <= value && value <= 100) {
                progressBar.setProgress(value);
                descView.setText((int) (100 * ((float) value / maxValue)) + "%");
            } else {
                progressBar.setProgress(0);
                descView.setText("*****");
            }
        }
    }

    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            checkIsNullable(titleView);
        }
    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public void reset() {

    }
}
