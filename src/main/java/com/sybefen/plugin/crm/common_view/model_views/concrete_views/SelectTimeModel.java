/*
 * Shows a date-time row that opens a time picker on tap and displays the chosen time as
 * "yyyy-MM-dd HH:mm". A tap sets awaitingResult and launches the picker with request code 1005
 * through Shell.pickTime. onActivityResult handles that code only while the flag is set; it reads
 * a Date from the "SELECTED_TIME" extra and passes the formatted text to setValue. The shown text
 * is the model's value, so isEmpty is true while that text is blank.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class SelectTimeModel extends ModelView {
    private TextView titleView;
    private TextView contentView;
    private TextView actionView;
    private View arrowView;
    public Map<Integer, View.OnClickListener> clickListeners = new TreeMap<>();
    /**
     * Set by the tap and cleared by the first matching result, so a result with code 1005 that
     * this row did not request is skipped.
     */
    boolean awaitingResult = false;

    public SelectTimeModel(Context context) {
        super(context);
        this.clickListeners.clear();
    }

    public void setClickable(boolean clickable) {
        // Only changes text sizes, passing the flag unchanged. Taps still open the picker.
        applyTextSizes(clickable, titleView, contentView);
    }

    @Override
    public View inflateView(View convertView) {
        View contentView = convertView;
        if (convertView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_crm_model_click, null);
            this.contentView = (TextView) contentView.findViewById(R.id.content_text);
            titleView = (TextView) (contentView.findViewById(R.id.title));
            actionView = (TextView) contentView.findViewById(R.id.action_text);
            arrowView = contentView.findViewById(R.id.arrow_img);
            // Only the root row gets the listener. The tap casts context to Activity, so this row
            // must be shown inside an Activity.
            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    awaitingResult = true;
                    Shell.pickTime(new StartActForResultImpl((Activity) context), 1005);
                }
            });
        }
        return contentView;
    }

    @Override
    public void setHint(String hint) {
        titleView.setText(hint);
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.contentView.setHint(subtitle);
    }

    public void setValue(String valueStr) {
        // The arrow shows only when there is a value. An empty or null value hides it.
        if (TextUtils.isEmpty(valueStr)) {
            this.arrowView.setVisibility(View.GONE);
        } else {
            this.arrowView.setVisibility(View.VISIBLE);
        }
        this.contentView.setText(valueStr);
    }

    public void setArrowVisible(boolean value) {
        if (value) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    public TextView getContentView() {
        return contentView;
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(this.contentView.getText().toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1005) {
            if (!awaitingResult) {
                return;
            }
            awaitingResult = false;
            // A result without data, or without a Date, leaves the shown value unchanged.
            // awaitingResult has already been cleared in either case.
            if (data != null) {
                Date time = (Date) data.getSerializableExtra("SELECTED_TIME");
                if (time != null) {
                    setValue(dateFormat.format(time));
                }
            }
        }
    }

    /**
     * Produces zero-padded, 24-hour time text.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}
