/*
 * Shows a titled progress bar with a percentage label, and the model never reports itself as
 * empty. The last value passed to setProgress is stored, so it can be pushed into the bar when the
 * view is first inflated. Before inflation, setProgress only records the value.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;

public class ProgressModel extends ModelView {

    private TextView titleView;
    private TextView descView;
    private ProgressBar progressBar;
    /**
     * Used only as the divisor for the percentage text. It is not passed to the ProgressBar.
     */
    private int maxProgress = 100;
    private float progress = 0;

    public ProgressModel(Context context) {
        super(context);
    }

    @Override
    public View inflateView(View convertView) {
        View contentView = convertView;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_crm_model_progress, null);
            titleView = (TextView) contentView.findViewById(R.id.title);
            progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
            descView = (TextView) contentView.findViewById(R.id.des_text);
            // Replays a value set before inflation into the newly created widgets.
            setProgress((int) progress);
        }
        return contentView;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    public void setProgress(int value) {
        this.progress = value;
        // progressBar serves as the null check for descView as well, because both are bound
        // together in inflateView.
        if (progressBar != null) {
            progressBar.setProgress(value);
            // The percentage is value / maxProgress * 100, truncated toward zero. A value of 37
            // out of 100 shows "37%", and 1 out of 300 gives 0.333, which shows "0%".
            descView.setText((int) (value / (float) maxProgress * 100f) + "%");
        }
    }

    @Override
    public void setHint(String hint) {
        if (titleView != null) {
            titleView.setText(hint);
        }
    }

    @Override
    public void setSubtitle(String subtitle) {

    }
}
